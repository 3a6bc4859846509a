package permission;

import android.view.ActionMode;
import androidx.compose.ui.window.PopupLayout;
import alerts.AlertHolder;
import alerts.AlertOwnerHolder;
import callbacks.ActionHandler;
import app.fs.PathPreconditionsKt;
import com.dradenia.locus.settings.ui.SettingsCategoryId;
import app.auth4.TargetHolder;
import common.HostActivity;
import app.locus.util2.LocusUtils;
import dialogs.ContentDialog;
import dispatch.DispatchTicket;
import executors.ExecutorResource;
import kotlin.jvm.functions.Function0;
import app.overlay.TrackItem;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import jobs.Job;
import launchers.LauncherHolder;
import weltatra.android.locus.R;
import util.ThrowHelpers;
import app.convert.LooseValueParser;
import trackrecord.TrackRecordProfiles;
import records.EventRecord;
import app.track5.RecordingController;
import app.track5.TrackRecordProfile;
import results.Launcher;
import androidx.compose.runtime.MutableState;
import scroll.ScrollHandle;
import scroll.StoreViewModel;
import scroll.TrackEditorViewModel;
import sessions.ActionSession;
import targets.ComposeHolder;
import targets.ComposeTarget;
import tasks.PageOptions;
import tasks.StartupTask;
import app.textmenu2.ViewActionHolder;
import touch.TouchHandler;
import widgets.DialogContent;
import app.ui8.SettingsHolder;

/** Kinds of DisposeAction that no site of the program builds (lines as the first commit wrote them). */
final class DisposeActionUnbuiltCases {
    public int kind;
    public Object target;

