/*
 * Supplies composable content for a PublicProfileFragment as a Function2 of a Composer and an
 * integer of changed bits, with caseIndex picking one of three bodies. Case 1 draws the fragment's
 * sort menu. The default case draws a segmented row whose content is a nested case-0 instance, and
 * case 0 draws a text-style Close button whose click callback is a remembered ActionFunction on
 * the same fragment.
 */
package app.ui.compose;

import app.persistent3.ComposableLambdaFactory;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import app.values.Unit2;

import app.wms.tiles.ActionFunction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class DialogContentLambda implements Function2 {

    /**
     * Fragment shared by every case, used as the receiver of SortMenu and as the key that decides
     * when the remembered click callback is rebuilt.
     */
    public final PublicProfileFragment dialog;
    public final int caseIndex;

    /**
     * The flags argument is not stored; this overload fixes caseIndex to 1, the sort-menu case.
     */
    public DialogContentLambda(PublicProfileFragment publicProfileFragment, int flags) {
        this.caseIndex = 1;
        this.dialog = publicProfileFragment;
    }

    /**
     * The byte only keeps this overload apart from the two-int one and is not stored.
     */
    public DialogContentLambda(PublicProfileFragment publicProfileFragment, int caseIndex, byte marker) {
        this.caseIndex = caseIndex;
        this.dialog = publicProfileFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = (Integer) obj2;
                // changed is false only for the bit pattern 2 in the low two bits: incoming 2
                // gives 2 & 3 = 2 and false, while 3 gives 3 and true.
                boolean changed = (iIntValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, changed)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    PublicProfileFragment publicProfileFragment = this.dialog;
                    boolean zChanged = composerImpl.changed(publicProfileFragment);
                    Object objRememberedValue = composerImpl.rememberedValue();
                    // Remember pattern: the ActionFunction is built once and kept across
                    // recompositions, and is rebuilt only when the fragment instance differs or
                    // the slot still holds the empty sentinel.
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new ActionFunction(publicProfileFragment, 7);
                        composerImpl.updateRememberedValue(objRememberedValue);
                    }
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText, null, false, false, null, 0.0F, 0, null, (Function0) objRememberedValue, composerImpl, 518, 0, 1018);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming integer is unboxed and ignored; SortMenu receives
                // updateChangedFlags(1) whatever the caller passed.
                this.dialog.SortMenu(composer2, ComposerUtils.updateChangedFlags(1));
                return unit2;
            default:
                Composer composer3 = (Composer) obj;
                int iIntValue2 = (Integer) obj2;
                boolean changed2 = (iIntValue2 & 3) != 2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl2, iIntValue2 & 1, changed2)) {
                    // The nested case-0 instance shares this fragment and is wrapped with a fixed
                    // integer key, so the Close button becomes the row's content.
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaFactory.rememberComposableLambda(-1044479761, new DialogContentLambda(this.dialog, 0, (byte) 0), composerImpl2), null, null, false, null, composerImpl2, 48, 61);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
