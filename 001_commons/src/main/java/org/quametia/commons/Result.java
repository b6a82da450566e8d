/*
 * Outcome of an operation, held as a success flag plus an optional value, reason text, numeric
 * reason code and exception. The no-argument, value and boolean constructors start as success. The
 * reason-text and exception constructors mark failure. Every field stays mutable through its
 * setter.
 */
package org.quametia.commons;

public class Result {
	protected boolean success = true;
	protected Object value = null;
	/**
	 * Stays -1 unless the two-argument constructor or setReasonCode sets it.
	 */
	protected int reasonCode = -1;
	protected String reason = null;
	protected Throwable exception = null;
	
	public Result() {
		super();
	}
	
	public Result(Object aValue) {
		super();
		value = aValue;
	}

	/**
	 * A String argument selects this constructor over the Object one, so new Result("text") is a
	 * failure carrying a reason, not a success carrying a value.
	 */
	public Result(String aReason) {
		super();
		success = false;
		reason = aReason;
	}
	
	public Result(boolean aSuccess) {
		super();
		success = aSuccess;
	}

	public Result(boolean aSuccess, int aReasonCode) {
		super();
		success = aSuccess;
		reasonCode = aReasonCode;
	}
	
	public Result(Throwable anException) {
		super();
		success = false;
		exception = anException;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object o) {
		value = o;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean b) {
		success = b;
	}

	public String getReason() {
		return reason;
	}

	public void setReasonCode(int i) {
		reasonCode = i;
	}
	
	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable t) {
		exception = t;
	}

	public void setReason(String string) {
		reason = string;
	}

	public int getReasonCode() {
		return reasonCode;
	}

}
