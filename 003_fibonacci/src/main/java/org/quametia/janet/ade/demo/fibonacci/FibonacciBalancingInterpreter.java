/*
 * Runs balancing Fibonacci commands in small steps that can be paused and suspended. execute
 * stores the command. calculateTimes then works through the remaining repetitions, and
 * calculateFibonacci advances the terms one iteration at a time, writing progress into the
 * command. Before every step, checkStopped blocks the worker on a latch while suspend() has set
 * the stopped flag, until resume() releases it. When the inherited suspended flag is set, both
 * loops end early and leave the saved progress in the command, and handleResult then notifies the
 * suspension handler.
 */
package org.quametia.janet.ade.demo.fibonacci;

import EDU.oswego.cs.dl.util.concurrent.Latch;

import java.math.BigInteger;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.scheduling.AbstractWorkLoadBalancingInterpreter;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingInterpreter;

public class FibonacciBalancingInterpreter extends AbstractWorkLoadBalancingInterpreter implements IWorkLoadBalancingInterpreter, Cloneable {
    /**
     * Volatile so the worker's quick check outside the lock sees a suspend() made on another
     * thread.
     */
    protected volatile boolean stopped = false;
    protected FibonacciBalancingCommand command = null;
    /**
     * The latch the worker waits on while stopped. It is replaced and released only while holding
     * this object's monitor.
     */
    protected Latch latch = null;

    public void execute(CommandAccessor cmdAccessor) {
        if (cmdAccessor.getCommand() instanceof FibonacciBalancingCommand) {
            command = (FibonacciBalancingCommand) cmdAccessor.getCommand();
            calculate(cmdAccessor);
        }
    }

    protected void calculate(CommandAccessor cmdAccessor) {
        calculateTimes();
        handleResult(cmdAccessor);

    }

    protected void calculateTimes() {
        int completedTimes = command.getCompletedTimes();
        int totalTimes = command.getTotalTimes();
        // Starts at completedTimes, so a resumed command skips repetitions it has already done.
        // For example, totalTimes 5 with completedTimes 2 runs i = 2, 3 and 4.
        for (int i = completedTimes; i < totalTimes; i++) {
            checkStopped();
            if (suspended) {
                break;
            }
            calculateFibonacci();
            // A repetition counts as done only when it was not suspended. After a mid-repetition
            // suspension, the saved iteration count and terms stay in place so the next run
            // continues inside the same repetition.
            if (!suspended) {
                command.setCompletedTimes(i+1);
                command.setCompletedIterations(0);
                command.setA1(BigInteger.ZERO);
                command.setA2(BigInteger.ONE);
            }
        }
    }

    /**
     * Checks the flag once without the lock, then again under the lock, because resume() may have
     * cleared it in between. Any earlier latch is released so a waiter on it is not stranded, and
     * a new latch is created. On interruption it prints the message and returns, and the loop goes
     * on.
     */
    private void checkStopped() {
        if (!stopped) {
            return;
        }
        try {
            Latch current;
            synchronized (this) {
                if (!stopped) {
                    return;
                }
                if (latch != null) {
                    latch.release();
                }
                latch = new Latch();
                current = latch;
            }
            // Waits outside the synchronized block. resume() needs the monitor to release the
            // latch, so waiting inside it would block forever.
            current.acquire();
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    protected void handleResult(CommandAccessor cmdAccessor) {
        try {
            // The handler is called only for a suspended run. A run that finishes every repetition
            // produces no callback.
            if (suspended && suspensionHandler != null) {
                suspensionHandler.suspended();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            cmdAccessor.log(e);
        }
    }

    /**
     * Inputs below 3 return zero and leave progress untouched. Otherwise the loop runs from
     * completedIterations up to the input. Starting from 0 and 1 with input 3, an becomes 1, then
     * 2, then 3, and 3 is returned.
     */
    protected BigInteger calculateFibonacci() {
        int nthFibonacciNumber = command.getInput();
        if (nthFibonacciNumber < 3) {
            return BigInteger.ZERO;
        }

        BigInteger a1 = command.getA1();
        BigInteger a2 =command.getA2();
        BigInteger an = BigInteger.ZERO;
        int completedIterations = command.getCompletedIterations();
        for (int i = completedIterations; i < nthFibonacciNumber; i++) {
            checkStopped();
            // Saves the current terms so they match completedIterations, which is written after
            // every step below.
            if (suspended) {
                command.setA1(a1);
                command.setA2(a2);
                break;
            }
            an = a1.add(a2);
            a1 = a2;
            a2 = an;
            command.setCompletedIterations(i+1);
        }

        return an;
    }

    public StringVector commandNames() {
        return new StringVector(FibonacciBalancingCommand.QualifiedName);
    }

    public Object clone() throws CloneNotSupportedException {
        FibonacciBalancingInterpreter obj = (FibonacciBalancingInterpreter)super.clone();
        return obj;
    }

    /**
     * Only sets the flag. The worker blocks at its next checkStopped call.
     */
    public void suspend() {
        stopped = true;
    }

    public void resume() {
        synchronized (this) {
            stopped = false;
            // the worker may not have blocked yet
            if (latch != null) {
                latch.release();
            }
            // Clearing the field makes the next stop create a fresh latch instead of reusing a
            // released one.
            latch = null;
        }
    }

}
