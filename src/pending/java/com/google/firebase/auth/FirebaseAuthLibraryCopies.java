/*
 * Keeps one signed-in user for a FirebaseApp and routes account calls through api. The constructor
 * restores the user read from userStorage. Sign-in calls pass a new dmF(this) callback, while link
 * and reauthenticate calls pass a dmB(this) callback. User and token changes land in
 * updateCurrentUser: it merges into currentUser and hands it to userStorage. It then posts
 * ID-token and auth-state notifications to executor only for what changed, and last gives the
 * token to the lazily built tokenRefresher. setTenantId, generateHeaderToken and getHeaderToken
 * each take their own lock object.
 */
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzzy;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import o.ate;
import o.cGN;
import o.cGT;
import o.cHh;
import o.daU;
import o.dbc;
import o.dlC;
import o.dlH;
import o.dlQ;
import o.dlU;
import o.dlW;
import o.dlX;
import o.dlY;
import o.dlt;
import o.dmB;
import o.dmF;
import o.dma;
import o.dmb;
import o.dmh;
import o.dmx;
import o.dmy;
import o.dmz;
import o.dqX;
import o.drz;

/**
 * Holds the signed-in user and its listeners. The listener lists are copy-on-write, so callers can
 * add or remove listeners while a notification is iterating them.
 * <p>
 * A copy of firebase-auth's FirebaseAuth internals (R8 names o.dl*, o.dm*), lines unchanged. This
 * file stays out of the build: firebase-auth is not served here, and the app's callers use the
 * stand-in com.google.firebase.auth.FirebaseAuth in stubs/ (see DEVELOPERS.md).
 */
public abstract class FirebaseAuthLibraryCopies implements dlH {
    private final List authStateListeners;
    private final dma helper;
    private final dlX registrar;
    private final dlU userStorage;
    private final dqX provider;
    /**
     * Created on first use by getTokenRefresher and null until then, which is why signOut checks
     * it before calling write().
     */
    private dlW tokenRefresher;
    private final List idTokenListeners;
    /**
     * Taken by setTenantId around the write of tenantId.
     */
    private final Object tenantIdLock;
    /**
     * Taken by generateHeaderToken and getHeaderToken around headerToken.
     */
    private final Object headerTokenLock;
    private FirebaseApp app;
    private dmb executor;
    private dmh stateHelper;
    private cGN api;
    /**
     * Non-final, unlike the other two listener lists, but only the constructor assigns it.
     */
    private List internalListeners;
    /**
     * Null when nobody is signed in. Once set, updateCurrentUser updates this same object in place
     * rather than replacing it, and only signOutInternal sets it back to null.
     */
    private FirebaseUser currentUser;
    /**
     * Null until generateHeaderToken runs; when set, it is attached to the ActionCodeSettings of
     * sign-in link and password reset e-mails.
     */
    private String headerToken;
    /**
     * Passed to the email sign-in, create, provider lookup, password reset and phone calls, and
     * compared in isTenantMismatch; null unless setTenantId ran.
     */
    private String tenantId;

    /**
     * Every field is filled before the stored user is restored, because updateCurrentUser below
     * reads userStorage, executor and the listener lists.
     */
    public FirebaseAuthLibraryCopies(FirebaseApp firebaseApp, dqX dqx) {
        cGN cgn = new cGN(firebaseApp);
        dlU dlu = new dlU(firebaseApp.RemoteActionCompatParcelizer(), firebaseApp.MediaBrowserCompat$MediaItem());
        dlX dlx = dlX.write();
        dma dmaInstance = dma.MediaBrowserCompat$CustomActionResultReceiver();
        this.authStateListeners = new CopyOnWriteArrayList<>();
        this.idTokenListeners = new CopyOnWriteArrayList<>();
        this.internalListeners = new CopyOnWriteArrayList<>();
        this.headerTokenLock = new Object();
        this.tenantIdLock = new Object();
        this.executor = dmb.RemoteActionCompatParcelizer();
        this.app = ate.RemoteActionCompatParcelizer(firebaseApp);
        this.api = ate.RemoteActionCompatParcelizer(cgn);
        this.userStorage = ate.RemoteActionCompatParcelizer(dlu);
        this.stateHelper = new dmh();
        this.registrar = ate.RemoteActionCompatParcelizer(dlx);
        this.helper = ate.RemoteActionCompatParcelizer(dmaInstance);
        this.provider = dqx;
        // restore the previously stored user together with its token
        FirebaseUser storedUser = this.userStorage.read();
        this.currentUser = storedUser;
        if (storedUser != null) {
            zzzy storedToken = this.userStorage.read(storedUser);
            if (storedToken != null) {
                // currentUser is storedUser itself here, so isSameUser is true and no auth-state
                // notification fires. saveUser is false because the data came from userStorage.
                // ID-token listeners are told only if storedToken differs from the token
                // currentUser already holds.
                updateCurrentUser(this, this.currentUser, storedToken, false, false);
            }
        }
        // Runs last, once every field and the restored user are in place.
        this.registrar.MediaBrowserCompat$CustomActionResultReceiver(this);
    }

