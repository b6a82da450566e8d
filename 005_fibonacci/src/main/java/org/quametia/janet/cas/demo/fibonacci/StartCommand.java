package org.quametia.janet.cas.demo.fibonacci;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Start commnad for the CAS node initializtion
 */
public class StartCommand implements ICommand, Serializable {

    /**
     * StartInterpreter.commandNames returns this string, so both must stay identical.
     */
    public static final String QualifiedName = "org.quametia.commons.janet.cas.demo.fibonacci.StartCommand";
	
    /**
	 * canonical name used to invoke the interpreter.
	 */
	public String getQualifiedName() {
		return QualifiedName;
	}
	 
	public int getPriority() {
		return 2;
	}
	    
	/**
	 * Returns a string that describes this command - to be written to the log 
	 */
	public String toLogString() {
	    return "StartCommand";
	}
	    
	/**
	 * Creates a clone of this object
	 * @return a clone of this object
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		StartCommand cmd = (StartCommand) super.clone();
		return cmd;
	}
}
