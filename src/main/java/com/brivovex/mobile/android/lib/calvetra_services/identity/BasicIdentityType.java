package com.brivovex.mobile.android.lib.calvetra_services.identity;

/**
 * Identity Type enumerations for all supported identities.
 *
 */
public enum BasicIdentityType implements IdentityType{
        /**
         * toJson writes toString() of these names as the "type" field, so renaming a constant
         * changes serialized output.
         */
        UNKNOWN,
        DEVICE,
        PRIMARY,
        USER,
        CABLE;
}
