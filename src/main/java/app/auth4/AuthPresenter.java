package app.auth4;

import app.dialog.BaseDrawerActivity;


/**
 * Base of the sign-in presenters that EmailAuthViewModel keeps as its {@code authClient}
 * (FirebaseAuthPresenter when Play services and Firebase auth are available, LegacyAuthPresenter
 * otherwise). The view model is the object held in {@link #a}.
 *
 * <p>The presenters implement the short members below; the screens call them through the named
 * entry points at the end of this class.
 */
public abstract class AuthPresenter extends TargetHolder {

    public AuthPresenter(Object viewModel) {
        super(viewModel);
    }

    /** The view model this presenter reports to (its result and e-mail states). */
    public final EmailAuthViewModel getView() {
        return (EmailAuthViewModel) a;
    }

    /** Releases what the presenter registered; called when the view model is cleared. */
    public abstract void destroy();

    /** True when log-in with e-mail and password is offered. */
    public abstract boolean I2();

    /** True when log-in with Facebook is offered. */
    public abstract boolean K2();

    /** True when log-in with Google is offered. */
    public abstract boolean L2();

    /** Logs in with the e-mail and password of the validated details. */
    public abstract void T2(EmailLoginValidator loginDetails);

    /** Starts the Facebook log-in from the activity. */
    public abstract void U2(BaseDrawerActivity activity);

    /** Starts the Google log-in from the activity. */
    public abstract void V2(BaseDrawerActivity activity);

    /** Reloads the details of the signed-in user. */
    public abstract void Y2(LocusWorldUser user);

    /** Sends the password-reset e-mail to the address. */
    public abstract void b3(String email);

    /** Sends the verification e-mail to the user's address. */
    public abstract void c3(LocusWorldUser user);

    /** Signs out. */
    public abstract void l3();

    /** Signs up with the e-mail and password of the validated details. */
    public abstract void m3(EmailLoginValidator loginDetails);

    /** Checks the e-mail address and fills the sign-in providers known for it. */
    public abstract void w3(EmailLoginValidator loginDetails);

    public final boolean isEmailLoginSupported() {
        return I2();
    }

    public final boolean isFacebookLoginSupported() {
        return K2();
    }

    public final boolean isGoogleLoginSupported() {
        return L2();
    }

    public final void logInWithEmail(EmailLoginValidator credentials) {
        T2(credentials);
    }

    public final void logout() {
        l3();
    }

    /**
     * The "forgot password" actions of the auth screen call this with the entered e-mail: it sends
     * the password-reset e-mail.
     */
    public final void signIn(String email) {
        b3(email);
    }
}
