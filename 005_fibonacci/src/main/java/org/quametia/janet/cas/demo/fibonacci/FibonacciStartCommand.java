package org.quametia.janet.cas.demo.fibonacci;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * FibonacciStartCommand
 * 
 */
public class FibonacciStartCommand implements ICommand, Serializable {

    /**
     * FibonacciStartInterpreter.commandNames returns this string, so both must stay identical.
     */
    public static final String QualifiedName = "org.quametia.commons.cas.demo.fibonacci.FibonacciStartCommand";
    
	/**
	 * Only this package and subclasses can create this command.
	 */
	protected FibonacciStartCommand() {
	}

   	/**
	 * canonical name used to invoke the interpreter.
	 */
	public String getQualifiedName() {
		return QualifiedName;
	}
	 
	public int getPriority() {
		// StartCommand has the same priority.
		return 2;
	}
	    
	/**
	 * Returns a string that describes this command - to be written to the log 
	 */
	public String toLogString() {
	    return "FibonacciStartCommand";
	}
	    
	/**
	 * Creates a clone of this object
	 * @return a clone of this object
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough because the class has no fields.
		FibonacciStartCommand cmd = (FibonacciStartCommand) super.clone();
		return cmd;
	}
}
