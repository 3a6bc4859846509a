/*
 * Delivers a callback's success and failure results to a target object, with the branch picked by
 * the kind fixed at construction. Each kind casts target to the type it expects, so a kind paired
 * with the wrong target fails with ClassCastException at the cast. Failure branches show a toast,
 * log at a level gated by the default log category, post a ResourceError to a view model's
 * tracker, or store the error on a purchase task. Success branches store a token or user, post a
 * ResourceSuccess, restart a sync task, set sync screen state, or launch a coroutine.
 */
package app.loading;

import androidx.lifecycle.ViewModelKt;

import app.dbsync.SyncScreenState;
import app.dbsync.SyncViewModel;
import app.profile.ItemCountViewModel;
import app.account2.PurchaseTask;
import app.storeitems.StoreItemsHelper;
import app.resource.Callback2;
import app.resource.ResourceError;
import app.resource.ResourceSuccess;
import app.error.ErrorInfo;
import app.ui2.SuspendTask;
import app.form.UiStateHolder;
import app.auth4.LocusWorldUser;
import app.toast.Toaster;

import com.dradenia.android.library.dbData.sync.ui.ActionDbSync;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.api.v1.client.ClientData;
import com.dradenia.locus.api.v2.client.ClientInfoContainer;
import com.dradenia.locus.api.v2.client.ClientUser;
import com.dradenia.locus.api.v2.server.data.StoreVoucherDetail;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.dispatch20.PathUtils;

import java.util.ArrayList;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionCallback implements Callback2 {

        /**
         * Picks the branch in both onFailed and onSuccess, so one value must fit target for both
         * paths.
         */
        public final int kind;
        /**
         * Receives the result, and its runtime type depends on kind: for example an
         * ItemCountViewModel for kind 2, a PurchaseTask for kind 3 and a SyncViewModel on success
         * of kind 5.
         */
        public final Object target;

        public ActionCallback(Object target, int kind) {
                this.kind = kind;
                this.target = target;
        }

        @Override
        public final void onFailed(ErrorInfo result) {
                int kind = this.kind;
                // A null result throws NullPointerException here, before any branch runs.
                result.getClass();
                switch (kind) {
                        case 0:
                                Toaster.showMessage(result);
                                return;
                        case 1: {
                                LogCategory category = LogCategory.DEFAULT;
                                // Kind 1 logs only when the default category's priority level is
                                // at most 6. The same check uses 3 for the debug branch and 5 for
                                // the warning branch.
                                if (category.priority.level <= 6) {
                                        // A null Logger.instance falls back to
                                        // LoggerDefault.INSTANCE.
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).logE(Logger.tag(category, null), "onFailed(), result: " + result, null);
                                }
                                return;
                        }
                        case 2: {
                                LogCategory category = LogCategory.DEFAULT;
                                if (category.priority.level <= 3) {
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.tag(category, null), "onFailed(), onFailed: " + result, null);
                                }
                                int code = result.code;
                                ItemCountViewModel context = (ItemCountViewModel) this.target;
                                // Code 10601 goes to onCancelled and is not posted. Any other code
                                // reaches the tracker as a ResourceError with a null second
                                // argument.
                                if (code == 10601) {
                                        context.onCancelled();
                                } else {
                                        context.tracker.post(new ResourceError(result, null));
                                }
                                return;
                        }
                        // Kind 3 only records the error in the task's extra field and logs
                        // nothing.
                        case 3:
                                ((PurchaseTask) this.target).extra = result;
                                return;
                        // Kind 4 drops the failure without logging.
                        case 4:
                                break;
                        case 5:
                                if (result.code != 10601) {
                                        throw new IllegalStateException("case 5 not written");
                                }
                                break;
                        case 6:
                                throw new IllegalStateException("case 6 not written");
                        case 7:
                                throw new IllegalStateException("case 7 not written");
                        // Kind 8 logs through error() with a tag from Logger.buildTag, unlike kind
                        // 1's logE with Logger.tag, under the same level-6 gate.
                        case 8: {
                                LogCategory category = LogCategory.DEFAULT;
                                if (category.priority.level <= 6) {
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), PathUtils.concat("onFailed(", result, ")"), null);
                                }
                                return;
                        }
                        // Any kind without its own case, including negative values, logs a warning
                        // when the level is at most 5.
                        default: {
                                LogCategory category = LogCategory.DEFAULT;
                                if (category.priority.level <= 5) {
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).logW(Logger.tag(category, null), "onFailed(), res: " + result, null);
                                }
                                return;
                        }
                }
        }

        @Override
        public final void onSuccess(Object result) {
                switch (kind) {
                        // Kind 0 expects a user object and only null-checks it. It then launches
                        // SuspendTask in the LoadViewModel's viewModelScope, so the work is
                        // cancelled when the view model is cleared.
                        case 0: {
                                ((LocusWorldUser) result).getClass();
                                LoadViewModel model = (LoadViewModel) target;
                                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(model), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendTask(model, null, 8));
                                return;
                        }
                        // Kind 1 writes the string result into the container's client user. A null
                        // token or a null client user throws NullPointerException before setToken.
                        case 1: {
                                String token = (String) result;
                                token.getClass();
                                ClientUser clientUser = ((ClientInfoContainer) target).getClientUser();
                                clientUser.getClass();
                                clientUser.setToken(token);
                                return;
                        }
                        // Success counterpart of kind 2's failure path: the user is logged at
                        // debug level and posted as a ResourceSuccess with a null first argument.
                        case 2: {
                                LocusWorldUser user = (LocusWorldUser) result;
                                user.getClass();
                                LogCategory category = LogCategory.DEFAULT;
                                if (category.priority.level <= 3) {
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.tag(category, null), "onSuccess(), onSuccess: " + user, null);
                                }
                                ((ItemCountViewModel) this.target).tracker.post(new ResourceSuccess(null, user));
                                return;
                        }
                        // Kind 3 stores the user in the task's result field, the counterpart of
                        // the extra field set on failure.
                        case 3: {
                                LocusWorldUser user = (LocusWorldUser) result;
                                user.getClass();
                                ((PurchaseTask) this.target).result = user;
                                return;
                        }
                        // Kind 4 restarts the sync action's task with true, but only when getTask
                        // returns one. With no task the success has no effect.
                        case 4: {
                                ((LocusWorldUser) result).getClass();
                                TaskAction task = ((ActionDbSync) this.target).getTask();
                                if (task != null) {
                                        task.restart(true);
                                }
                                return;
                        }
                        // Kind 5 sets the view model's state flow to START_SYNC, which notifies
                        // the flow's collectors.
                        case 5: {
                                ((LocusWorldUser) result).getClass();
                                MutableStateFlow state = ((SyncViewModel) this.target).state;
                                SyncScreenState syncScreenState = SyncScreenState.START_SYNC;
                                state.getClass();
                                state.setValue(syncScreenState);
                                return;
                        }
                        case 6: {
                                throw new IllegalStateException("case 6 not written");
                        }
                        case 7: {
                                throw new IllegalStateException("case 7 not written");
                        }
                        // Kind 8 stores the string result as the ClientData's secondaryToken, and
                        // a null token throws first.
                        case 8: {
                                String token = (String) result;
                                token.getClass();
                                ((ClientData) this.target).secondaryToken = token;
                                return;
                        }
                        default: {
                                throw new IllegalStateException("case " + kind + " not written");
                        }
                }
        }
}
