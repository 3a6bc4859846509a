package app.auth4;

import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.error.ErrorInfo;
import app.form.UiStateHolder;

import weltatra.android.locus.R;

/**
 * STAND-IN. The sign-in presenter that EmailAuthViewModel uses when Play services or Firebase
 * auth are not available. The real one talks to the account server, a sign-in service that this
 * build does not rebuild. This stand-in lets the auth screen run and signs nobody in: every
 * request ends in the view model's result state as a refused ("not signed in") error, and nothing
 * ever succeeds. Facebook and Google log-in are not offered through it.
 */
public final class LegacyAuthPresenter extends AuthPresenter {

    /** Error code of a request that the missing account server refused. */
    public static final int CODE_REFUSED = 11321;

    public LegacyAuthPresenter(EmailAuthViewModel viewModel) {
        super(viewModel);
    }

    /** Writes the refusal of one request into the view model's result state. */
    private void refuse(int titleRes) {
        ErrorInfo error = new ErrorInfo(CODE_REFUSED, "LegacyAuthPresenter");
        error.title = ResourceUtils.getStringRes(titleRes);
        error.message = ResourceUtils.getStringRes(R.string.auth_unsuccessful_desc);
        UiStateHolder.setError(getView().getResultState(), error);
    }

    /** Nothing was registered, so there is nothing to release. */
    @Override
    public void destroy() {
    }

    /** The e-mail form is shown, so a user who tries gets the refusal. */
    @Override
    public boolean I2() {
        return true;
    }

    @Override
    public boolean K2() {
        return false;
    }

    @Override
    public boolean L2() {
        return false;
    }

    @Override
    public void T2(EmailLoginValidator loginDetails) {
        refuse(R.string.auth_problem_log_in);
    }

    @Override
    public void U2(BaseDrawerActivity activity) {
        refuse(R.string.auth_problem_log_in);
    }

    @Override
    public void V2(BaseDrawerActivity activity) {
        refuse(R.string.auth_problem_log_in);
    }

    /** No user is signed in through this presenter, so a stored one can't be reloaded. */
    @Override
    public void Y2(LocusWorldUser user) {
        if (user != null) {
            refuse(R.string.auth_problem_account_re_login);
        }
    }

    @Override
    public void b3(String email) {
        refuse(R.string.auth_problem_send_email_reset_pass);
    }

    @Override
    public void c3(LocusWorldUser user) {
        refuse(R.string.auth_problem_send_email_verify);
    }

    /** Nobody is signed in on a server, so signing out only clears the result state. */
    @Override
    public void l3() {
        getView().getResultState().reset();
    }

    @Override
    public void m3(EmailLoginValidator loginDetails) {
        refuse(R.string.auth_problem_sign_up);
    }

    @Override
    public void w3(EmailLoginValidator loginDetails) {
        refuse(R.string.auth_validate_email_problem);
    }
}
