// Stand-in for firebase-auth (not served by any registry here); see FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

/** What one sign-in provider knows of a user. */
public interface UserInfo {

    String getProviderId();

    String getDisplayName();

    Uri getPhotoUrl();

    String getEmail();
}
