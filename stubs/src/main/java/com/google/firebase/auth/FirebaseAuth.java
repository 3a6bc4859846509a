// Stand-in for firebase-auth (not served by any registry here): a sign-in service is not rebuilt;
// nobody is ever signed in, and every sign-in call fails at once through its Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The sign-in entry point of one Firebase app. */
public class FirebaseAuth {

    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    private final Object languageLock = new Object();
    private String languageCode;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    /** The instance of the default Firebase app (which must be initialized, as in the real SDK). */
    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /** One instance per Firebase app. */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    /** Nobody is ever signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** The language of the e-mails the service would send; null until set. */
    public String getLanguageCode() {
        synchronized (languageLock) {
            return languageCode;
        }
    }

    /** Takes the device's language for the e-mails the service would send. */
    public void useAppLanguage() {
        synchronized (languageLock) {
            languageCode = Locale.getDefault().toLanguageTag();
        }
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    public Task<Void> sendPasswordResetEmail(String email, ActionCodeSettings settings) {
        return Tasks.forException(FirebaseAuthException.notAvailable());
    }

    /** The reset e-mail with the service's default link settings; fails at once like the form above. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return sendPasswordResetEmail(email, null);
    }

    /** Nobody is signed in, so there is nobody to sign out. */
    public void signOut() {
    }
}
