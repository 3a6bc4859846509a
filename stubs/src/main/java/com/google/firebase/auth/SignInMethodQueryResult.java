// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

import java.util.List;

/** The sign-in methods registered for an e-mail address. */
public interface SignInMethodQueryResult {

    List<String> getSignInMethods();
}
