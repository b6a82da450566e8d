/*
 * Serializable command carrying the index of the Fibonacci number to compute, identified to the
 * scheduler by a fixed qualified name and a constant priority of 2.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class FibonacciCommand implements ICommand, Serializable
{

    public static final String QualifiedName = "org.quametia.commons.cas.demo.fibonacci.FibonacciCommand";

    public FibonacciCommand(int input)
    {
        this.input = input;
    }

    /**
     * Leaves input at its default of -1; public construction goes through the int constructor.
     */
    protected FibonacciCommand()
    {
    }

    public String getQualifiedName()
    {
        return FibonacciCommand.QualifiedName;
    }

    public int getPriority()
    {
        return 2;
    }

    public String toLogString()
    {
        return "FibonacciCommand";
    }

    public int getInput()
    {
        return this.input;
    }

    public Object clone() throws CloneNotSupportedException
    {
        FibonacciCommand cmd = (FibonacciCommand) super.clone();
        return cmd;
    }

    protected int input = -1;

}
