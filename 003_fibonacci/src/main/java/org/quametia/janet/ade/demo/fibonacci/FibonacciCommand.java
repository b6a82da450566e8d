/*
 * Shared data for the Fibonacci commands: which Fibonacci number to compute (input) and how many
 * times to repeat the computation (totalTimes). A value not given to a constructor stays at -1.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.io.Serializable;

public abstract class FibonacciCommand implements Serializable {
    protected int input = -1;
    protected int totalTimes = -1;

    protected FibonacciCommand() {
    }

    public FibonacciCommand(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public FibonacciCommand(int input, int totalTimes) {
        this.input = input;
        this.totalTimes = totalTimes;
    }

    public int getInput() {
        return input;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public Object clone() throws CloneNotSupportedException {
        FibonacciCommand cmd = (FibonacciCommand) super.clone();
        return cmd;
    }

    /**
     * The same fixed priority applies to both command kinds unless a subclass overrides it.
     */
    public int getPriority() {
        return 2;
    }
}
