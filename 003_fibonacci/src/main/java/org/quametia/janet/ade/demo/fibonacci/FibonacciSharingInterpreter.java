/*
 * Runs sharing Fibonacci commands to completion with no pause points. execute repeats the whole
 * computation on the command's input totalTimes times, and each repetition starts again from the
 * seed 0 and 1.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.math.BigInteger;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class FibonacciSharingInterpreter implements IInterpreter {
    public StringVector commandNames() {
        return new StringVector(
            FibonacciSharingCommand.QualifiedName);
    }

    /**
     * Inputs below 3 give zero. Otherwise it runs input iterations starting from 0 and 1; input 3
     * yields 1, then 2, then 3, and returns 3.
     */
    protected BigInteger calculate(int nthFibonacciNumber) {
        if (nthFibonacciNumber < 3) {
            return BigInteger.ZERO;
        }

        BigInteger a1 = BigInteger.ZERO;
        BigInteger a2 = BigInteger.ONE;
        BigInteger an = BigInteger.ONE;
        for (int i = 0; i < nthFibonacciNumber; i++) {

            an = a1.add(a2);
            a1 = a2;
            a2 = an;
        }
        return an;
    }

    public void execute(CommandAccessor cmdAccessor) {

        if (cmdAccessor.getCommand() instanceof FibonacciSharingCommand) {
            BigInteger result = BigInteger.ZERO;
            FibonacciSharingCommand cmd = (FibonacciSharingCommand) cmdAccessor.getCommand();
            // Each round recomputes from scratch and overwrites result. A totalTimes of zero or
            // less runs no round.
            for (int i = 0; i < cmd.getTotalTimes(); i++) {
                result = calculate(cmd.getInput());

            }
        }
    }
}
