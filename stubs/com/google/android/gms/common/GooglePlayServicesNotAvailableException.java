/*
 * Stand-in for the checked exception the advertising id client throws when Google Play services
 * are missing.
 */
package com.google.android.gms.common;

/**
 * This class has no error code, unlike the real exception's constructor and errorCode field.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
