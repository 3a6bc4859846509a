/*
 * Supplies scoped composable content for a PublicProfileFragment as a Function3 of a layout scope,
 * a Composer and an integer of changed bits, with caseIndex choosing one of three bodies. Case 0
 * draws the fragment's sort menu inside a RowScope. The other two cases build the fragment's
 * defaults and then draw a full-screen header with a cross icon whose click is a remembered
 * reference to the fragment's dismiss method. The two headers differ only in their title, which is
 * empty in case 1 and the user-profile string in the default case.
 */
package app.ui.compose;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;

import app.locus.action.FixSoundTimer;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import kotlin.reflect.KFunction;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

public final class DialogContentFunction implements Function3 {

    /**
     * Shared by all cases as the receiver of SortMenu and createDefaults, and as the key compared
     * by composerImpl.changed.
     */
    public final PublicProfileFragment dialog;
    public final int caseIndex;

    public DialogContentFunction(PublicProfileFragment publicProfileFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = publicProfileFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Despite its name, this local holds the Composer empty sentinel used to spot remembered
        // slots that have never been filled.
        Object composer2 = Composer.Companion.getEmpty();
        Unit2 unit2 = Unit2.INSTANCE;
        // Starts false and is set true per case when the flag test shows the content may need to
        // run.
        boolean z = false;
        switch (this.caseIndex) {
            case 0:
                RowScope composeSettingsState = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                int iIntValue = (Integer) obj3;
                // getClass on the scope throws NullPointerException when it is null, so a missing
                // scope fails here before anything is drawn.
                composeSettingsState.getClass();
                // Mask 17 tests the low bit together with bit 4: flags 16 give 16 and leave z
                // false, while 17 or 0 give a value other than 16 and set z true.
                if ((iIntValue & 17) != 16) {
                    z = true;
                }
                ComposerImpl composerImpl0 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl0, iIntValue & 1, z)) {
                    // SortMenu is handed 0 as its changed bits rather than a value derived from
                    // iIntValue.
                    this.dialog.SortMenu(composerImpl0, 0);
                } else {
                    composerImpl0.skipToGroupEnd();
                }
                return unit2;
            case 1:
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                int iIntValue2 = (Integer) obj3;
                columnScope.getClass();
                if ((iIntValue2 & 17) != 16) {
                    z = true;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue2 & 1, z)) {
                    PublicProfileFragment publicProfileFragment = this.dialog;
                    publicProfileFragment.createDefaults(composerImpl);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText = new AnnotatedText("", null, 0L, 0L, null, 254);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean zChanged = composerImpl.changed(publicProfileFragment);
                    Object objRememberedValue = composerImpl.rememberedValue();
                    // The dismiss reference is built once and reused across recompositions, and is
                    // rebuilt only when the fragment instance differs or the slot is still empty.
                    if (zChanged || objRememberedValue == composer2) {
                        FixSoundTimer dismissReference = new FixSoundTimer(0, publicProfileFragment, PublicProfileFragment.class, "dismiss", "dismiss()V", 0, 9);
                        composerImpl.updateRememberedValue(dismissReference);
                        objRememberedValue = dismissReference;
                    }
                    // The reference is stored as a KFunction and cast to Function0, so it serves
                    // as the header's no-argument click callback.
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (Function0) (KFunction) objRememberedValue, null, 0L, 0L, null, composerImpl, 64, 240);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            // Same as case 1 except that the title text comes from R.string.user_profile rather
            // than an empty string.
            default:
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer5 = (Composer) obj2;
                int iIntValue3 = (Integer) obj3;
                columnScope2.getClass();
                if ((iIntValue3 & 17) != 16) {
                    z = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl2, iIntValue3 & 1, z)) {
                    PublicProfileFragment publicProfileFragment2 = this.dialog;
                    publicProfileFragment2.createDefaults(composerImpl2);
                    FullScreenMode fullScreenMode2 = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.user_profile, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean zChanged2 = composerImpl2.changed(publicProfileFragment2);
                    Object objRememberedValue2 = composerImpl2.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == composer2) {
                        FixSoundTimer dismissReference2 = new FixSoundTimer(0, publicProfileFragment2, PublicProfileFragment.class, "dismiss", "dismiss()V", 0, 10);
                        composerImpl2.updateRememberedValue(dismissReference2);
                        objRememberedValue2 = dismissReference2;
                    }
                    RichTextComponents.showRangeSlider(fullScreenMode2, annotatedText2, resourceImage2, (Function0) (KFunction) objRememberedValue2, null, 0L, 0L, null, composerImpl2, 64, 240);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
