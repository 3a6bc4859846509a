/*
 * Renders one section of the backup screen as a three-argument composable lambda, where the second
 * and third arguments carry the composer and its changed flags. The variant chooses between
 * delegating to the activity's operation-state or date-range dialog and laying out a DualButton
 * row. Each row's labels come from string resources, and its click handlers are
 * BackupActionCallback instances with fixed action codes. Each branch first asks
 * ComposerUtils.shouldExecute whether to run and otherwise calls skipToGroupEnd. Every cached
 * callback is keyed on the activity, so it is rebuilt only when that reference changes.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import values.UnitValue;

public final class BackupContentLambda implements Function3 {
    // selects which section of the backup screen this lambda renders
    public final int variant;

    /**
     * Target of the delegated dialog calls and the remember key for every callback built here.
     */
    public final BackupManagerActivity activity;

    public BackupContentLambda(BackupManagerActivity backupManagerActivity, int variant) {
        this.variant = variant;
        this.activity = backupManagerActivity;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                // The first argument is ignored in every branch.
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Bits 0 and 4 are tested together. Flags 16 give (16 & 0x11) == 16, so the second
                // argument is false and the group may be skipped. Flags 17 or 0 give a value other
                // than 16 and request execution.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x11) != 16)) {
                    // Passes 0 as the callee's changed flags, so it receives no change information
                    // from this caller.
                    this.activity.showOperationStateDialog(composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj2;
                int flags2 = (Integer) obj3;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, flags2 & 1, (flags2 & 0x11) != 16)) {
                    // Variant 1 is a two-button row: 'set' with action 12 in the first pair,
                    // 'back' with action 13 in the second.
                    AnnotatedText text = new AnnotatedText(R.string.set, new AnnotatedText[0], 0L, 252);
                    boolean changed = composerImpl2.changed(this.activity);
                    Object next = composerImpl2.rememberedValue();
                    // Comparing against getEmpty tells a first pass apart from a stored value, so
                    // the callback is created once and then reused until the activity reference
                    // changes.
                    if (changed || next == Composer.Companion.getEmpty()) {
                        next = new BackupActionCallback(this.activity, 12);
                        composerImpl2.updateRememberedValue(next);
                    }
                    Function0 function0 = (Function0) next;
                    AnnotatedText text2 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    // This block reads the next remembered slot after the one above, so the two
                    // blocks must keep this order on every pass or each would read the other's
                    // callback.
                    boolean changed2 = composerImpl2.changed(this.activity);
                    Object next2 = composerImpl2.rememberedValue();
                    if (changed2 || next2 == Composer.Companion.getEmpty()) {
                        next2 = new BackupActionCallback(this.activity, 13);
                        composerImpl2.updateRememberedValue(next2);
                    }
                    // The mask arguments differ from the back-only calls (32776 and 8140 versus
                    // 32768 and 8143). In the last mask, the two low bits that flag the first two
                    // parameters as defaulted are cleared, because the first text and handler are
                    // supplied here.
                    ComponentsKt.DualButton(text, function0, false, text2, (Function0) next2, false, null, null, false, null, null, composerImpl2, 32776, 0, 8140);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj2;
                int flags3 = (Integer) obj3;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, flags3 & 1, (flags3 & 0x11) != 16)) {
                    AnnotatedText text3 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    boolean changed3 = composerImpl3.changed(this.activity);
                    Object next3 = composerImpl3.rememberedValue();
                    if (changed3 || next3 == Composer.Companion.getEmpty()) {
                        // Variant 2 shows only a back button, wired to action code 0.
                        next3 = new BackupActionCallback(this.activity, 0);
                        composerImpl3.updateRememberedValue(next3);
                    }
                    ComponentsKt.DualButton(null, null, false, text3, (Function0) next3, false, null, null, false, null, null, composerImpl3, 32768, 0, 8143);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj2;
                int flags4 = (Integer) obj3;
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl4, flags4 & 1, (flags4 & 0x11) != 16)) {
                    // Variant 3 mirrors variant 1, with a 'backup' label on action 10 and 'back'
                    // on action 11.
                    AnnotatedText text4 = new AnnotatedText(R.string.backup, new AnnotatedText[0], 0L, 252);
                    boolean changed4 = composerImpl4.changed(this.activity);
                    Object next4 = composerImpl4.rememberedValue();
                    if (changed4 || next4 == Composer.Companion.getEmpty()) {
                        next4 = new BackupActionCallback(this.activity, 10);
                        composerImpl4.updateRememberedValue(next4);
                    }
                    Function0 function02 = (Function0) next4;
                    AnnotatedText text5 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    boolean changed5 = composerImpl4.changed(this.activity);
                    Object next5 = composerImpl4.rememberedValue();
                    if (changed5 || next5 == Composer.Companion.getEmpty()) {
                        next5 = new BackupActionCallback(this.activity, 11);
                        composerImpl4.updateRememberedValue(next5);
                    }
                    ComponentsKt.DualButton(text4, function02, false, text5, (Function0) next5, false, null, null, false, null, null, composerImpl4, 32776, 0, 8140);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj2;
                int flags5 = (Integer) obj3;
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl5, flags5 & 1, (flags5 & 0x11) != 16)) {
                    AnnotatedText text6 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                    boolean changed6 = composerImpl5.changed(this.activity);
                    Object next6 = composerImpl5.rememberedValue();
                    if (changed6 || next6 == Composer.Companion.getEmpty()) {
                        // Variant 4 is another back-only row, here using action 9.
                        next6 = new BackupActionCallback(this.activity, 9);
                        composerImpl5.updateRememberedValue(next6);
                    }
                    ComponentsKt.DualButton(null, null, false, text6, (Function0) next6, false, null, null, false, null, null, composerImpl5, 32768, 0, 8143);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            // Every variant outside 0 to 4 falls through to the date-range dialog, again passing 0
            // as its changed flags.
            default:
                Composer composer6 = (Composer) obj2;
                int flags6 = (Integer) obj3;
                ComposerImpl composerImpl6 = (ComposerImpl) composer6;
                if (ComposerUtils.shouldExecute(composerImpl6, flags6 & 1, (flags6 & 0x11) != 16)) {
                    this.activity.showDateRangeDialog(composerImpl6, 0);
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
    }
}
