/*
 * Draws one of two action buttons in a lazy list item, as a Compose Function3 of item scope,
 * composer and flags. kind 0 gives the log-trackable button and any other kind gives the notes
 * button; both remember a GcActionRunnable built from onClick, item and point, recreated only when
 * one of those changes, and pass it to ActionRow.ActionButton.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import app.dialog.BaseDrawerActivity;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.settings.AppSettings;
import app.ui6.AnnotatedText;
import app.values.Unit2;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class TrackableNotesRowLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    /**
     * Passed negated as the third ActionButton argument, where ActionRowLambda passes a constant
     * false, so true here gives false there.
     */
    public final boolean notesEnabled;
    public final BaseDrawerActivity item;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Point point;

    public TrackableNotesRowLambda(boolean z, kotlin.jvm.functions.Function0 function0, BaseDrawerActivity baseDrawerActivity, Point point, int kind) {
        this.kind = kind;
        this.notesEnabled = z;
        this.onClick = function0;
        this.point = point;
        this.item = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit2 unit = Unit2.INSTANCE;
        Object emptyValue = Composer.Companion.getEmpty();
        Point point = this.point;
        BaseDrawerActivity baseDrawerActivity = this.item;
        kotlin.jvm.functions.Function0 function0 = this.onClick;
        boolean z2 = this.notesEnabled;

        switch (this.kind) {
            case 0: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                // Flags masked with 17 equal to 16 make this false and let shouldExecute skip; 17
                // gives true and draws. Bit 0 is passed separately.
                boolean z3 = (intValue & 17) != 16;
                int bit = intValue & 1;

                androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, bit, z3)) {
                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.log_trackable);
                    boolean z4 = !z2;
                    // All three checks run because of |. notesEnabled is not among them, and the
                    // runnable does not need it, since it goes to ActionButton directly.
                    boolean changed = impl.changed(function0) | impl.changedInstance(baseDrawerActivity) | impl.changedInstance(point);
                    Object value = impl.rememberedValue();

                    if (changed || value == emptyValue) {
                        // GcActionRunnable kind 4 here, kind 1 for the notes button.
                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 4);
                        impl.updateRememberedValue(value);
                    }
                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    // Ends with 0 where ActionRowLambda's buttons end with 4; both pass 24640
                    // before it.
                    actionRow.ActionButton(R.drawable.ic_gc_item_trackable, icon, z4, (kotlin.jvm.functions.Function0) value, impl, 24640, 0);
                } else {
                    impl.skipToGroupEnd();
                }

                return unit;
            }

            default: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                boolean z3 = (intValue & 17) != 16;
                int bit = intValue & 1;

                androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, bit, z3)) {
                    // The label is built directly from R.string.notes, whereas the trackable
                    // branch asks AppSettings for its text.
                    AnnotatedText icon = new AnnotatedText(R.string.notes, new AnnotatedText[0], 0L, 252);
                    boolean z4 = !z2;
                    boolean changed = impl.changed(function0) | impl.changedInstance(baseDrawerActivity) | impl.changedInstance(point);
                    Object value = impl.rememberedValue();

                    if (changed || value == emptyValue) {
                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 1);
                        impl.updateRememberedValue(value);
                    }
                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_gc_note, icon, z4, (kotlin.jvm.functions.Function0) value, impl, 24640, 0);
                } else {
                    // Skips this group's content when shouldExecute declines to draw.
                    impl.skipToGroupEnd();
                }

                return unit;
            }

        }
    }
}
