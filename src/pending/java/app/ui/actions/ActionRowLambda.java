package app.ui.actions;

import app.compose.ComposerCompanion;
import app.compose.ComposerEmpty;
import app.dialog.BaseDrawerActivity;
import app.searchpager.ScrollAnimations;
import app.settings.AppSettings;
import app.ui6.AnnotatedText;
import app.values.Unit2;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Draws one action row for a geocache point. kind 0 is the log-visit row, kind 1 the offlinizer
 * row, and any other value the add-to-calendar row.
 */
public final class ActionRowLambda implements uk0.o_2 {
    public final int kind;
    public final BaseDrawerActivity item;
    public final uk0.a_2 onClick;
    public final Point point;

    /**
     * kind is used as given, and any value other than 0 or 1 draws the calendar row.
     */
    public ActionRowLambda(uk0.a_2 function0, BaseDrawerActivity baseDrawerActivity, Point point, int kind) {
        this.kind = kind;
        this.onClick = function0;
        this.item = baseDrawerActivity;
        this.point = point;
    }

    // kind 2
    public ActionRowLambda(uk0.a_2 function0, Point point, BaseDrawerActivity baseDrawerActivity) {
        // Kind 2 falls into the default branch, the calendar row.
        this.kind = 2;
        this.onClick = function0;
        this.point = point;
        this.item = baseDrawerActivity;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;

        Unit2 unit = Unit2.INSTANCE;
        ComposerEmpty emptyValue = ComposerCompanion.EMPTY;
        BaseDrawerActivity baseDrawerActivity = this.item;
        Point point = this.point;
        uk0.a_2 function0 = this.onClick;

        boolean z = false;
        switch (kind) {
            case 0: {
                ScrollAnimations scrollAnimations = (ScrollAnimations) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                // z2 is false only when, of the bits 17 covers, exactly 16 is set. For example, 16
                // gives false, while 17 and 0 give true.
                boolean z2 = (intValue & 17) != 16;

                int bit = intValue & 1;
                g3.i0_2 impl = (g3.i0_2) composer;
                if (impl.R(bit, z2)) {
                    AnnotatedText icon = new AnnotatedText(R.string.log_visit, new AnnotatedText[0], 0L, 252);
                    // The single | evaluates all three calls every time, with no short-circuit, so
                    // keep it if these checks are edited.
                    boolean z3 = impl.g(function0) | impl.i(baseDrawerActivity) | impl.i(point);
                    Object value = impl.O();

                    // A new runnable is built only when an input changed or nothing is stored yet.
                    // Otherwise the value from impl.O() is passed on unchanged.
                    if (z3 || value == emptyValue) {

                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 2);

                        impl.m0(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    // Rows here always pass false as the third argument, unlike
                    // TrackableNotesRowLambda.
                    actionRow.ActionButton(R.drawable.ic_field_notes, icon, false, (uk0.a_2) value, impl, 24640, 4);
                } else {
                    impl.U();
                }

                return unit;
            }

            case 1: {
                ScrollAnimations scrollAnimations = (ScrollAnimations) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                boolean z2 = (intValue & 17) != 16;

                int bit = intValue & 1;
                g3.i0_2 impl = (g3.i0_2) composer;
                if (impl.R(bit, z2)) {
                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.geocache_offlinizer);
                    boolean z3 = impl.g(function0) | impl.i(baseDrawerActivity) | impl.i(point);
                    Object value = impl.O();

                    if (z3 || value == emptyValue) {

                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 0);

                        impl.m0(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_gc_offlinizer, icon, false, (uk0.a_2) value, impl, 24640, 4);
                } else {
                    impl.U();
                }

                return unit;
            }

            default: {
                ScrollAnimations scrollAnimations = (ScrollAnimations) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();

                if ((intValue & 17) == 16) {
                    z = true;
                }

                int bit = intValue & 1;
                g3.i0_2 impl = (g3.i0_2) composer;
                if (impl.R(bit, !z)) {

                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.add_to_calendar);
                    // This branch checks point before item and builds the runnable with that
                    // order, matching the three-argument GcActionRunnable constructor.
                    boolean z3 = impl.g(function0) | impl.i(point) | impl.i(baseDrawerActivity);
                    Object value = impl.O();

                    if (z3 || value == emptyValue) {

                        value = new GcActionRunnable(function0, point, baseDrawerActivity);

                        impl.m0(value);
                    }

                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_calendar, icon, false, (uk0.a_2) value, impl, 24640, 4);
                } else {
                    impl.U();
                }


                return unit;
            }

        }
    }
}
