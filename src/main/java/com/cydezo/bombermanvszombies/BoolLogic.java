package com.cydezo.bombermanvszombies;

/**
 * Bit masks kept in a long: type kinds, post-process flags and shown tips.
 */
public final class BoolLogic {
	
	/**
	 * True when every bit of pFlag is set in pValue.
	 */
	public static boolean have(final long pValue, final long pFlag) {
		return (pValue & pFlag) == pFlag;
	}
	
	public static long add(final long pValue, final long pFlag) {
		return pValue | pFlag;
	}
}
