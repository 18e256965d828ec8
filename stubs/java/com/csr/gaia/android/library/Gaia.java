/*
 * Replacement for the GAIA library, which no registry serves: the GAIA status codes and their
 * texts, as far as this app uses them.
 */
package com.csr.gaia.android.library;

public class Gaia {

    /**
     * GAIA status codes; each ordinal is the code that byte 0 of a reply carries.
     */
    public enum Status {
        SUCCESS, NOT_SUPPORTED, NOT_AUTHENTICATED, INSUFFICIENT_RESOURCES, AUTHENTICATING, INVALID_PARAMETER,
        INCORRECT_STATE, IN_PROGRESS
    }

    private static final String[] STATUS_TEXTS = { "Success", "Command not supported", "Not authenticated",
            "Insufficient resources", "Authenticating", "Invalid parameter", "Incorrect state", "In progress" };

    public static String statusText(Status status) {
        return status == null ? "Unknown status" : STATUS_TEXTS[status.ordinal()];
    }
}
