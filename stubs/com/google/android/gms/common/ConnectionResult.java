// Stand-in for Google Play services (not available here): the result code of a services check.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
