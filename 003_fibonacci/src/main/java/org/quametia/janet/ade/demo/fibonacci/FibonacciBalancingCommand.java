/*
 * A Fibonacci command that carries its own progress, so a balancing interpreter can stop partway
 * and later continue from the same point. It records how many repetitions are finished, how many
 * iterations of the current repetition are finished, and the two latest terms. A new command
 * starts with no completed work and with the seed a1 = 0, a2 = 1. FibonacciBalancingInterpreter
 * reads and writes these fields between its steps.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.io.Serializable;
import java.math.BigInteger;

import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;

public class FibonacciBalancingCommand extends FibonacciCommand implements IWorkLoadBalancingCommand, Serializable {
    public static final String QualifiedName = "org.quametia.commons.janet.ade.demo.fibonacci.FibonacciBalancingCommand";

    /**
     * Number of whole repetitions finished so far. The interpreter resumes its outer loop at this
     * index.
     */
    protected int completedTimes = 0;
    /**
     * Iterations finished inside the current repetition. The interpreter sets it back to 0 each
     * time a repetition completes.
     */
    protected int completedIterations = 0;
    /**
     * The two most recent terms. They are saved when the run is suspended mid-repetition and reset
     * to 0 and 1 after each finished repetition.
     */
    protected BigInteger a1 = BigInteger.ZERO;
    protected BigInteger a2 = BigInteger.ONE ;

    protected FibonacciBalancingCommand() {
    }

    public FibonacciBalancingCommand(int input, int times) {
        super(input, times);
    }

    public String getQualifiedName() {
        return QualifiedName;
    }

    public String toLogString() {
        return "FibonacciBalancingCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        FibonacciBalancingCommand cmd = (FibonacciBalancingCommand) super.clone();
        return cmd;
    }

    public int getCompletedTimes() {
        return completedTimes;
    }

    public void setCompletedTimes(int times) {
        this.completedTimes = times;
    }

    public int getCompletedIterations() {
        return completedIterations;
    }

    public void setCompletedIterations(int iterations) {
        this.completedIterations = iterations;
    }
    
    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * Writes the totalTimes field inherited from FibonacciCommand, which has no setter of its own.
     */
    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
    
    
    public BigInteger getA1() {
        return a1;
    }
    
    public BigInteger getA2() {
        return a2;
    }
    
    public void setA1(BigInteger a1) {
        this.a1 = a1;
    }
    
    public void setA2(BigInteger a2) {
        this.a2 = a2;
    }
}
