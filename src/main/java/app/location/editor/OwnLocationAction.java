/*
 * Composable content lambdas for the location editor screen. Kind 0 draws the screen header
 * followed by an own_location title, and every other kind draws a save button and a dismiss
 * button. Both branches skip their work and keep their previous output when
 * ComposerUtils.shouldExecute reports that nothing requires re-emitting.
 */
package app.location.editor;

import runtime.ComposerUtils;
import kotlin.jvm.internal.FunctionReference;

import app.values.Unit2;


import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import app.ui6.FullScreenMode;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;
import app.ui6.AnnotatedText;

import app.textmenu2.ActionDispatcher;

public final /* synthetic */ class OwnLocationAction implements kotlin.jvm.functions.Function3 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ LocationEditorScreen owner;

    public /* synthetic */ OwnLocationAction(LocationEditorScreen locationEditorScreen, int i) {
        this.kind = i;
        this.owner = locationEditorScreen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit2 unit = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The second argument is bit 0 of the changed mask. The third is false only when
                // bits 0 and 4 read exactly 16, so a mask of 16 yields false and 17 yields true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    this.owner.renderHeader(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.own_location, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    // Skipping the group leaves the earlier composition in place instead of
                    // emitting nothing.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 17) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                    LocationEditorScreen locationEditorScreen = this.owner;
                    boolean invalid = composerImpl2.changedInstance(locationEditorScreen);
                    Object remembered = composerImpl2.rememberedValue();
                    // The remembered SaveLocationAction is reused unless the screen instance
                    // changed or the slot is still empty, so the buttons get a stable callback
                    // across recompositions.
                    if (invalid || remembered == Composer.Companion.getEmpty()) {
                        remembered = new SaveLocationAction(locationEditorScreen, 0);
                        composerImpl2.updateRememberedValue(remembered);
                    }
                    kotlin.jvm.functions.Function0 saveAction = (kotlin.jvm.functions.Function0) remembered;
                    boolean dismissInvalid = composerImpl2.changedInstance(locationEditorScreen);
                    // rememberedValue reads slots in call order, so this second remember must stay
                    // after the save one on every composition, or the slots would mismatch.
                    Object dismissAction = composerImpl2.rememberedValue();
                    if (dismissInvalid || dismissAction == Composer.Companion.getEmpty()) {
                        // Builds a function reference to the screen's dismiss() method, remembered
                        // like the save action.
                        ActionDispatcher dispatcher = new ActionDispatcher(0, locationEditorScreen, LocationEditorScreen.class, "dismiss", "dismiss()V", 0, 6);
                        composerImpl2.updateRememberedValue(dispatcher);
                        dismissAction = dispatcher;
                    }
                    // Save runs the remembered SaveLocationAction, which validates the name before
                    // storing the location; dismiss calls the screen's dismiss.
                    ComponentsKt.dialogButtons(annotatedText, saveAction, false, null, null, (kotlin.jvm.functions.Function0) (FunctionReference) dismissAction, false, null, null, false, null, null, null, composerImpl2, 8, 0, 16348);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
