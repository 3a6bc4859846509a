// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

/** When an account was made and last signed in, in milliseconds since the epoch. */
public interface FirebaseUserMetadata {

    long getLastSignInTimestamp();

    long getCreationTimestamp();
}
