/*
 * Stand-in for the Play Services exception of that name (Play Services are not on this host).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
