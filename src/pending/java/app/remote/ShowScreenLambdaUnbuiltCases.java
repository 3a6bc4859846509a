package app.remote;

import app.fields.FieldStyle;
import app.location.LocationPicker;
import app.navigation.NavigationCallbacks;
import app.navigation.NavigationHandler;
import app.panel.PanelLayout;
import app.theme.ScreenTheme;
import app.ui6.PanelStyle;
import com.dradenia.locus.features.getLocation.GetLocationValue;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import app.ui6.AnnotatedText;
import kotlin.jvm.functions.Function1;
import runtime.ComposerUtils;

/**
 * The kinds of {@link ShowScreenLambda} that no built site makes: 0 (PageBuilder.render, whose
 * constructor no file calls), 2 (PanelLayout.render, built only by the out-of-build
 * app/compose3/ActionDialogKtUnresolved) and the location picker's default. Their composables
 * (PageBuilder, PanelLayout, LocationPicker, with PageContext, NavigationHandler,
 * NavigationCallbacks, ScreenTheme, PanelStyle and FieldStyle) stand nowhere. Kept here with
 * their lines unchanged; this file stays out of the build.
 */
final class ShowScreenLambdaUnbuiltCases {
    public int classId;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public int changed;
    public int defaults;

    /**
     * Fixes classId to 0, so invoke casts the six fields in PageBuilder.render's order.
     */
    public ShowScreenLambdaUnbuiltCases(PageContext context, Modifier modifier, NavigationHandler navigationHandler, NavigationCallbacks callbacks, ScreenTheme theme, ComposableLambda content, int changed, int defaults) {
        this.classId = 0;
        this.first = context;
        this.second = modifier;
        this.third = navigationHandler;
        this.fourth = callbacks;
        this.fifth = theme;
        this.sixth = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final Object invoke(Object p1, Object p2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Composer composer = (Composer) p1;
        switch (this.classId) {
            case 0:
                // ORs the lowest bit into the captured flags before they go through
                // updateChangedFlags.
                PageBuilder.render((PageContext) this.first, (Modifier) this.second, (NavigationHandler) this.third, (NavigationCallbacks) this.fourth, (ScreenTheme) this.fifth, (ComposableLambda) this.sixth, composer, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 2:
                PanelLayout.render((PanelStyle) this.first, (AnnotatedText) this.third, (AnnotatedText) this.fourth, (Function3) this.fifth, (ComposableLambda) this.sixth, (Modifier) this.second, composer, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            default:
                ((LocationPicker) this.first).render((GetLocationValue) this.third, (Function1) this.fourth, (String) this.fifth, (FieldStyle) this.sixth, (Modifier) this.second, composer, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }
}
