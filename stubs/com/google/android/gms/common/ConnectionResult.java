// Stand-in for Google Play services (base): see README, "Stand-ins".
package com.google.android.gms.common;

/**
 * Empty here, while Play services carries an error code.
 */
public final class ConnectionResult {
}
