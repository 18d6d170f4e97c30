package com.brivovex.mobile.android.lib.calvetra_services.identity;

/**
 * This interface defines the various types of identities supported by this service.
 */
public interface IdentityType {
}
