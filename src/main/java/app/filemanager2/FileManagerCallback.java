/*
 * Acts on the root directory of the holder's target, choosing by kind and ignoring its argument.
 * Kind 0 builds a question dialog whose message embeds the app name. Its Select button hands the
 * root dir and the fragment to a TaggedDispatcher, and its Later button closes the dialog. Any
 * other kind passes the root dir and the host's FileManagerActivity to a DialogLaunchAction, run
 * through ViewUtils.runWithActivity. Both branches return Boolean.TRUE.
 */
package app.filemanager2;

import android.text.SpannableStringBuilder;

import app.dialog.AppDialog;
import app.dispatch9.TaggedDispatcher;
import app.layout.compose.ErrorReporter;
import app.context.ResourceUtils;
import app.locus.rootdir.DialogLaunchAction;
import app.locus.rootdir.DirSelectionViewHolder;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.fileManager.FileManagerActivity;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

public final class FileManagerCallback
    implements Function1
{
    public final int kind;
    public final BaseFileManagerFragment host;
    public final DirSelectionViewHolder source;

    public FileManagerCallback(BaseFileManagerFragment host, DirSelectionViewHolder source, int kind) {
        this.kind = kind;
        this.host = host;
        this.source = source;
    }

    @Override
    public final Object invoke(Object arg0)
   {
        switch (kind)
        {
            case 0:
                {
                    androidx.fragment.app.Fragment fragment = host;
                    DirSelectionViewHolder holder = source;
                    RootDir rootDir = holder.target.rootDir;
                    SpannableStringBuilder message = new SpannableStringBuilder();
                    String appName;
                    // Looking up the app name may throw. The failure is logged at error priority 6
                    // when the CORE category's minimum level allows it, through LoggerDefault if
                    // no Logger instance is installed, and the text falls back to "App".
                    try {
                        appName = ResourceUtils.getString(R.string._app_name);
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "appName", e);
                        }
                        appName = "App";
                    }
                    message.append(ResourceUtils.getStringFormat(new Object[]{appName}, R.string.file_manager_set_root_dir_info_X));
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached, so this branch has to run while the host is attached.
                    DialogBuilder dialogBuilder = new DialogBuilder(fragment.requireContext(), DialogType.QUESTION, null);
                    dialogBuilder.message = message;
                    TaggedDispatcher onSelect = new TaggedDispatcher(7, rootDir, fragment);
                    dialogBuilder.positiveTextRes = R.string.select;
                    dialogBuilder.positiveListener = onSelect;
                    app.dialog.OnDialogButtonClick onLater = AppDialog.CLOSE;
                    dialogBuilder.negativeTextRes = R.string.later;
                    dialogBuilder.negativeListener = onLater;
                    DialogBuilder.show(dialogBuilder);
                    break;
                }
            default:
                {
                    BaseFileManagerFragment fragment = host;
                    DirSelectionViewHolder holder = source;
                    RootDirHelper helper = RootDirHelper.INSTANCE;
                    FileManagerActivity activity = fragment.getFileManagerActivity();
                    RootDir rootDir = holder.target.rootDir;
                    // rootDir is read from the holder each time the callback runs, not when it was
                    // built, so later changes to the target are picked up.
                    ViewUtils.runWithActivity(activity, new DialogLaunchAction(rootDir, activity));
                    break;
                }
        }
        // The same TRUE comes back whichever kind ran and whatever argument was passed.
        return Boolean.TRUE;
    }
}
