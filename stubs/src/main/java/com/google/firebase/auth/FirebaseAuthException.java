// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A failed call of the sign-in service, with the service's error code. */
public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** What every call of the stand-in fails with: the sign-in service is not in this build. */
    static FirebaseAuthException notAvailable() {
        return new FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED",
                "Sign-in with this service is not available in this build.");
    }
}
