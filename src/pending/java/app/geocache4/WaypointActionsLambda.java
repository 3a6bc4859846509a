/*
 * Two three-argument composable bodies for the waypoint edit screen, chosen by the index given at
 * construction and bound to one WaypointEditFragment. Index 0 draws the full-screen top bar with a
 * back arrow, and any other index draws the bottom chooser with confirm, cancel and guide buttons.
 * Button titles depend on the view model's isEditMode flag. Each button action is a
 * WaypointEditAction over the same fragment, created with its own number and kept in the
 * composition. Such an action is created again only when the composer reports that the fragment
 * changed or when no value was stored yet.
 */
package app.geocache4;

import runtime.ComposerUtils;
import app.layout.compose.VerticalScope;

import androidx.compose.runtime.Composer;
import app.runtime.MutationPolicy;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

/**
 * Function class wrapping the top bar and the bottom actions of the waypoint edit screen.
 */
public final class WaypointActionsLambda implements Function3 {
    public final int index;
    public final WaypointEditFragment parent;

    public WaypointActionsLambda(WaypointEditFragment parent, int index) {
        this.index = index;
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        Unit unit = Unit.INSTANCE;
        // Compose's empty sentinel, which rememberedValue returns when no value has been stored in
        // that slot yet.
        MutationPolicy emptyInt = Composer.Companion.getEmpty();
        switch (index) {
            case 0:
                {
                    VerticalScope columnScope = (VerticalScope) o;
                    ComposerImpl composer = (ComposerImpl) o1;
                    int i = (Integer) o2;
                    // Throws NullPointerException when the scope is null, before anything is
                    // drawn.
                    columnScope.getClass();
                    if (ComposerUtils.shouldExecute(composer, i & 1, (i & 17) != 16)) {
                        // Runs before the bar is built, so whatever the fragment sets up here is
                        // in place for the calls below.
                        parent.createDefaults(composer);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        // The title changes with isEditMode: the edit string when editing an
                        // existing waypoint, otherwise the add-new-waypoint string.
                        AnnotatedText editTitle = new AnnotatedText(
                                parent.createViewModel().isEditMode ? R.string.edit : R.string.add_new_waypoint,
                                new AnnotatedText[0], 0L, 252);
                        ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                        // the action is remembered until the parent changes
                        boolean changed = composer.changed(parent);
                        Object quarternaryAction = composer.rememberedValue();
                        if (changed || quarternaryAction == emptyInt) {
                            // Action number 3 is the one tied to the back arrow of the top bar.
                            quarternaryAction = new WaypointEditAction(parent, 3);
                            composer.updateRememberedValue(quarternaryAction);
                        }
                        RichTextComponents.showRangeSlider(mode, editTitle, backIcon, (Function0) quarternaryAction, null, 0L,
                                0L, null, composer, 64, 240);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    VerticalScope columnScope = (VerticalScope) o;
                    ComposerImpl composer = (ComposerImpl) o1;
                    int i = (Integer) o2;
                    columnScope.getClass();
                    if (ComposerUtils.shouldExecute(composer, i & 1, (i & 17) != 16)) {
                        // The confirm button reads Edit or Add depending on the same isEditMode
                        // flag as the top bar.
                        AnnotatedText activeTitle = parent.createViewModel().isEditMode
                                ? new AnnotatedText(R.string.edit, new AnnotatedText[0], 0L, 252)
                                : new AnnotatedText(R.string.add, new AnnotatedText[0], 0L, 252);
                        // rememberedValue reads the next slot in order, so the three remember
                        // blocks here must keep their order and count on every recomposition or
                        // they would read each other's actions.
                        boolean primaryChanged = composer.changed(parent);
                        Object primaryAction = composer.rememberedValue();
                        if (primaryChanged || primaryAction == emptyInt) {
                            // Action 0 belongs to the confirm button.
                            primaryAction = new WaypointEditAction(parent, 0);
                            composer.updateRememberedValue(primaryAction);
                        }
                        AnnotatedText secondaryTitle = new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252);
                        boolean tertiaryChanged = composer.changed(parent);
                        Object tertiaryAction = composer.rememberedValue();
                        if (tertiaryChanged || tertiaryAction == emptyInt) {
                            // Action 1 belongs to the cancel button.
                            tertiaryAction = new WaypointEditAction(parent, 1);
                            composer.updateRememberedValue(tertiaryAction);
                        }
                        AnnotatedText quarternaryTitle = new AnnotatedText(R.string.guide_to, new AnnotatedText[0], 0L, 252);
                        boolean quinaryChanged = composer.changed(parent);
                        Object quinaryAction = composer.rememberedValue();
                        if (quinaryChanged || quinaryAction == emptyInt) {
                            // Action 2 belongs to the guide button.
                            quinaryAction = new WaypointEditAction(parent, 2);
                            composer.updateRememberedValue(quinaryAction);
                        }
                        // Buttons are passed in pairs of title, action and a false flag, in the
                        // order confirm, cancel, guide.
                        ComponentsKt.ChooserDialog(parent, activeTitle, (Function0) primaryAction, false, secondaryTitle,
                                (Function0) tertiaryAction, false, quarternaryTitle, (Function0) quinaryAction, false, null, null,
                                composer, 134479936, 7320);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
