/*
 * Supplies two composable bodies for the offline-places screen, chosen by type. Type 0 draws a
 * menu icon button in a row; any other type draws a full-screen layout in a column. The menu
 * button's click runs a remembered type-1 ActionLambda, which opens the type chooser for offline
 * places. The full-screen body takes its title from the item's state and name, binds its close
 * icon to the fragment's dismiss(), and passes a fresh type-0 instance as the composable argument,
 * keeping each callback across recompositions.
 */
package app.search;

import runtime.ComposerUtils;
import app.dispatch.SwitchInvoker;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;

import app.persistent3.ComposableLambdaFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.reflect.KFunction;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

public final class ScreenLambda implements Function3 {
    public final int type;
    public final SearchFragment owner;
    public final OfflinePlacesItem state;

    /**
     * The type comes from the caller, unlike PlacesLambda, whose constructors fix it.
     */
    public ScreenLambda(SearchFragment searchDialog2, OfflinePlacesItem offlinePlacesDialog2, int i) {
        this.type = i;
        this.owner = searchDialog2;
        this.state = offlinePlacesDialog2;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        int i = this.type;
        Unit2 unit = Unit2.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        OfflinePlacesItem offlinePlacesDialog2 = this.state;
        boolean changedParams = false;
        switch (i) {
            case 0:
                RowScope settingsState = (RowScope) scope;
                ComposerImpl actionsComposer = (ComposerImpl) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                // getClass() on the scope throws if it is null; the scope is not used otherwise.
                settingsState.getClass();
                // Flags of 16 leave changedParams false; other values such as 0, 1 or 17 set it to
                // true.
                if ((intValue & 17) != 16) {
                    changedParams = true;
                }
                if (ComposerUtils.shouldExecute(actionsComposer, intValue & 1, changedParams)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_menu, 6, null);
                    SearchFragment searchDialog2 = this.owner;
                    // Both changed() calls run on every pass because of the single |, so neither
                    // input's stored value goes stale. No content source is captured here, unlike
                    // PlacesLambda.
                    boolean changed = actionsComposer.changed(searchDialog2) | actionsComposer.changed(offlinePlacesDialog2);
                    Object rememberedValue = actionsComposer.rememberedValue();
                    if (changed || rememberedValue == empty) {
                        // Passing the item selects the type-1 constructor, so the click opens the
                        // offline-places type chooser.
                        rememberedValue = new ActionLambda(searchDialog2, offlinePlacesDialog2);
                        actionsComposer.updateRememberedValue(rememberedValue);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) rememberedValue, actionsComposer, 0, 62);
                } else {
                    actionsComposer.skipToGroupEnd();
                }
                return unit;
            default:
                ColumnScope columnScope = (ColumnScope) scope;
                ComposerImpl contentComposer = (ComposerImpl) composerObject;
                int intValue2 = ((Integer) changedObject).intValue();
                columnScope.getClass();
                if ((intValue2 & 17) != 16) {
                    changedParams = true;
                }
                if (ComposerUtils.shouldExecute(contentComposer, intValue2 & 1, changedParams)) {
                    SearchFragment searchDialog3 = this.owner;
                    searchDialog3.createDefaults(contentComposer);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText = offlinePlacesDialog2.state.toAnnotated(offlinePlacesDialog2.getName());
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean changed2 = contentComposer.changed(searchDialog3);
                    Object rememberedValue2 = contentComposer.rememberedValue();
                    if (changed2 || rememberedValue2 == empty) {
                        // A function reference bound to this fragment's dismiss(), so the close
                        // icon dismisses instead of delivering a null result. It is rebuilt only
                        // when the fragment changes.
                        rememberedValue2 = new SwitchInvoker(0, searchDialog3, SearchFragment.class, "dismiss", "dismiss()V", 0, 14);
                        contentComposer.updateRememberedValue(rememberedValue2);
                    }
                    // The reference is cast through KFunction to Function0 for the click
                    // parameter; the nested type-0 instance gets the same fragment and item.
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage2, (Function0) ((KFunction) rememberedValue2), ComposableLambdaFactory.rememberComposableLambda(1774993446, new ScreenLambda(searchDialog3, offlinePlacesDialog2, 0), contentComposer), 0L, 0L, null, contentComposer, 24640, 224);
                } else {
                    // Skipping to the group end keeps the previous output when nothing needs
                    // redrawing.
                    contentComposer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
