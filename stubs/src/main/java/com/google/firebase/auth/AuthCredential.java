// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

/** The proof of identity from a sign-in provider, handed to FirebaseAuth.signInWithCredential. */
public abstract class AuthCredential {

    AuthCredential() {
    }

    /** The id of the provider that issued the credential, e.g. "google.com". */
    public abstract String getProvider();
}
