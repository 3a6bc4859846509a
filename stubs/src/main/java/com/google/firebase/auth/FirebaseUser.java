// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth. The stand-in
// never signs anyone in, so no user is ever made.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.List;

/** A signed-in user. */
public abstract class FirebaseUser implements UserInfo {

    public abstract String getUid();

    public abstract boolean isEmailVerified();

    public abstract FirebaseUserMetadata getMetadata();

    public abstract List<? extends UserInfo> getProviderData();

    /** Reloads the account's data from the service. */
    public abstract Task<Void> reload();

    /** Sends the e-mail that verifies the account's address. */
    public abstract Task<Void> sendEmailVerification();
}
