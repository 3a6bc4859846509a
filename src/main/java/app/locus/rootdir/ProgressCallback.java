/*
 * Compose restart lambda that calls RootDirHelper.DirSelectionView again with the activity, both
 * RootDirs and the callback it captured when the composer reruns that scope.
 */
package app.locus.rootdir;

import runtime.ComposerUtils;

import app.dialog.BaseDrawerActivity;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.values.Unit2;

public final class ProgressCallback implements Function2 {

    public final int kind;

    public final RootDirHelper helper;

    public final BaseDrawerActivity activity;

    public final RootDir firstDir;

    public final RootDir secondDir;

    public final Function1 callback;

    /**
     * The changed flags of the original call; invoke ORs in bit 1 before
     * ComposerUtils.updateChangedFlags, so a stored 4 is passed on as 5.
     */
    private final int changed;

    public ProgressCallback(RootDirHelper helper, BaseDrawerActivity activity, RootDir firstDir, RootDir secondDir, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
        this.helper = helper;
        this.activity = activity;
        this.firstDir = firstDir;
        this.secondDir = secondDir;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj supplies the composer. The flags come from the caller's changed value, whatever obj2 holds.
        this.helper.DirSelectionView(activity, firstDir, secondDir, callback, (Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1));
        return Unit2.INSTANCE;
    }
}
