/*
 * Renders one piece of the start screen's Compose content, chosen by variant, when called with a
 * composer and the changed bitmask. Variants 0 to 3 each draw one filled button whose click
 * handler is a remembered StartScreenActionLambda. Variant 4 wraps the variant 5 content in
 * ThemeSelector.ThemedContent. The default variant hosts the current startup page: it reads the
 * page from the view model as state, installs a back handler, draws the page, and then observes
 * view model events through a remembered ScreenEffect. Each branch skips its work when
 * ComposerUtils.shouldExecute returns false, and every branch returns Unit2.INSTANCE.
 */
package app.library.compose;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.persistent3.ComposableLambdaFactory;
import app.geocaching2.GeocachingUtils;
import androidx.activity.compose.BackHandlerKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.startup.StartupPage;
import app.ui.startup.StartupViewModel;
import theme.ThemeSelector;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import weltatra.android.locus.R;

/**
 * Composable content blocks of the start screen: action buttons and the page host.
 */
public final class StartScreenContentLambda implements Function2 {
    /**
     * Selects the content block; 4 and 5 work as a pair, since variant 4 builds variant 5 as its
     * inner lambda.
     */
    public final int variant;
    public final StartScreen screen;

    public StartScreenContentLambda(StartScreen startScreen, int variant) {
        this.variant = variant;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Sentinel compared with rememberedValue to detect a slot that has not yet stored a
        // callback.
        Object empty = Composer.Companion.getEmpty();
        Unit2 unit2 = Unit2.INSTANCE;
        StartScreen startScreen = this.screen;
        switch (this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                // The second argument is false only when the low two bits of changed equal 2:
                // changed 2 gives (2 & 3) == 2, so false is passed, while changed 0 or 3 passes
                // true.
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    // The callback is rebuilt only when the screen instance changed or the slot is
                    // still empty, so recompositions with the same screen reuse one click handler.
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClick = composer.rememberedValue();
                    if (screenChanged || onClick == empty) {
                        // Action variant 1 closes the screen through MainCloseDialog with type 2.
                        onClick = new StartScreenActionLambda(startScreen, 1);
                        composer.updateRememberedValue(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.FILLED, null, text, null, false, false, null, 0.0F, 0, null, (Function0) onClick, composer, 518, 0, 1018);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(R.string.continu, new AnnotatedText[0], 0L, 252);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClick = composer.rememberedValue();
                    if (screenChanged || onClick == empty) {
                        // Action variant 3 asks the view model for the next page.
                        onClick = new StartScreenActionLambda(startScreen, 3);
                        composer.updateRememberedValue(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.FILLED, null, text, null, false, false, null, 0.0F, 0, null, (Function0) onClick, composer, 518, 0, 1018);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(R.string.grant_permission, new AnnotatedText[0], 0L, 252);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClick = composer.rememberedValue();
                    if (screenChanged || onClick == empty) {
                        // Action variant 4 opens the all-files access settings with request code
                        // 11014.
                        onClick = new StartScreenActionLambda(startScreen, 4);
                        composer.updateRememberedValue(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.FILLED, null, text, null, false, false, null, 0.0F, 0, null, (Function0) onClick, composer, 518, 0, 1018);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(R.string.continu, new AnnotatedText[0], 0L, 252);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClick = composer.rememberedValue();
                    if (screenChanged || onClick == empty) {
                        // Action variant 7 clears the OOM crash flag and then advances to the next
                        // page.
                        onClick = new StartScreenActionLambda(startScreen, 7);
                        composer.updateRememberedValue(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.FILLED, null, text, null, false, false, null, 0.0F, 0, null, (Function0) onClick, composer, 518, 0, 1018);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 4: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                int initialFlag = StartScreen.$stable;
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    // The inner content is variant 5 of this class, which falls to the default
                    // branch and hosts the current page; it is wrapped by rememberComposableLambda
                    // under a fixed key and drawn inside the themed container.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(918557467, new StartScreenContentLambda(startScreen, 5), composer), composer, 48, 1);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                int initialFlag = StartScreen.$stable;
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    // show the current startup page, if any
                    StartupPage startupPage = (StartupPage) ComposerUtils.collectAsState(startScreen.getViewModel().getCurrentPage(), composer, 0, 1).getValue();
                    if (startupPage == null) {
                        // The two branches use different group keys, so a switch between no page
                        // and a page replaces the group instead of reusing its slots; the empty
                        // group keeps the same start and end structure in both cases.
                        composer.startReplaceableGroup(1508952403);
                        composer.endReplaceableGroup();
                    } else {
                        composer.startReplaceableGroup(1508952404);
                        boolean screenChanged = composer.changed(startScreen);
                        Object onBack = composer.rememberedValue();
                        if (screenChanged || onBack == empty) {
                            // Variant 10 lies outside 0 to 9, so StartScreenActionLambda takes its
                            // default branch and reports BACK_BUTTON.
                            onBack = new StartScreenActionLambda(startScreen, 10);
                            composer.updateRememberedValue(onBack);
                        }
                        // The back handler is composed only inside the page branch, so back
                        // presses are intercepted only while a page is shown.
                        BackHandlerKt.BackHandler(false, (Function0) onBack, composer, 0, 1);
                        // The page draws itself with this screen as its host and zero changed
                        // flags.
                        startupPage.Content(startScreen, composer, 0);
                        composer.endReplaceableGroup();
                    }
                    StartupViewModel viewModel = startScreen.getViewModel();
                    boolean screenChanged = composer.changed(startScreen);
                    Object effect = composer.rememberedValue();
                    if (screenChanged || effect == empty) {
                        // The event handler is remembered like the click callbacks, keyed on the
                        // screen instance, and it is set up whether or not a page is shown.
                        effect = new ScreenEffect(startScreen, 1);
                        composer.updateRememberedValue(effect);
                    }
                    // The view model and the remembered ScreenEffect are passed to ObserveEvents
                    // outside the page group, so observation does not depend on which page is
                    // current.
                    app.ui.events.ObserveEventsKt.ObserveEvents(viewModel, (Function2) effect, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return unit2;
    }
}
