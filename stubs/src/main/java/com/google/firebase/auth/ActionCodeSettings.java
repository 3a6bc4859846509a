// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

/** How the link in an e-mail of the service opens the app; the app never sets one up itself. */
public class ActionCodeSettings {

    private ActionCodeSettings() {
    }
}
