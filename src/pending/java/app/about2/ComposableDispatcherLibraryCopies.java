package app.about2;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.presets.PresetsActivity;

import app.bottombar.BottomBarPanel;
import app.context.ResourceUtils;
import app.getlocation.SourceOption;
import licenses.LicenseBuilder;
import app.prefs.AppPrefs;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.calendar.j0_2;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import androidx.core.view.WindowInsetsCompat;

import weltatra.android.locus.R;

import app.ui8.e3_2;
import app.ui8.p3_2;
import app.ui8.t2_2;
import app.ui8.t8_2;
import app.ui8.u7;
import app.ui8.u8_2;

/**
 * A single callback type whose behaviour is chosen by mode. Each case casts obj and obj2 to its
 * own types, so pairing a mode with the wrong arguments fails with ClassCastException.
 *
 * Modes 6 to 14 of {@link ComposableDispatcher}: copies of Material3 internals under shrunk names
 * (the date and time pickers' state savers and the intrinsic-size lambdas of a measurable). No site
 * of the program builds the dispatcher with these modes; the library runs its own code. The lines
 * stand here unchanged and stay out of the build.
 */
final class ComposableDispatcherLibraryCopies
    implements kotlin.jvm.functions.Function2 {


    public final int mode;


    /**
     * Always gives mode 0, whatever value is passed.
     */
    public ComposableDispatcherLibraryCopies(int value) {
        this.mode = 0;
    }

    /**
     * Only i sets the mode.
     */
    public ComposableDispatcherLibraryCopies(BottomBarPanel host, int i) {
        this.mode = i;
    }

    /**
     * flag only tells this constructor apart from the one-int constructor.
     */
    public ComposableDispatcherLibraryCopies(int i, byte flag) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (this.mode) {
            case 6:
            {
                androidx.compose.runtime.saveable.SaverScope saverScope = (androidx.compose.runtime.saveable.SaverScope) obj;
                // The array order is the saved layout, so reordering it changes what each index
                // holds when read back.
                Object[] values = new Object[]{((t2_2) obj2).g(), ((j0_2) ((MutableState) (MutableState) ((t2_2) obj2).e).getValue()).e, ((kotlin.ranges.IntRange) ((t2_2) obj2).a).getFirst(), ((kotlin.ranges.IntRange) ((t2_2) obj2).a).getLast(), ((t2_2) obj2).f()};
                return kotlin.collections.CollectionsKt.listOf(values);
            }
            case 7:
            {
                androidx.compose.runtime.saveable.SaverScope saverScope = (androidx.compose.runtime.saveable.SaverScope) obj;
                // Same as case 6, but saves six values with h() before g().
                Object[] values = new Object[]{((e3_2) obj2).h(), ((e3_2) obj2).g(), ((j0_2) ((MutableState) (MutableState) ((e3_2) obj2).e).getValue()).e, ((kotlin.ranges.IntRange) ((e3_2) obj2).a).getFirst(), ((kotlin.ranges.IntRange) ((e3_2) obj2).a).getLast(), ((e3_2) obj2).f()};
                return kotlin.collections.CollectionsKt.listOf(values);
            }
            case 8:
            {
                androidx.compose.runtime.saveable.SaverScope saverScope = (androidx.compose.runtime.saveable.SaverScope) obj;
                return ((p3_2) obj2).c();
            }
            case 9:
            {
                t4.v0_2 measurable = (t4.v0_2) obj;
                // Cases 9 to 12 pass obj2 as an int to u, E, a and z in that order, so obj2 must
                // be a non-null Integer.
                return measurable.u(((Integer) obj2).intValue());
            }
            case 10:
            {
                t4.v0_2 measurable = (t4.v0_2) obj;
                return measurable.E(((Integer) obj2).intValue());
            }
            case 11:
            {
                t4.v0_2 measurable = (t4.v0_2) obj;
                return measurable.a(((Integer) obj2).intValue());
            }
            case 12:
            {
                t4.v0_2 measurable = (t4.v0_2) obj;
                return measurable.z(((Integer) obj2).intValue());
            }
            case 13:
            {
                androidx.compose.runtime.saveable.SaverScope saverScope = (androidx.compose.runtime.saveable.SaverScope) obj;
                return ((u7) obj2).c();
            }
            case 14:
            {
                androidx.compose.runtime.saveable.SaverScope saverScope = (androidx.compose.runtime.saveable.SaverScope) obj;
                return ((u8_2) ((MutableState) ((t8_2) obj2).a.g).getValue());
            }
            default:
                throw new IllegalArgumentException("no library copy for mode " + mode);
        }
    }
}
