/*
 * Stand-in for Google Play services' PlusClient (Google+ sign-in, a sign-in service, not rebuilt).
 */
package com.google.android.gms.plus;

public class PlusClient {
}
