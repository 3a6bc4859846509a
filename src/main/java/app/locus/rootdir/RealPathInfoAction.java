/*
 * Runs on the main thread in one of two roles, chosen by constructor. Kind 0 (activity, RootDir,
 * size, free space) builds an INFO dialog whose message is a styled real-path heading, a blank
 * line, the absolute path and two labelled size lines, then shows it. Kind 1 (SizeHolder, two
 * longs, CallbackWrapper) stores the values in the holder's size state, clears its loading flag
 * and passes that state to the wrapper's callback if one is set. owner and source are cast per
 * kind, so a mismatch between kind and argument types throws ClassCastException.
 */
package app.locus.rootdir;

import app.ads.GeneralUtilsKt;

import android.text.SpannableStringBuilder;

import app.context.ResourceUtils;

import app.dialog.BaseDrawerActivity;

import weltatra.android.locus.R;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.dispatch17.CallbackWrapper;
import app.dispatch17.SizeHolder;

import app.values.Unit2;

public final class RealPathInfoAction implements Function0 {

    public final int kind;

    /**
     * A BaseDrawerActivity for kind 0 and a SizeHolder for kind 1.
     */
    public final Object owner;

    /**
     * A RootDir for kind 0 and a CallbackWrapper for kind 1.
     */
    public final Object source;

    /**
     * The total size in both kinds: shown on the size line, or stored as the state's size.
     */
    public final long firstValue;

    /**
     * The free disk space for kind 0; for kind 1 it is stored in the state's freeSpace field.
     */
    public final long secondValue;

    public RealPathInfoAction(BaseDrawerActivity owner, RootDir source, long firstValue, long secondValue) {
        kind = 0;
        this.owner = owner;
        this.source = source;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public RealPathInfoAction(SizeHolder owner, long firstValue, long secondValue, CallbackWrapper source) {
        kind = 1;
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                BaseDrawerActivity activity = (BaseDrawerActivity) owner;
                RootDir rootDir = (RootDir) source;
                long space = firstValue;
                long freeSpace = secondValue;
                DialogBuilder dialog = new DialogBuilder(activity, DialogType.INFO, null);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // The heading comes from string resources and is styled before the path is
                // appended, so it sits above the blank line and the path.
                GeneralUtilsKt.appendStyledText(sb, ResourceUtils.getString(R.string.pref_set_root_real_path), 0.0f, null, 1, 0, false, false, 246);
                sb.append("\n\n");
                sb.append(rootDir.dir.getAbsolutePath());
                // The size line is appended before the free-space line, and this order sets the
                // order of the two lines in the dialog.
                RootDirHelper.appendFreeSpace(sb, R.string.size, space);
                RootDirHelper.appendFreeSpace(sb, R.string.free_disk_space, freeSpace);
                dialog.message = sb;
                DialogBuilder.show(dialog);
                return Unit2.INSTANCE;
            default: {
                CallbackWrapper wrapper = (CallbackWrapper) source;
                long totalSizeBytes = firstValue;
                long occupiedSpace = secondValue;
                SizeHolder holder = (SizeHolder) owner;
                // All three state fields are written before the callback runs, so the callback
                // never sees loading still set or stale sizes.
                holder.getSizeState().loading = false;
                holder.getSizeState().size = totalSizeBytes;
                holder.getSizeState().freeSpace = occupiedSpace;
                Function1 function1 = wrapper.options.getCallback();
                // The callback is optional: with none set, the state is still updated but nobody
                // is notified.
                if (function1 != null) {
                    function1.invoke(holder.getSizeState());
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
