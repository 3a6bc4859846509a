package app.location.editor;

import app.reflect.ReferencedFunction;

import app.values.Unit2;

import app.compose.ComposerCompanion;

import g3.i0_2;
import g3.l_2;

import weltatra.android.locus.R;

import app.ui6.FullScreenMode;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;
import app.ui6.AnnotatedText;

import app.textmenu2.ActionDispatcher;

/**
 * Two composable bodies share this class. Kind 0 renders the header and title, and any other kind
 * renders the save button.
 */
public final /* synthetic */ class OwnLocationAction implements uk0.o_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ LocationEditorScreen owner;

    public /* synthetic */ OwnLocationAction(LocationEditorScreen locationEditorScreen, int i) {
        this.kind = i;
        this.owner = locationEditorScreen;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        switch (i) {
            case 0:
                l_2 composer = (l_2) obj2;
                int intValue = (Integer) obj3;
                i0_2 composerImpl = (i0_2) composer;
                // The second argument is true unless bit 4 is set without bit 0. For example,
                // flags 16 give false, while 17 or 0 give true.
                if (composerImpl.R(intValue & 1, (intValue & 17) != 16)) {
                    this.owner.renderHeader(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.own_location, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    composerImpl.U();
                }
                return unit;
            default:
                l_2 composer2 = (l_2) obj2;
                int intValue2 = (Integer) obj3;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(intValue2 & 1, (intValue2 & 17) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.save, new AnnotatedText[0], 0L, 252);
                    LocationEditorScreen locationEditorScreen = this.owner;
                    // The save callback is created once and cached in the composer slot. It is
                    // rebuilt only when i reports the owner changed or the slot is still Empty, so
                    // recompositions reuse the same instance.
                    boolean invalid = composerImpl2.i(locationEditorScreen);
                    Object remembered = composerImpl2.O();
                    if (invalid || remembered == ComposerCompanion.Empty) {
                        remembered = new SaveLocationAction(locationEditorScreen, 0);
                        composerImpl2.m0(remembered);
                    }
                    uk0.a_2 saveAction = (uk0.a_2) remembered;
                    // The second cached slot is read after the first. The two O calls must keep
                    // this order so each value pairs with its own slot.
                    boolean dismissInvalid = composerImpl2.i(locationEditorScreen);
                    Object dismissAction = composerImpl2.O();
                    if (dismissInvalid || dismissAction == ComposerCompanion.Empty) {
                        // Refers to the owner's dismiss method by name and signature. Like the
                        // save action, it is cached per owner.
                        ActionDispatcher dispatcher = new ActionDispatcher(0, locationEditorScreen, LocationEditorScreen.class, "dismiss", "dismiss()V", 0, 6);
                        composerImpl2.m0(dispatcher);
                        dismissAction = dispatcher;
                    }
                    // The save callback is passed second and the cached dismiss reference sixth.
                    // The trailing integers travel with the composer.
                    ComponentsKt.AppButton(annotatedText, saveAction, false, null, null, (uk0.a_2) (ReferencedFunction) dismissAction, false, null, null, false, null, null, null, composerImpl2, 8, 0, 16348);
                } else {
                    composerImpl2.U();
                }
                return unit;
        }
    }
}
