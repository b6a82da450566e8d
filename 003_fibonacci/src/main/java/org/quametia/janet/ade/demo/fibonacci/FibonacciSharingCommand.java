/*
 * A Fibonacci command that carries only the input and repeat count, with no progress fields, so it
 * is always computed from the start. Its qualified name is the same string that
 * FibonacciSharingInterpreter.commandNames returns.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

public class FibonacciSharingCommand extends FibonacciCommand implements IWorkLoadSharingCommand, Serializable {
    public static final String QualifiedName = "org.quametia.commons.cas.demo.fibonacci.FibonacciSharingCommand";

    protected FibonacciSharingCommand() {
    }

    public FibonacciSharingCommand(int input, int times) {
        super(input, times);
    }

    public String getQualifiedName() {
        return QualifiedName;
    }

    public String toLogString() {
        return "FibonacciSharingCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        FibonacciSharingCommand cmd = (FibonacciSharingCommand) super.clone();
        return cmd;
    }
}
