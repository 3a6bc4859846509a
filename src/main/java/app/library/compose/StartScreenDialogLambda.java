/*
 * Draws one column section of a start screen page, chosen by variant, when called with a scope, a
 * composer and the changed bitmask. Variants 0, 2 and 5 draw a segmented row whose slots are
 * StartScreenContentLambda buttons, and variant 3 draws a single Start button. Variants 1, 4 and
 * the default pass FULLSCREEN mode, a title, a cross icon and a close callback to
 * RichTextComponents.showRangeSlider. Each callback is remembered in the composer and rebuilt only
 * when the screen instance changes. Clicks reach StartScreenActionLambda through this chain:
 * variant 5, for example, puts content variant 3 in the row, and that button's click runs action
 * variant 7.
 */
package app.library.compose;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.persistent3.ComposableLambdaFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;

import weltatra.android.locus.R;

/**
 * Column content of the start screen pages: title bars and bottom button rows.
 */
public final class StartScreenDialogLambda implements Function3 {
    /**
     * Selects the section; 6 and any other value outside 0 to 5 draw the initializing title.
     */
    public final int variant;
    public final StartScreen screen;

    public StartScreenDialogLambda(StartScreen startScreen, int variant) {
        this.variant = variant;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object scopeObject, Object composerObject, Object changedObject) {
        Object empty = Composer.Companion.getEmpty();
        Unit2 unit2 = Unit2.INSTANCE;
        StartScreen startScreen = this.screen;
        // The composer and the changed mask are cast once, before the switch, because every branch
        // uses them; the scope argument is not read.
        ComposerImpl composer = (ComposerImpl) composerObject;
        int changed = (Integer) changedObject;
        switch (this.variant) {
            case 0:
                // The mask is tested against 0x11, and false is passed only when those bits equal
                // 16: changed 16 or 18 gives false, while 17 or 0 gives true.
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    // Single-slot row: content variant 0 is the Close button, whose click runs
                    // action variant 1.
                    ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(-112882871, new StartScreenContentLambda(startScreen, 0), composer), null, null, null, false, null, composer, 6, 62);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    // Title for the file manager start page; the cross icon's callback is action
                    // variant 2, a toolbar back press.
                    AnnotatedText annotatedText = new AnnotatedText(R.string.file_manager_start_page_title, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClose = composer.rememberedValue();
                    if (screenChanged || onClose == empty) {
                        onClose = new StartScreenActionLambda(startScreen, 2);
                        composer.updateRememberedValue(onClose);
                    }
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (Function0) onClose, null, 0L, 0L, null, composer, 70, 240);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 2:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    // Two-slot row: content variant 1 is Continue (action 3, next page) and
                    // content variant 2 is Grant permission (action 4, all-files access settings).
                    ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(-1426130876, new StartScreenContentLambda(startScreen, 1), composer),
                            ComposableLambdaFactory.rememberComposableLambda(1828544581, new StartScreenContentLambda(startScreen, 2), composer),
                            null, null, false, null, composer, 54, 60);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 3:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.start, new AnnotatedText[0], 0L, 252);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClick = composer.rememberedValue();
                    if (screenChanged || onClick == empty) {
                        // Action variant 5 moves the view model to the next page.
                        onClick = new StartScreenActionLambda(startScreen, 5);
                        composer.updateRememberedValue(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.FILLED, null, annotatedText, null, false, false, null, 0.0F, 0, null, (Function0) onClick, composer, 518, 0, 1018);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 4:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    // Title for the OOM page, closed through action variant 6, a toolbar back
                    // press.
                    AnnotatedText annotatedText = new AnnotatedText(R.string.page_oom_title, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClose = composer.rememberedValue();
                    if (screenChanged || onClose == empty) {
                        onClose = new StartScreenActionLambda(startScreen, 6);
                        composer.updateRememberedValue(onClose);
                    }
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (Function0) onClose, null, 0L, 0L, null, composer, 70, 240);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 5:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    // Content variant 3 is a Continue button whose action variant 7 clears the OOM
                    // flag and then advances.
                    ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(217170610, new StartScreenContentLambda(startScreen, 3), composer), null, null, null, false, null, composer, 6, 62);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    // Title for the initializing page; action variant 9 also performs a toolbar
                    // back press.
                    AnnotatedText annotatedText = new AnnotatedText(R.string.initializing, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean screenChanged = composer.changed(startScreen);
                    Object onClose = composer.rememberedValue();
                    if (screenChanged || onClose == empty) {
                        onClose = new StartScreenActionLambda(startScreen, 9);
                        composer.updateRememberedValue(onClose);
                    }
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (Function0) onClose, null, 0L, 0L, null, composer, 70, 240);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return unit2;
    }
}
