/*
 * A plain static field, not a constant, so it can be switched while the app runs.
 */
package com.lorbemex.payment;

/**
 * Payment settings; DEBUG follows the server's debug switch (see ConnectUjetServer).
 */
public class Consts
{
	public static boolean DEBUG = false;
}
