/*
 * Dispatches a two-argument Compose content call to one of several renderings of the backup
 * screen, chosen by the fixed variant code. Variants 0, 1 and any code above 3 forward straight to
 * a method on the held activity. Variants 2 and 3 build a DualButton row whose click handlers are
 * BackupActionCallback objects, cached in the composer's remembered slots and keyed on the
 * activity. Every branch returns the Unit singleton so the object can stand in as a Kotlin
 * Function2.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import values.UnitValue;

public final class BackupActionLambda implements Function2 {

    // selects which composable content this lambda renders
    public final int variant;

    /**
     * Receiver for the forwarded render calls, and also the key passed to changed(), so a
     * different activity instance forces the cached callbacks to be rebuilt.
     */
    public final BackupManagerActivity activity;

    public BackupActionLambda(BackupManagerActivity backupManagerActivity, int variant) {
        this.variant = variant;
        this.activity = backupManagerActivity;
    }

    /**
     * Stores the same two fields as the two-argument constructor; the middle int is discarded, so
     * only the last argument picks the branch.
     */
    public BackupActionLambda(BackupManagerActivity backupManagerActivity, int ignored, int variant) {
        this.variant = variant;
        this.activity = backupManagerActivity;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // The caller's flags in obj2 are not read here; a fixed 1 goes through
                // ChangedFlags.update instead.
                this.activity.renderContent(composer, ChangedFlags.update(1));
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                this.activity.showDateRangeDialog(composer2, ChangedFlags.update(1));
                return UnitValue.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                int flags = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer3;
                // In Compose's changed-flag scheme, low bits equal to 2 mark unchanged arguments.
                // With flags 2 the second argument is false and bit 0 is clear, so the group may
                // be skipped; with flags 3, bit 0 is set and execution is asked for.
                if (ComposerUtils.shouldExecute(composerImpl, 1 & flags, (flags & 3) != 2)) {
                    AnnotatedText text2 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    boolean changed = composerImpl.changed(this.activity);
                    Object next = composerImpl.rememberedValue();
                    // A callback with action code 19 is built only when the activity changed or
                    // the slot is still empty; otherwise the stored one is reused across
                    // recompositions.
                    if (changed || next == Composer.Companion.getEmpty()) {
                        next = new BackupActionCallback(this.activity, 19);
                        composerImpl.updateRememberedValue(next);
                    }
                    ComponentsKt.DualButton(null, null, false, text2, (Function0) next, false, null, null, false, null, null, composerImpl, 32768, 0, 8143);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                int flags2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl2, 1 & flags2, (flags2 & 3) != 2)) {
                    AnnotatedText text3 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    boolean changed2 = composerImpl2.changed(this.activity);
                    // Remembered slots are read by position, so the 'back' block (action 16) must
                    // stay before the 'how to' block (action 17) on every pass, or each would pick
                    // up the other's cached handler.
                    Object next2 = composerImpl2.rememberedValue();
                    if (changed2 || next2 == Composer.Companion.getEmpty()) {
                        next2 = new BackupActionCallback(this.activity, 16);
                        composerImpl2.updateRememberedValue(next2);
                    }
                    Function0 function0 = (Function0) next2;
                    AnnotatedText text = new AnnotatedText(R.string.how_to, new AnnotatedText[0], 0L, 252);
                    boolean changed3 = composerImpl2.changed(this.activity);
                    Object next3 = composerImpl2.rememberedValue();
                    if (changed3 || next3 == Composer.Companion.getEmpty()) {
                        next3 = new BackupActionCallback(this.activity, 17);
                        composerImpl2.updateRememberedValue(next3);
                    }
                    // Unlike variant 2, this row fills both the second text/handler pair (back)
                    // and the third pair (how to), which is why both mask arguments differ from
                    // the back-only call.
                    ComponentsKt.DualButton(null, null, false, text3, function0, false, text, (Function0) next3, false, null, null, composerImpl2, 134250496, 0, 7375);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                // Any variant other than 0 to 3 lands here and shows the operation state dialog.
                this.activity.showOperationStateDialog(composer5, ChangedFlags.update(1));
                return UnitValue.INSTANCE;
        }
    }
}
