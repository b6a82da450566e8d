/*
 * Benchmarks a BigInteger Fibonacci loop from the command line: main reads an optional run count
 * and term index, then calc times repeated calcPrim runs with the wall clock and prints each run
 * and the mean.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.math.BigInteger;

public class CalcFibonacci
{
    public static void main(String[] args)
    {
        int iterations = 10;
        int fiboNumber = 50000;
        // The first argument overrides the run count and the second the term index; a non-numeric
        // argument makes Integer.valueOf throw NumberFormatException.
        if (args != null && args.length >= 1)
        {
            iterations = (Integer.valueOf(args[0])).intValue();
            if (args.length >= 2)
            {
                fiboNumber = (Integer.valueOf(args[1])).intValue();
            }
        }
        new CalcFibonacci().calc(fiboNumber, iterations);
    }

    protected void calc(int nthFibonacciNumber, int iterations)
    {
        long total = 0L;
        for (int i = 0; i < iterations; i++)
        {
            long time = System.currentTimeMillis();
            calcPrim(nthFibonacciNumber);
            time = System.currentTimeMillis() - time;
            total += time;
            System.out.println("Calculated " + nthFibonacciNumber + " Fibonacci in " + time + " ms");
        }
        // Float division keeps the fraction, e.g. 7 ms over 2 runs prints 3.5; with zero
        // iterations it prints NaN.
        System.out.println("average: " + (float) total / iterations);
    }

    protected BigInteger calcPrim(int nthFibonacciNumber)
    {
        if (nthFibonacciNumber < 3)
            return BigInteger.ZERO;
        BigInteger a1 = BigInteger.ZERO, a2 = BigInteger.ONE, an = BigInteger.ONE;

        for (int i = 0; i < nthFibonacciNumber; i++)
        {
            an = a1.add(a2);
            a1 = a2;
            a2 = an;
        }
        return an;
    }

}
