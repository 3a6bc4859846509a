/*
 * visit posts the request's DataContainer to license/libs or store through
 * ServerRequests.sendServerRequest, and that call records failures in this object's
 * fallbackErrorCode and responseContainer. finish reads that shared state. With no response
 * container it reports fallbackErrorCode, which is 0 if nothing set it. Otherwise it retries
 * through the ServerHelper, hands the response to ServerHelper.handleRequest, or reports a code to
 * the callback held in request.state.
 */
package app.server;

import android.text.SpannableStringBuilder;

import app.auth4.AuthManager;
import app.auth4.LocusWorldUser;
import app.account2.UserManager2;
import app.connectivity.StringUtils;
import app.livetrack2.ResponseHandler;
import app.map.codec.MapCodecController;
import app.locus.util2.LocusUtils;
import app.progress.TaskContext;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;
import app.toast.Toaster;
import app.util2.ServerHelper;
import callback.ResultCallback;
import app.core5.GeocachingHelper;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.v1.server.DataContainer;
import com.dradenia.locus.api.v1.server.ServerResponseStatus;

import geometry.model.TreeVisitor;

// Sends one server request and turns the response status into the next step or a result code.
public final class ServerRequestStep extends TreeVisitor {

    public final ServerHelper scheduler;
    public final MapCodecController request;
    public ServerResponseStatus lastResponse;
    /**
     * Code reported when no response container arrived: the HTTP status for a non-success or
     * bodiless reply, or 1808 after an exception.
     */
    public int fallbackErrorCode;
    /**
     * Every failure path of sendServerRequest leaves this null, and finish treats null as no
     * answer.
     */
    public DataContainer responseContainer;

    public ServerRequestStep(ServerHelper scheduler, MapCodecController request) {
        super(4);
        this.fallbackErrorCode = 0;
        this.responseContainer = null;
        this.scheduler = scheduler;
        this.request = request;
    }

    @Override
    public final void visit(TaskContext taskContext) {
        ResponseHandler responseHandler = new ResponseHandler(this, 9);
        MapCodecController module = this.request;
        DataContainer container = (DataContainer) module.listener;
        // Only the licence check sends no path parts; every other target passes request.extra as
        // path parts under store.
        if (((String) module.target).equals("verifyLicense")) {
            GeocachingHelper.getInstance();
            String url = GeocachingHelper.buildUrl("license/libs", null, null, null).toExternalForm();
            url.getClass();
            ServerRequests.sendServerRequest(url, container, responseHandler);
        } else {
            String[] extra = (String[]) this.request.extra;
            GeocachingHelper.getInstance();
            String url = GeocachingHelper.buildUrl("store", extra, null, null).toExternalForm();
            url.getClass();
            ServerRequests.sendServerRequest(url, container, responseHandler);
        }
    }

    @Override
    public final void finish() {
        ResultCallback appHelpers;
        appHelpers = (ResultCallback) this.request.state;
        if (this.responseContainer != null) {
            ServerResponseStatus serverResponseStatus = this.lastResponse;
            if (serverResponseStatus == null) {
                // 1818 marks a response container that came without a status object; the toast
                // appears only for released requests.
                int code = 1818;
                if (this.request.released) {
                    Toaster.showCodedError(11100, "empty lastResponse object");
                }
                appHelpers.handleCode(code);
                return;
            }
            int code = serverResponseStatus.code;
            ServerHelper serverHelper = this.scheduler;
            // Statuses 22 and 25 skip every check below and retry at the end of this block with
            // the attempt counter raised by one.
            if (code != 22 && code != 25) {
                // Before retrying, 50034 drops the signed-in user. 40132 keeps the user but marks
                // the email unverified and blanks the id token.
                if (code == 50034) {
                    AuthManager.INSTANCE.setUser(null);
                    serverHelper.executeRequestStep(this.request, serverHelper.attempt + 1);
                    return;
                }
                if (code == 40132) {
                    LocusWorldUser user = UserManager2.findCurrentUser(false);
                    if (user != null) {
                        user.emailVerified = false;
                        user.idToken = "";
                        AuthManager.INSTANCE.setUser(user);
                    }
                    serverHelper.executeRequestStep(this.request, serverHelper.attempt + 1);
                    return;
                }
                serverHelper.getClass();
                // Statuses 1 and 3021 are the only ones handed to ServerHelper.handleRequest; any
                // other status is reported to the callback as is.
                if (code != 1 && code != 3021) {
                    ServerResponseStatus failedResponse = this.lastResponse;
                    Logger.logWarning("notifyAboutFailedRequest(), response:" + failedResponse);
                    if (failedResponse != null) {
                        SpannableStringBuilder text = LocusUtils.buildMessage(failedResponse.code, null);
                        if (StringUtils.isNotEmpty(text)) {
                            int failedCode = failedResponse.code;
                            // There is no toast for 3042, 3043 or anything from 1001 to 1998, and
                            // none unless the request is released. For example, 1500 stays silent,
                            // while 2000 shows the text built from the code if that text is
                            // non-empty.
                            if (failedCode != 22 && failedCode != 3042 && failedCode != 3043
                                    && (failedCode <= 1000 || failedCode >= 1999) && this.request.released) {
                                ToastBuilder toast = new ToastBuilder(MessageType.ALERT, ToastDuration.SHORT, null, 4);
                                toast.text = text;
                                toast.show(0L);
                            }
                        }
                    }
                    appHelpers.handleCode(this.lastResponse.code);
                    return;
                }
                // A false result means the response matched no handled case, and that is reported
                // as 1819.
                boolean handled = ServerHelper.handleRequest(this.request, this.responseContainer);
                if (handled) return;
                if (this.request.released) {
                    Toaster.showCodedError(11102, "response do not match any option");
                }
                Logger.logError("executeRequestStep1(" + this.request + "), invalid result");
                appHelpers.handleCode(1819);
                return;
            }
            serverHelper.executeRequestStep(this.request, serverHelper.attempt + 1);
            return;
        }
        appHelpers.handleCode(this.fallbackErrorCode);
    }
}