    /**
     * Returns the field itself, not a copy; the two accessors below do the same for their lists.
     */
    public static List getIdTokenListeners(FirebaseAuth firebaseAuth) {
        return firebaseAuth.idTokenListeners;
    }

    public static List getAuthStateListeners(FirebaseAuth firebaseAuth) {
        return firebaseAuth.authStateListeners;
    }

    public static List getInternalListeners(FirebaseAuth firebaseAuth) {
        return firebaseAuth.internalListeners;
    }

    /**
     * Only the auth instance goes to dmx, so the user argument matters here only for the
     * MediaBrowserCompat$MediaItem() call, whose result is discarded. Null is accepted, as
     * signOutInternal passes it.
     */
    public static void notifyAuthStateListeners(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            firebaseUser.MediaBrowserCompat$MediaItem();
        }
        firebaseAuth.executor.execute(new dmx(firebaseAuth));
    }

    /**
     * Unlike the auth-state path, the user's ResultReceiver() value is captured now into drz, so
     * the posted task carries that value even if currentUser changes before it runs. For a null
     * user, drz gets null.
     */
    public static void notifyIdTokenListeners(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            firebaseUser.MediaBrowserCompat$MediaItem();
        }
        drz drz = new drz(firebaseUser != null ? firebaseUser.ResultReceiver() : null);
        firebaseAuth.executor.execute(new dmz(firebaseAuth, drz));
    }

    /**
     * Built on the first call from app and reused afterwards; updateCurrentUser calls this after
     * each update that reaches its end, so the refresher exists from the first sign-in or restore
     * on.
     */
    public static dlW getTokenRefresher(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.tokenRefresher == null) {
            firebaseAuth.tokenRefresher = new dlW(ate.RemoteActionCompatParcelizer(firebaseAuth.app));
        }
        return firebaseAuth.tokenRefresher;
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.read().MediaBrowserCompat$CustomActionResultReceiver(FirebaseAuth.class);
    }

    public static FirebaseAuth getInstance(FirebaseApp firebaseApp) {
        return firebaseApp.MediaBrowserCompat$CustomActionResultReceiver(FirebaseAuth.class);
    }

    /**
     * Merges a newly obtained user and token into currentUser and reports what changed. Users
     * match when their MediaBrowserCompat$MediaItem() values are equal, and tokens when their
     * MediaBrowserCompat$CustomActionResultReceiver() values are equal. With onlyIfSameUser, a
     * different user is ignored, and so is any user while nobody is signed in.
     */
    public static void updateCurrentUser(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser, zzzy zzzy, boolean saveUser, boolean onlyIfSameUser) {
        ate.RemoteActionCompatParcelizer(firebaseUser);
        ate.RemoteActionCompatParcelizer(zzzy);
        boolean isSameUser = firebaseAuth.currentUser != null && firebaseUser.MediaBrowserCompat$MediaItem().equals(firebaseAuth.currentUser.MediaBrowserCompat$MediaItem());
        if (!isSameUser && onlyIfSameUser) {
            return;
        }
        boolean userChanged;
        // Cases: nobody signed in makes both flags true. The same user with an equal token makes
        // both false, so nothing is notified. The same user with a new token notifies only
        // ID-token listeners, and a different user notifies both.
        boolean tokenChanged = true;
        if (firebaseAuth.currentUser == null) {
            userChanged = true;
        } else {
            boolean sameToken = firebaseAuth.currentUser.RatingCompat().MediaBrowserCompat$CustomActionResultReceiver().equals(zzzy.MediaBrowserCompat$CustomActionResultReceiver());
            userChanged = !isSameUser;
            tokenChanged = !isSameUser || !sameToken;
        }
        ate.RemoteActionCompatParcelizer(firebaseUser);
        // An existing currentUser object is kept and updated from the incoming user, even when
        // that user differs, so a reference returned earlier by getCurrentUser sees the change.
        if (firebaseAuth.currentUser == null) {
            firebaseAuth.currentUser = firebaseUser;
        } else {
            firebaseAuth.currentUser.MediaBrowserCompat$CustomActionResultReceiver(firebaseUser.MediaDescriptionCompat());
            // MediaSessionCompat$Token() runs on the kept user only when the incoming user returns
            // false from MediaBrowserCompat$SearchResultReceiver().
            if (!firebaseUser.MediaBrowserCompat$SearchResultReceiver()) {
                firebaseAuth.currentUser.MediaSessionCompat$Token();
            }
            firebaseAuth.currentUser.write(firebaseUser.IconCompatParcelizer().read());
        }
        // The user goes to userStorage before any listener is notified; the user together with its
        // token goes there afterwards.
        if (saveUser) {
            firebaseAuth.userStorage.IconCompatParcelizer(firebaseAuth.currentUser);
        }
        // The token is set on currentUser only when it changed; when the tokens are equal,
        // currentUser already holds that one.
        if (tokenChanged) {
            if (firebaseAuth.currentUser != null) {
                firebaseAuth.currentUser.IconCompatParcelizer(zzzy);
            }
            notifyIdTokenListeners(firebaseAuth, firebaseAuth.currentUser);
        }
        if (userChanged) {
            notifyAuthStateListeners(firebaseAuth, firebaseAuth.currentUser);
        }
        if (saveUser) {
            firebaseAuth.userStorage.IconCompatParcelizer(firebaseUser, zzzy);
        }
        // Reached on every update not returned early, changed or not, so the refresher is handed
        // the token currentUser now holds.
        if (firebaseAuth.currentUser != null) {
            getTokenRefresher(firebaseAuth).IconCompatParcelizer(firebaseAuth.currentUser.RatingCompat());
        }
    }

    public FirebaseUser getCurrentUser() {
        return this.currentUser;
    }

    /**
     * Unwraps the credential through MediaBrowserCompat$CustomActionResultReceiver() and picks the
     * api call by its type; every branch passes a new dmF(this) callback.
     */
    public daU<AuthResult> signInWithCredential(AuthCredential authCredential) {
        AuthCredential innerCredential = ate.RemoteActionCompatParcelizer(authCredential).MediaBrowserCompat$CustomActionResultReceiver();
        if (innerCredential instanceof EmailAuthCredential) {
            EmailAuthCredential emailAuthCredential = (EmailAuthCredential) innerCredential;
            // Email credentials: when MediaMetadataCompat() is false, api.write gets
            // IconCompatParcelizer(), MediaBrowserCompat$MediaItem() and tenantId. Otherwise the
            // MediaBrowserCompat$ItemReceiver() value is checked by isTenantMismatch; a mismatch
            // fails at once with Status 17072, and a match goes to api.IconCompatParcelizer
            // without tenantId.
            return !emailAuthCredential.MediaMetadataCompat() ? this.api.write(this.app, emailAuthCredential.IconCompatParcelizer(), ate.RemoteActionCompatParcelizer(emailAuthCredential.MediaBrowserCompat$MediaItem()), this.tenantId, new dmF(this)) : isTenantMismatch(ate.RemoteActionCompatParcelizer(emailAuthCredential.MediaBrowserCompat$ItemReceiver())) ? dbc.RemoteActionCompatParcelizer(cGT.IconCompatParcelizer(new Status(17072))) : this.api.IconCompatParcelizer(this.app, emailAuthCredential, new dmF(this));
        } else if (!(innerCredential instanceof PhoneAuthCredential)) {
            // Any unwrapped credential that is neither an email nor a phone credential.
            return this.api.write(this.app, innerCredential, this.tenantId, new dmF(this));
        } else {
            return this.api.read(this.app, (PhoneAuthCredential) innerCredential, this.tenantId, new dmF(this));
        }
    }

    public void setTenantId(String tenantId) {
        ate.RemoteActionCompatParcelizer(tenantId);
        synchronized (this.tenantIdLock) {
            this.tenantId = tenantId;
        }
    }

    public final dqX getProvider() {
        return this.provider;
    }

    /**
     * Each call replaces headerToken with a new cHh.write() value; the e-mail methods below attach
     * whichever value is current.
     */
    public void generateHeaderToken() {
        synchronized (this.headerTokenLock) {
            this.headerToken = cHh.write();
        }
    }

    /**
     * Clears the signed-in state but leaves tokenRefresher alone; signOut adds that step.
     */
    public final void signOutInternal() {
        ate.RemoteActionCompatParcelizer(this.userStorage);
        FirebaseUser firebaseUser = this.currentUser;
        if (firebaseUser != null) {
            dlU dlu = this.userStorage;
            ate.RemoteActionCompatParcelizer(firebaseUser);
            // The per-user key is formatted from the user's MediaBrowserCompat$MediaItem() value,
            // so it has to be built before currentUser is set to null.
            dlu.read(String.format("com.google.firebase.auth.GET_TOKEN_RESPONSE.%s", firebaseUser.MediaBrowserCompat$MediaItem()));
            this.currentUser = null;
        }
        // Runs even when nobody was signed in, and both notifications are then posted with a null
        // user too.
        this.userStorage.read("com.google.firebase.auth.FIREBASE_USER");
        notifyIdTokenListeners(this, null);
        notifyAuthStateListeners(this, null);
    }

    public FirebaseApp getApp() {
        return this.app;
    }

    public daU<dlC> fetchProvidersForEmail(String str) {
        ate.RemoteActionCompatParcelizer(str);
        return this.api.write(this.app, str, this.tenantId);
    }

    public daU<AuthResult> signInWithEmailAndPassword(String str, String str2) {
        ate.RemoteActionCompatParcelizer(str);
        ate.RemoteActionCompatParcelizer(str2);
        return this.api.RemoteActionCompatParcelizer(this.app, str, str2, this.tenantId, new dmF(this));
    }

    /**
     * Always hands the result to userStorage (saveUser true) and accepts a different user
     * (onlyIfSameUser false), merging it into currentUser as well.
     */
    public final void finishSignIn(FirebaseUser firebaseUser, zzzy zzzy, boolean z) {
        updateCurrentUser(this, firebaseUser, zzzy, true, false);
    }

    public daU<AuthResult> createUserWithEmailAndPassword(String str, String str2) {
        ate.RemoteActionCompatParcelizer(str);
        ate.RemoteActionCompatParcelizer(str2);
        return this.api.write(this.app, str, str2, this.tenantId, new dmF(this));
    }

    /**
     * With nobody signed in, this yields the failed task from the two-argument form below.
     */
    public final daU getAccessToken(boolean forceRefresh) {
        return getAccessToken(this.currentUser, forceRefresh);
    }

    public void signOut() {
        signOutInternal();
        dlW refresher = this.tokenRefresher;
        if (refresher != null) {
            refresher.write();
        }
    }

    public String getHeaderToken() {
        String token;
        synchronized (this.headerTokenLock) {
            token = this.headerToken;
        }
        return token;
    }

    /**
     * Three outcomes. A null user fails at once with Status 17495. A token whose
     * MediaBrowserCompat$SearchResultReceiver() is true, without forceRefresh, completes at once
     * from its MediaBrowserCompat$CustomActionResultReceiver() value through dlQ.write. Anything
     * else, forceRefresh true included, goes to api with token.read() and a dmy callback.
     */
    public final daU getAccessToken(FirebaseUser firebaseUser, boolean forceRefresh) {
        if (firebaseUser == null) {
            return dbc.RemoteActionCompatParcelizer(cGT.IconCompatParcelizer(new Status(17495)));
        }
        zzzy token = firebaseUser.RatingCompat();
        if (token.MediaBrowserCompat$SearchResultReceiver() && !forceRefresh) {
            return dbc.IconCompatParcelizer(dlQ.write(token.MediaBrowserCompat$CustomActionResultReceiver()));
        }
        return this.api.MediaBrowserCompat$CustomActionResultReceiver(this.app, firebaseUser, token.read(), new dmy(this));
    }

    /**
     * Default settings are created only when headerToken is set, so without a headerToken a null
     * actionCodeSettings reaches api as null.
     */
    public final daU sendSignInLinkToEmail(ActionCodeSettings actionCodeSettings, String str) {
        ate.RemoteActionCompatParcelizer(str);
        if (this.headerToken != null) {
            if (actionCodeSettings == null) {
                actionCodeSettings = ActionCodeSettings.write();
            }
            actionCodeSettings.RemoteActionCompatParcelizer(this.headerToken);
        }
        return this.api.RemoteActionCompatParcelizer(this.app, actionCodeSettings, str);
    }

    public final daU updateProfile(FirebaseUser firebaseUser, dlY dly) {
        ate.RemoteActionCompatParcelizer(firebaseUser);
        return this.api.write(this.app, firebaseUser, dly);
    }

    public daU<Void> sendPasswordResetEmail(String str) {
        ate.RemoteActionCompatParcelizer(str);
        // The null settings are replaced by ActionCodeSettings.write() in the form below.
        return sendPasswordResetEmail(str, null);
    }

    public daU<Void> sendPasswordResetEmail(String str, ActionCodeSettings actionCodeSettings) {
        ate.RemoteActionCompatParcelizer(str);
        // Unlike sendSignInLinkToEmail, defaults are created even without headerToken. A settings
        // object the caller passed in is changed in place by the calls below.
        if (actionCodeSettings == null) {
            actionCodeSettings = ActionCodeSettings.write();
        }
        String token = this.headerToken;
        if (token != null) {
            actionCodeSettings.RemoteActionCompatParcelizer(token);
        }
        // Applied on every call, after any headerToken, just before the request goes to api.
        actionCodeSettings.RemoteActionCompatParcelizer(1);
        return this.api.MediaBrowserCompat$CustomActionResultReceiver(this.app, str, actionCodeSettings, this.tenantId);
    }

    public final daU reauthenticate(FirebaseUser firebaseUser, AuthCredential authCredential) {
        ate.RemoteActionCompatParcelizer(authCredential);
        ate.RemoteActionCompatParcelizer(firebaseUser);
        // No instanceof dispatch here: the unwrapped credential goes straight to api with a dmB
        // callback, and without tenantId.
        return this.api.IconCompatParcelizer(this.app, firebaseUser, authCredential.MediaBrowserCompat$CustomActionResultReceiver(), new dmB(this));
    }

    private final boolean isTenantMismatch(String str) {
        dlt parsed = dlt.RemoteActionCompatParcelizer(str);
        // A null parse result counts as no mismatch. TextUtils.equals treats two nulls as equal,
        // so with no tenantId set, only a non-null parsed value mismatches; for example, tenantId
        // null and a parsed value "a" gives true.
        return parsed != null && !TextUtils.equals(this.tenantId, parsed.write());
    }

    public final daU linkWithCredential(FirebaseUser firebaseUser, AuthCredential authCredential) {
        ate.RemoteActionCompatParcelizer(firebaseUser);
        ate.RemoteActionCompatParcelizer(authCredential);
        AuthCredential innerCredential = authCredential.MediaBrowserCompat$CustomActionResultReceiver();
        if (innerCredential instanceof EmailAuthCredential) {
            EmailAuthCredential emailAuthCredential = (EmailAuthCredential) innerCredential;
            // Unlike signInWithCredential, the email branch tests read() against "password"
            // instead of MediaMetadataCompat(), and that branch also passes
            // firebaseUser.MediaMetadataCompat().
            return "password".equals(emailAuthCredential.read()) ? this.api.read(this.app, firebaseUser, emailAuthCredential.IconCompatParcelizer(), ate.RemoteActionCompatParcelizer(emailAuthCredential.MediaBrowserCompat$MediaItem()), firebaseUser.MediaMetadataCompat(), new dmB(this)) : isTenantMismatch(ate.RemoteActionCompatParcelizer(emailAuthCredential.MediaBrowserCompat$ItemReceiver())) ? dbc.RemoteActionCompatParcelizer(cGT.IconCompatParcelizer(new Status(17072))) : this.api.IconCompatParcelizer(this.app, firebaseUser, emailAuthCredential, new dmB(this));
        } else if (!(innerCredential instanceof PhoneAuthCredential)) {
            // Passes firebaseUser.MediaMetadataCompat() rather than tenantId; only the phone
            // branch below passes tenantId.
            return this.api.MediaBrowserCompat$CustomActionResultReceiver(this.app, firebaseUser, innerCredential, firebaseUser.MediaMetadataCompat(), new dmB(this));
        } else {
            return this.api.RemoteActionCompatParcelizer(this.app, firebaseUser, (PhoneAuthCredential) innerCredential, this.tenantId, new dmB(this));
        }
    }
}
