/*
 * Supplies two composable bodies for the offline-addresses screen, chosen by type. Type 0 draws a
 * menu icon button in a row; type 1 draws a full-screen layout in a column. Type 1 takes its title
 * from the addresses item's state and name, binds its close icon to an ActionLambda that delivers
 * a null result, and passes a fresh type-0 instance as showRangeSlider's composable argument. Both
 * bodies skip their work when the composer reports nothing to redo, and both keep their click
 * callbacks across recompositions.
 */
package app.search;

import runtime.ComposerUtils;
import app.dispatch4.MultiLambda;

import app.dispatch19.ContentSource;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;

import app.persistent3.ComposableLambdaFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

public final class PlacesLambda implements Function3 {
    public final int type;
    public final ContentSource source;
    public final SearchFragment owner;
    public final OfflineAddressesFragment state;

    /**
     * This constructor builds type 0; the one below takes its parameters in a different order and
     * builds type 1.
     */
    public PlacesLambda(ContentSource contentSource, SearchFragment searchDialog2, OfflineAddressesFragment offlineAddressesItem) {
        this.type = 0;
        this.source = contentSource;
        this.owner = searchDialog2;
        this.state = offlineAddressesItem;
    }

    public PlacesLambda(SearchFragment owner,
            OfflineAddressesFragment state, ContentSource source) {
        this.type = 1;
        this.owner = owner;
        this.state = state;
        this.source = source;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        Unit2 unit = Unit2.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        ContentSource contentSource = this.source;
        OfflineAddressesFragment offlineAddressesDialog2 = this.state;
        SearchFragment searchDialog2 = this.owner;
        boolean changedParams = false;
        switch (this.type) {
            case 0:
                RowScope settingsState = (RowScope) scope;
                ComposerImpl actionsComposer = (ComposerImpl) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                // getClass() throws on a null scope, so it acts as a non-null check; the scope is
                // not used otherwise.
                settingsState.getClass();
                // For example, flags of 16 leave changedParams false, while 0, 1 or 17 set it to
                // true before shouldExecute decides whether to draw.
                if ((intValue & 17) != 16) {
                    changedParams = true;
                }
                if (ComposerUtils.shouldExecute(actionsComposer, intValue & 1, changedParams)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_menu, 6, null);
                    // The non-short-circuit | makes all three changed() calls run on every pass,
                    // so the stored value for each input stays current.
                    boolean changed = actionsComposer.changed(contentSource) | actionsComposer.changed(searchDialog2) | actionsComposer.changed(offlineAddressesDialog2);
                    Object rememberedValue = actionsComposer.rememberedValue();
                    // The click callback is rebuilt only when an input changed or nothing was
                    // remembered yet; otherwise the same instance is reused.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new MultiLambda(contentSource, searchDialog2, offlineAddressesDialog2);
                        actionsComposer.updateRememberedValue(rememberedValue);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) rememberedValue, actionsComposer, 0, 62);
                } else {
                    // When the body is not run, skipping to the group end keeps the content
                    // emitted before.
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
                    // Called first on every executed pass, before any of the layout's arguments
                    // are built.
                    searchDialog2.createDefaults(contentComposer);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText = offlineAddressesDialog2.state.toAnnotated(offlineAddressesDialog2.getName());
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean changed2 = contentComposer.changed(searchDialog2);
                    Object rememberedValue2 = contentComposer.rememberedValue();
                    if (changed2 || rememberedValue2 == empty) {
                        // The close action depends only on the fragment, so that is the only input
                        // checked before reuse.
                        rememberedValue2 = new ActionLambda(searchDialog2, 0);
                        contentComposer.updateRememberedValue(rememberedValue2);
                    }
                    // The nested type-0 instance captures the same source, fragment and item, so
                    // its menu button's callback gets all three.
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage2, (Function0) rememberedValue2, ComposableLambdaFactory.rememberComposableLambda(1330572742, new PlacesLambda(contentSource, searchDialog2, offlineAddressesDialog2), contentComposer), 0L, 0L, null, contentComposer, 24640, 224);
                } else {
                    contentComposer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
