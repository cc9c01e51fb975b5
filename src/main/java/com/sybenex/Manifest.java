package com.sybenex;

public final class Manifest {
	/**
	 * Permission name scoped to the com.sybenex package, used for JPush messages.
	 */
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.sybenex.permission.JPUSH_MESSAGE";
	}
}
