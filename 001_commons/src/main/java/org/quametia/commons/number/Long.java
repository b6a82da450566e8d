/*
 * Mutable long counter that callers change in place through add, subtract, increment, decrement
 * and setZero rather than by making new values; the single value field is the whole serializable
 * state.
 */
package org.quametia.commons.number;

import java.io.Serializable;

public class Long implements Serializable {
	public static Long ZERO = new Long(0);
	
	protected long value = 0;
	
	public Long() {
	}
	
	public Long(int value) {
		this.value = value;
	}
	
	public Long(long value) {
		this.value = value;
	}
	
	public long longValue() {
		return this.value;
	}
	
	/**
	 * Plain long arithmetic, so a sum beyond the long range wraps around without any error.
	 */
	public void add(long arg) { 
		value = value + arg; 
	}
	
	public void add(Long arg) { 
		value = value + arg.longValue();
	}
	
	public void subtract(long arg) { 
		value = value - arg; 
	}
	
	public void increment() { 
		value++; 
	}
	
	public void decrement() { 
		value--; 
	}
	
	public boolean isZero() { 
		return value == 0; 
	}
	
	public void setZero() { 
		value = 0; 
	}

	public void subtract(Long count) {
		value -= count.longValue();
	}
	
}
