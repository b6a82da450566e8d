/*
 * Future released once decrement has been called count times; e.g. with count 3 the third
 * decrement signals waiters.
 */
package org.quametia.commons.threads;

import org.quametia.commons.util.AssertUtility;

public class CountDown  extends Future {

	int count = -1;
	
	private CountDown() {
	}
	
	public CountDown(int count) {
		this.count = count;	
		AssertUtility.assertTrue("count must be larger than 0!",count > 0);
	}
	
	public void decrement() {
		synchronized(lock) {
			count--;
			if (count == 0) {
				super.signal();
			}
		}
	}
}
