/*
 * Stand-in for Google Play services: a failed connection, handed to OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
