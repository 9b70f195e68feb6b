package com.ELVELIN.drarilio;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission name string exposed so code can refer to the C2D_MESSAGE permission declared
		 * for this package.
		 */
		public static final String C2D_MESSAGE = "com.ELVELIN.drarilio.permission.C2D_MESSAGE";
	}
}
