/*
 * Packs the arguments of one of several composable calls into a function of (composer, changed)
 * that Compose can invoke later. Each constructor stores a kind code, up to three objects, a flag
 * and an int. invoke switches on the kind, casts the stored objects back to that call's parameter
 * types and calls it with the composer, then returns Unit. Constructors and switch cases must
 * agree on which slot holds which object, because a mismatch shows up only as a ClassCastException
 * at invoke time.
 */
package app.loading;

import android.view.Window;

import app.values.Unit2;

import app.routeplanner.ui.SetupDirectionsProfileFragment;

import app.dispatch5.DeviceUtils;

import app.colorpicker.ColorPickerKt;

import app.ui6.AnnotatedText;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.RadarThreats;

import app.ui.actions.PointDetailsUi;

import app.bottombar.NavigationPanel;
import app.bottombar.RadarThreatsPanel;
import app.bottombar.TurnIconInfo;

import app.dashboard.items.GeocacheLogsScreen;
import app.dashboard.items.TrackScreenSectionsFragment;

import sh.calvin.reorderable.ReorderableCollectionItemScope;

import app.callback3.DirectionsSource;

import app.ui4.SystemBarsColors;

import app.compose3.ActionDialogKt;

import app.compose4.CoordinateInputKt;

import androidx.compose.runtime.internal.ComposableLambda;

import com.dradenia.locus.data.directions.sources.ComputeType;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Point;

public final class ComposableWrapper implements Function2 {
    /**
     * For kinds 0, 2, 6 and 9 it is passed as a plain argument; for the other kinds it is ORed
     * with 1 and passed to updateChangedFlags.
     */
    public final int bits;
    public final boolean flag;
    public final Object first;
    /**
     * Picks the switch branch. Kinds with no case of their own, such as 4, 7 or any other value,
     * run the default branch, which expects a TrackScreenSectionsFragment in first.
     */
    public final int kind;
    public final Object second;
    public final Object third;

    /**
     * Kind 0: FavoriteCounter.Render gets the text, bits, flag and view model, in that order.
     */
    public ComposableWrapper(FavoriteCounter composable, String text, int bits, boolean flag, LoadViewModel viewModel, int changedFlags) {
        this.kind = 0;
        this.first = composable;
        this.second = text;
        this.bits = bits;
        this.flag = flag;
        this.third = viewModel;
    }

    /**
     * Kind 1: showProfileItem gets the directions source, compute type and flag, with bits used as
     * its changed flags.
     */
    public ComposableWrapper(SetupDirectionsProfileFragment setupDirectionsProfileFragment, DirectionsSource directionsSource, ComputeType computeType, boolean flag, int bits) {
        this.kind = 1;
        this.first = setupDirectionsProfileFragment;
        this.second = directionsSource;
        this.third = computeType;
        this.flag = flag;
        this.bits = bits;
    }

    /**
     * Takes the kind from the caller. invoke reads the slots as window, boxed Integer and
     * SystemBarsColors for kind 3, and as NavigationPanel, TurnIconInfo and Modifier for kind 8.
     * For unlisted kinds it reads them as fragment, item scope and GeocacheLogsScreen.
     */
    public ComposableWrapper(Object first, Object second, boolean flag, Object third, int bits, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.bits = bits;
    }

    /**
     * Fills the same slots as the constructor above but in a different argument order; the
     * Function1 is kept in third, and the kind is taken as given.
     */
    public ComposableWrapper(Object first, boolean flag, Object second, kotlin.jvm.functions.Function1 appContext, int bits, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = appContext;
        this.bits = bits;
    }

    /**
     * Kind 5: the text goes in second and the two callbacks in first and third, matching the order
     * CoordinateTextField receives them in invoke.
     */
    public ComposableWrapper(String text, boolean flag, Function1 firstCallback, Function1 secondCallback, int bits) {
        this.kind = 5;
        this.second = text;
        this.flag = flag;
        this.first = firstCallback;
        this.third = secondCallback;
        this.bits = bits;
    }

    /**
     * Kind 2: the callback sits in second and the modifier in third, matching alphaSlider's
     * parameters.
     */
    public ComposableWrapper(AnnotatedText annotatedText, int bits, Function1 callback, boolean flag, Modifier modifier2, int changedFlags) {
        this.kind = 2;
        this.first = annotatedText;
        this.bits = bits;
        this.second = callback;
        this.flag = flag;
        this.third = modifier2;
    }

    /**
     * Kind 6: the point is stored in third and the text in second, and invoke passes them to
     * ContactRow in that order.
     */
    public ComposableWrapper(PointDetailsUi pointDetailsUi, Point point, String text, int bits, boolean flag, int changedFlags) {
        this.kind = 6;
        this.first = pointDetailsUi;
        this.third = point;
        this.second = text;
        this.bits = bits;
        this.flag = flag;
    }

    public ComposableWrapper(RadarThreatsPanel radarThreatsPanel, ConnectionState connectionState, RadarThreats radarThreats, boolean flag, int bits, int changedFlags) {
        this.kind = 9;
        this.first = radarThreatsPanel;
        this.second = connectionState;
        this.third = radarThreats;
        this.flag = flag;
        this.bits = bits;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        int bits = this.bits;
        Unit2 unit2 = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // Null check on changed: a null throws NullPointerException before any call. Its
                // value is not otherwise used; the flags come from bits or a constant.
                changed.getClass();
                ((FavoriteCounter) first).Render((String) second, bits, this.flag, (LoadViewModel) third, (Composer) composer, ComposerUtils.updateChangedFlags(24577), 0);
                break;
            case 1:
                changed.getClass();
                ((SetupDirectionsProfileFragment) first).showProfileItem((DirectionsSource) second, (ComputeType) third, this.flag, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
            case 2:
                changed.getClass();
                ColorPickerKt.alphaSlider((AnnotatedText) first, bits, (Function1) second, this.flag, (Modifier) third, (Composer) composer, ComposerUtils.updateChangedFlags(9));
                break;
            case 3:
                changed.getClass();
                // The second slot is cast to Integer, so a kind 3 wrapper must hold a boxed int or
                // null there.
                ActionDialogKt.applyDialogWindow((Window) first, (Integer) second, this.flag, (SystemBarsColors) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
            case 5:
                changed.getClass();
                CoordinateInputKt.CoordinateTextField((String) second, this.flag, (Function1) first, (Function1) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
            case 6:
                changed.getClass();
                ((PointDetailsUi) first).ContactRow((Point) third, (String) second, bits, this.flag, (Composer) composer, ComposerUtils.updateChangedFlags(24577));
                break;
            case 8:
                changed.getClass();
                ((NavigationPanel) first).DirectionIcon((TurnIconInfo) second, this.flag, (Modifier) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
            case 9:
                changed.getClass();
                ((RadarThreatsPanel) first).drawRadarContent((ConnectionState) second, (RadarThreats) third, this.flag, bits, (Composer) composer, ComposerUtils.updateChangedFlags(65));
                break;
            default:
                changed.getClass();
                ((TrackScreenSectionsFragment) first).SectionItem((ReorderableCollectionItemScope) second, this.flag, (GeocacheLogsScreen) third, (Composer) composer, ComposerUtils.updateChangedFlags(bits | 1));
                break;
        }
        // Every branch that completes returns Unit; a slot of the wrong type throws
        // ClassCastException instead.
        return unit2;
    }
}
