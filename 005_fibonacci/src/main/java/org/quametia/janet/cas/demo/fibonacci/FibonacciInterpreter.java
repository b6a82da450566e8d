package org.quametia.janet.cas.demo.fibonacci;

import java.math.BigInteger;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.exception.InvalidMessageException;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * FibonacciInterpreter
 *
 */
public class FibonacciInterpreter implements IInterpreter {
    
	/**
	 * @see org.quametia.janet.cas.scheduling.IInterpreter#execute(org.quametia.janet.cas.scheduling.CommandAccessor)
	 */
	public void execute(CommandAccessor cmdAccessor) {
		// Commands of any other type are ignored, so no reply is set for them.
		if ( cmdAccessor.getCommand() instanceof FibonacciCommand ) {
			FibonacciCommand command = (FibonacciCommand) cmdAccessor.getCommand();
			try {
			
				// Inputs below 1 give zero. The reply is set only when the calculation returns
				// normally.
				BigInteger result = calculateFibonacci(command.getInput());
				
				cmdAccessor.setReply( result );
			}
            catch ( InvalidMessageException e ) {
                System.out.println(e.getMessage());
                e.printStackTrace();           
                cmdAccessor.log(e);
            }
		}
	}
	
	protected BigInteger calculateFibonacci( int nthFibonacciNumber ) {
		
		// Negative inputs also take this branch and return zero without looping.
		if ( nthFibonacciNumber < 1 )
			return BigInteger.ZERO;

		   BigInteger a1 = BigInteger.ZERO;
		   BigInteger a2 = BigInteger.ONE;
		   BigInteger an = BigInteger.ONE;

		   // Each pass sums the last two values, starting from 0 and 1. With n=3 the passes yield
		   // 1, 2, so 2 is returned; n=1 and n=2 return 1.
		   for(int i=1; i < nthFibonacciNumber; i++) {
			   an = a1.add(a2);
			   a1 = a2;
			   a2 = an;
		   }

		   return an;
	}


	/**
	 * @see org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
        // The scheduler routes commands to this interpreter by this name.
        return new StringVector("org.quametia.commons.cas.demo.fibonacci.FibonacciCommand");
	}
}
