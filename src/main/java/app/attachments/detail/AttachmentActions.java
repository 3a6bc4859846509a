/*
 * Turns one AttachmentAction into the matching capture, recording or picking flow for an
 * attachment editor. dispatch branches on the action's ordinal. The two capture cases wrap a
 * launcher in a CaptureCallbackTask and hand that task to a Function1 runner. The picker cases
 * launch an ActivityResultLauncher with request parameters. The audio case shows an
 * AudioRecordingDialog wired to a fragment result listener. The host and the pathState and
 * listState holders are shared with every task and handler built here, while the launchers and
 * runners come from the caller and are only used.
 */
package app.attachments.detail;

import android.content.Context;
import android.os.Bundle;

import app.camera4.CameraUtils;
import app.dashboard.panel.UiActionHandler;
import app.dispatch5.DeviceUtils;
import app.filebrowser.FileBrowserIntents;
import app.filebrowser.SelectFilesParams;
import app.files2.FileTypes;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.ErrorReporter;
import app.picker.SelectPhotoParams;
import app.picker.SelectVideoParams;
import app.sound.AudioRecordingDialog;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import androidx.fragment.app.FragmentActivity;

import helpers.AppHelpers;

import media.MediaKind;

public final class AttachmentActions {
    public final Context context;
    /**
     * Launched by the video CaptureCallbackTask built in case 4; cameraRunner plays the same part
     * for photos in case 0.
     */
    public final androidx.activity.result.ActivityResultLauncher launcher;
    public final androidx.activity.result.ActivityResultLauncher attachRunner;
    public final AttachmentHost host;
    public final kotlin.jvm.functions.Function1 captureRunner;
    public final MutableState pathState;
    public final kotlin.jvm.functions.Function1 editRunner;
    public final androidx.activity.result.ActivityResultLauncher shareRunner;
    public final androidx.activity.result.ActivityResultLauncher pickRunner;
    public final MutableState listState;
    public final androidx.activity.result.ActivityResultLauncher deleteRunner;
    public final androidx.activity.result.ActivityResultLauncher cameraRunner;
    public final MutableState titleState;
    public final MutableState nameState;

    /**
     * Every argument is positional and the order differs from the field order, so a caller that
     * swaps two launchers of the same type still compiles but wires the wrong flow to an action.
     */
    public AttachmentActions(AttachmentHost host, MutableState titleState, MutableState nameState, kotlin.jvm.functions.Function1 captureRunner, androidx.activity.result.ActivityResultLauncher pickRunner, androidx.activity.result.ActivityResultLauncher attachRunner, kotlin.jvm.functions.Function1 editRunner, androidx.activity.result.ActivityResultLauncher deleteRunner, androidx.activity.result.ActivityResultLauncher shareRunner, androidx.activity.result.ActivityResultLauncher cameraRunner, MutableState pathState, MutableState listState, Context context, androidx.activity.result.ActivityResultLauncher launcher) {
        this.host = host;
        this.titleState = titleState;
        this.nameState = nameState;
        this.captureRunner = captureRunner;
        this.pickRunner = pickRunner;
        this.attachRunner = attachRunner;
        this.editRunner = editRunner;
        this.deleteRunner = deleteRunner;
        this.shareRunner = shareRunner;
        this.cameraRunner = cameraRunner;
        this.pathState = pathState;
        this.listState = listState;
        this.context = context;
        this.launcher = launcher;
    }

    /**
     * Ordinals 0 to 6 each select one flow, and any other ordinal only reports through
     * ErrorReporter. Each branch that starts an external picker first calls
     * FileTypes.unregisterListener(), and AttachmentFileImporter calls registerListener() when it
     * handles results.
     */
    public final void dispatch(AttachmentAction action) {
        int ordinal = action.ordinal();
        MutableState listState = this.listState;
        MutableState pathState = this.pathState;
        AttachmentHost host = this.host;
        switch (ordinal) {
            case 0:
                // The task's scope and pathState parameters receive this class's pathState and
                // listState in that order, matching the argument order of the
                // updateAttachmentPaths call in case 2; kind 0 makes the task build a .jpg path
                // and launch cameraRunner.
                CaptureCallbackTask photoTask = new CaptureCallbackTask(this.cameraRunner, host, pathState, listState, 0);
                // captureRunner receives the task rather than this method running it, so the
                // camera launch happens only when that runner invokes the task.
                this.captureRunner.invoke(photoTask);
                break;
            case 1:
                FileTypes.unregisterListener();
                SelectPhotoParams photoParams = new SelectPhotoParams(1, null);
                this.pickRunner.launch(photoParams, null);
                break;
            case 2:
                FragmentActivity activity = AppHelpers.findHostActivity(this.context, false);
                // Without a FragmentActivity there is no fragment manager to show the dialog, so
                // the method returns before any path is updated.
                if (activity == null) {
                    return;
                }
                DeviceUtils.updateAttachmentPaths(host, pathState, listState, MediaKind.AUDIO, ".m4a");
                // Read only after updateAttachmentPaths has run with AUDIO and .m4a, so the dialog
                // is given whatever pathState holds after that call.
                String targetPath = (String) pathState.getValue();
                UiActionHandler handler = new UiActionHandler(pathState, host, this.titleState, this.nameState, 14);
                // A fresh random key on each dispatch keeps this dialog's result from reaching a
                // listener registered by an earlier recording.
                String requestKey = CameraUtils.randomUuid();
                // The listener is registered before the dialog is shown so a result keyed by
                // requestKey is not missed, and passing the activity as lifecycle owner ties the
                // listener to that activity.
                activity.getSupportFragmentManager().setFragmentResultListener(requestKey, activity, new app.callbacks.OpcodeCallback(20, (Object) handler, (Object) activity, (Object) requestKey));
                AudioRecordingDialog dialog = new AudioRecordingDialog();
                // The same requestKey registered above goes into the arguments, and the two must
                // match for the dialog's result to reach the handler.
                Bundle arguments = new Bundle();
                arguments.putString("request_key", requestKey);
                arguments.putString("absolute_path", targetPath);
                arguments.putBoolean("auto_start", true);
                dialog.setArguments(arguments);
                GeocachingUtils.showDialogForClass(dialog, activity);
                break;
            case 3:
                FileTypes.unregisterListener();
                // This launcher's input is Unit, so no parameters are built.
                this.attachRunner.launch(Unit.INSTANCE, null);
                break;
            case 4:
                // Same pattern as case 0 but with kind 1, so the task builds a .mp4 path and
                // launches this.launcher once editRunner invokes it.
                CaptureCallbackTask videoTask = new CaptureCallbackTask(this.launcher, host, pathState, listState, 1);
                this.editRunner.invoke(videoTask);
                break;
            case 5:
                FileTypes.unregisterListener();
                SelectVideoParams videoParams = new SelectVideoParams();
                // SelectVideoParams are launched through deleteRunner.
                this.deleteRunner.launch(videoParams, null);
                break;
            case 6:
                FileTypes.unregisterListener();
                // The file browser is started through shareRunner over
                // FileBrowserIntents.sourcesLocal with the FK_ATTACHMENT key.
                SelectFilesParams filesParams = new SelectFilesParams(FileBrowserIntents.sourcesLocal, new String[0], false, "FK_ATTACHMENT", null);
                this.shareRunner.launch(filesParams, null);
                break;
            default:
                // Reached for any ordinal above 6; nothing is launched and no state is touched.
                ErrorReporter.reportUnexpected();
        }

    }
}
