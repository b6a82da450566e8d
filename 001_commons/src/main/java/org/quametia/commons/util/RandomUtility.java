package org.quametia.commons.util;

import java.util.Random;

/**
 * Utility class for some access to some basic random functionality.
 * Provides access to the singleton instance of java.util.Random.
 * 
 *
 */
public class RandomUtility {
	
	/**
	 * the singleton instance 
	 */
	public static Random Instance = new Random(System.currentTimeMillis());
}
