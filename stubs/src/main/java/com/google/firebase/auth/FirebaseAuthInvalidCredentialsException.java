// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

/** The given credentials (e-mail and password, a token) were rejected. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
