package org.quametia.commons.reflect;

import java.lang.reflect.Method;

import org.quametia.commons.Result;
import org.quametia.commons.util.logging.ErrorLogger;

public class ReflectionUtility {
	/**
	 * invokes the method with the specified name on the 
	 * passed object . The method is expected to have no arguments
	 * and to return a Result instance. 
	 * This method is useful when calling methods generically have only 
	 * the name of the method from an untyped context like configration file.
	 * That is , the generic calling component has no typed hook to call
	 * the method on the object, therfore the reflection approach is
	 * the best. 
	 */
	public static Result invoke(Object object, String methodName) {
		try {
			// A null target gives a failed Result without logging anything.
			if (object == null) return new Result(false);
			
			// getDeclaredMethod finds only methods declared on the object's own class, not
			// inherited ones; null parameter types select the no-argument method.
			Method m = object.getClass().getDeclaredMethod(methodName,null);
			if (m == null) return new Result(false);
			
			// The cast throws if the method returns a non-Result type, and it is caught below.
			return (Result) m.invoke(object, null);
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
			// Any failure is logged and returned as a Result built from the exception, never
			// thrown.
			return new Result(e);
		}
	}
}
