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
 * Draws a trackable action row. kind 0 is log trackable, and any other value is notes. Both rows
 * depend on notesEnabled.
 */
public final class TrackableNotesRowLambda implements uk0.o_2 {
    public final int kind;
    public final boolean notesEnabled;
    public final BaseDrawerActivity item;
    public final uk0.a_2 onClick;
    public final Point point;

    /**
     * kind is used as given, and only 0 selects the log-trackable row.
     */
    public TrackableNotesRowLambda(boolean z, uk0.a_2 function0, BaseDrawerActivity baseDrawerActivity, Point point, int kind) {
        this.kind = kind;
        this.notesEnabled = z;
        this.onClick = function0;
        this.point = point;
        this.item = baseDrawerActivity;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        Unit2 unit = Unit2.INSTANCE;
        ComposerEmpty emptyValue = ComposerCompanion.EMPTY;
        Point point = this.point;
        BaseDrawerActivity baseDrawerActivity = this.item;
        uk0.a_2 function0 = this.onClick;
        boolean z2 = this.notesEnabled;

        switch (this.kind) {
            case 0: {
                ScrollAnimations scrollAnimations = (ScrollAnimations) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int intValue = ((Integer) obj3).intValue();

                scrollAnimations.getClass();
                // z3 is false only when, of the bits 17 covers, exactly 16 is set. For example, 16
                // gives false and 17 gives true.
                boolean z3 = (intValue & 17) != 16;
                int bit = intValue & 1;

                g3.i0_2 impl = (g3.i0_2) composer;
                if (impl.R(bit, z3)) {
                    AnnotatedText icon = AppSettings.INSTANCE.getText(R.string.log_trackable);
                    // The third ActionButton argument is the inverse of notesEnabled. For example,
                    // notesEnabled true passes false.
                    boolean z4 = !z2;
                    boolean changed = impl.g(function0) | impl.i(baseDrawerActivity) | impl.i(point);
                    Object value = impl.O();

                    // The runnable is rebuilt only when the single-| check sees a change or the
                    // stored value is still EMPTY. The | runs all three calls every time.
                    if (changed || value == emptyValue) {
                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 4);
                        impl.m0(value);
                    }
                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_gc_item_trackable, icon, z4, (uk0.a_2) value, impl, 24640, 0);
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
                boolean z3 = (intValue & 17) != 16;
                int bit = intValue & 1;

                g3.i0_2 impl = (g3.i0_2) composer;
                if (impl.R(bit, z3)) {
                    AnnotatedText icon = new AnnotatedText(R.string.notes, new AnnotatedText[0], 0L, 252);
                    boolean z4 = !z2;
                    boolean changed = impl.g(function0) | impl.i(baseDrawerActivity) | impl.i(point);
                    Object value = impl.O();

                    if (changed || value == emptyValue) {
                        value = new GcActionRunnable(function0, baseDrawerActivity, point, 1);
                        impl.m0(value);
                    }
                    ActionRow actionRow = ActionRow.DEFAULT_INSTANCE;
                    actionRow.ActionButton(R.drawable.ic_gc_note, icon, z4, (uk0.a_2) value, impl, 24640, 0);
                } else {
                    impl.U();
                }

                return unit;
            }

        }
    }
}
