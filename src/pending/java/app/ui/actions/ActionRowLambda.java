/*
 * Draws one action button inside a lazy list item, as a Compose Function3 taking the item scope,
 * the composer and an int of flags. kind chooses the button: 0 is log visit with the field-notes
 * icon, 1 is the geocache offlinizer, and any other value, including the 2 set by the second
 * constructor, is add to calendar. Each branch remembers a GcActionRunnable built from onClick,
 * item and point, and hands it to ActionRow.ActionButton as the click action.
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

public final class ActionRowLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final BaseDrawerActivity item;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Point point;

    /**
     * kind must be 0 or 1 to reach the first two branches; anything else draws the calendar
     * button.
     */
    public ActionRowLambda(kotlin.jvm.functions.Function0 function0, BaseDrawerActivity baseDrawerActivity, Point point, int kind) {
        this.kind = kind;
        this.onClick = function0;
        this.item = baseDrawerActivity;
        this.point = point;
    }

    // kind 2
    public ActionRowLambda(kotlin.jvm.functions.Function0 function0, Point point, BaseDrawerActivity baseDrawerActivity) {
        this.kind = 2;
        this.onClick = function0;
        this.point = point;
        this.item = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;

        Unit2 unit = Unit2.INSTANCE;
        // rememberedValue returns this marker while nothing is stored in the slot, which forces
        // the first GcActionRunnable to be created.
        Object emptyValue = Composer.Companion.getEmpty();
        BaseDrawerActivity baseDrawerActivity = this.item;
        Point point = this.point;
        kotlin.jvm.functions.Function0 function0 = this.onClick;

        boolean z = false;
        switch (kind) {
            case 0: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = ((Integer) obj3).intValue();

                // Throws NullPointerException if the scope is null; the scope is otherwise unused.
                scrollAnimations.getClass();
                // Masks the flags with 17 and compares to 16: flags 16 give false and let
                // shouldExecute skip, while 17 or 0 give true. Bit 0 of the flags is passed
                // separately.
                boolean z2 = (intValue & 17) != 16;

                int bit = intValue & 1;
                androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, bit, z2)) {
                    AnnotatedText icon = new AnnotatedText(R.string.log_visit, new AnnotatedText[0], 0L, 252);
                    // Uses | so all three checks run on every pass; a new runnable is made only
                    // when one input changed, otherwise the remembered one is reused across
                    // recompositions.
                    boolean z3 = impl.changed(function0) | impl.changedInstance(baseDrawerActivity) | impl.changedInstance(point);
                    Object value = impl.rememberedValue();

                    if (z3 || value == emptyValue) {

                        // GcActionRunnable kind 2 for this button, kind 0 for the offlinizer
                        // below.
                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 2);

                        impl.updateRememberedValue(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_field_notes, icon, false, (kotlin.jvm.functions.Function0) value, impl, 24640, 4);
                } else {
                    // Skips this group's content instead of drawing it.
                    impl.skipToGroupEnd();
                }

                return unit;
            }

            case 1: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                boolean z2 = (intValue & 17) != 16;

                int bit = intValue & 1;
                androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, bit, z2)) {
                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.geocache_offlinizer);
                    boolean z3 = impl.changed(function0) | impl.changedInstance(baseDrawerActivity) | impl.changedInstance(point);
                    Object value = impl.rememberedValue();

                    if (z3 || value == emptyValue) {

                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 0);

                        impl.updateRememberedValue(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_gc_offlinizer, icon, false, (kotlin.jvm.functions.Function0) value, impl, 24640, 4);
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

                // The same test as in the other branches, written in reverse: z is true when the
                // masked flags equal 16, and it is negated before shouldExecute.
                if ((intValue & 17) == 16) {
                    z = true;
                }

                int bit = intValue & 1;
                androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, bit, !z)) {

                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.add_to_calendar);
                    // Checks point before item, unlike the first two branches, and builds the
                    // runnable with the three-argument constructor that takes point before item.
                    boolean z3 = impl.changed(function0) | impl.changedInstance(point) | impl.changedInstance(baseDrawerActivity);
                    Object value = impl.rememberedValue();

                    if (z3 || value == emptyValue) {

                        value = new GcActionRunnable(function0, point, baseDrawerActivity);

                        impl.updateRememberedValue(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_calendar, icon, false, (kotlin.jvm.functions.Function0) value, impl, 24640, 4);
                } else {
                    impl.skipToGroupEnd();
                }


                return unit;
            }

        }
    }
}