    public final void dispose() {
        int kind = this.kind;
        boolean interrupted = false;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((MultiPermissionRequest) obj).launcher = null;
                return;
            case 1:
                ExecutorResource executorResource = (ExecutorResource) obj;
                // Closable resources are closed directly. Only other ExecutorService instances
                // take the shutdown path, and anything else is reported as unsupported.
                if (executorResource instanceof AutoCloseable) {
                    executorResource.close();
                    return;
                }
                if (!((Object) executorResource instanceof ExecutorService)) {
                    PathPreconditionsKt.reportUnsupported();
                    return;
                }
                ExecutorService executorService = (ExecutorService) (Object) executorResource;
                // The shared common pool is left running.
                if (executorService == ForkJoinPool.commonPool()) {
                    return;
                }
                boolean terminated = executorService.isTerminated();
                if (terminated) {
                    return;
                }
                executorService.shutdown();
                terminated = false;
                // Waits in one-day slices until termination. The first interrupt triggers
                // shutdownNow once, and later interrupts just keep waiting.
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // The interrupt consumed by the loop is restored on the calling thread.
                if (!interrupted) {
                    return;
                }
                Thread.currentThread().interrupt();
                return;
            case 2:
                Job job = ((SettingsHolder) obj).job;
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
            case 3:
                SettingsCategoryId settingsCategoryId = (SettingsCategoryId) obj;
                long id = settingsCategoryId.getId();
                boolean isCurrent = true;
                // Only id 41 acts. The extra string is parsed with fallback 0.
                if (id == 41) {
                    int profileIndex = LooseValueParser.parseIntOr(0, settingsCategoryId.getExtra());
                    boolean isRecording = RecordingController.isRecording;
                    TrackRecordProfile trackRecordProfiles = TrackRecordProfiles.createProfile(profileIndex);
                    TrackRecordProfile profile = RecordingController.getProfile();
                    TrackRecordProfile validProfile = trackRecordProfiles;
                    // The profile is made current only when its id matches the controller's
                    // profile. It is saved either way, with that flag.
                    if (profile.id != validProfile.id) {
                        isCurrent = false;
                    }
                    if (isCurrent) {
                        RecordingController.setProfile(validProfile);
                        TrackItem item = LocusUtils.getSettings().getTrackItemById(999899899L);
                        if (item != null) {
                            item.initStyle();
                        }
                    }
                    LocusUtils.getDataStore().getProfileStore().save(validProfile, isCurrent);
                    return;
                }
                return;
            case 4:
                Launcher launcher = ((LauncherHolder) obj).launcher;
                if (launcher != null) {
                    launcher.unregister();
                    return;
                } else {
                    ThrowHelpers.illegalState("Launcher has not been initialized");
                    return;
                }
            case 6:
                ((TrackEditorViewModel) obj).pending = null;
                return;
            case 7:
                StoreViewModel storeViewModel = (StoreViewModel) obj;
                DispatchTicket dispatchTicket = storeViewModel.ticket;
                // The ticket is marked inactive before being dropped. The field is cleared even if
                // it was already null.
                if (dispatchTicket != null) {
                    dispatchTicket.active = false;
                }
                storeViewModel.ticket = null;
                return;
            case 8:
                final ScrollHandle scrollHandle = (ScrollHandle) obj;
                // The handle is marked disposed and its count zeroed before it leaves the owner's
                // set. The child is then detached and unlinked.
                scrollHandle.disposed = true;
                scrollHandle.count = 0;
                scrollHandle.owner.handles.remove(scrollHandle);
                ScrollHandle child = scrollHandle.child;
                if (child != null) {
                    child.detach();
                }

                scrollHandle.child = null;
                return;
            // Kinds 9, 11, 12 and 13 all just invoke the ActionRunner.
            case 11:
                ((ActionRunner) obj).invoke();
                return;
            case 15:
                ((PageOptions) obj).clear();
                return;
            case 16:
                EventBus.getDefault().unregister((EventRecord) obj);
                return;
            case 17:
                ((MutableState) obj).setValue(false);
                return;
            case 18:
                TouchHandler touchHandler = (TouchHandler) obj;
                touchHandler.firstTouch = null;
                touchHandler.lastTouch = null;
                touchHandler.activeTouch = null;
                return;
            case 19:
                ViewActionHolder viewActionHolder = (ViewActionHolder) obj;
                ActionSession actionSession = viewActionHolder.session;
                // Any pending handler is cancelled before the session is reset. The action mode is
                // finished and then dropped.
                ActionHandler actionHandler = actionSession.handler;
                if (actionHandler != null) {
                    actionHandler.cancel();
                }
                actionSession.reset();
                ActionMode actionMode = viewActionHolder.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                viewActionHolder.actionMode = null;
                return;
            case 20:
                // Closes the alert currently held in alertState, if there is one.
                AlertHolder alertHolder = (AlertHolder) ((MutableState) ((AlertOwnerHolder) obj).alertState).getValue();
                if (alertHolder != null) {
                    alertHolder.close();
                    return;
                }
                return;
            case 21:
                // Runs every callback in list order. An empty list does nothing, and a callback
                // that throws stops the rest.
                Iterator it = ((List) obj).iterator();
                while (it.hasNext()) {
                    ((Function0) it.next()).invoke();
                }
                return;
            case 22:
                ((ComposeTarget) (ComposeHolder) obj).applyState(8, true, true);
                return;
            case 23:
                ((HostActivity) ((TargetHolder) obj)).setCallback(null);
                return;
            case 24:
                // Dismisses first, then releases the content.
                ContentDialog contentDialog = (ContentDialog) obj;
                contentDialog.dismiss();
                contentDialog.content.release();
                return;
            case 25:
                PopupLayout popupLayout = (PopupLayout) obj;
                popupLayout.e();
                popupLayout.setTag(R.id.view_tree_lifecycle_owner, null);
                // removeViewImmediate removes the popup synchronously, before dispose returns.
                popupLayout.O0.removeViewImmediate(popupLayout);
                return;
            case 26:
                StartupTask startupTask = (StartupTask) obj;
                // Cancels first, then sets runningState to false.
                startupTask.cancel();
                ((MutableState) startupTask.runningState).setValue(false);
                return;
            default:
                // Any kind above 27 treats the target as a DialogContent: it is dismissed first,
                // then its content is released.
                DialogContent dialogContent = (DialogContent) obj;
                dialogContent.dismiss();
                dialogContent.content.release();
                return;
        }
    }
}
