// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

/** The result of a successful sign-in; the stand-in never signs anyone in, so none is made. */
public interface AuthResult {
}
