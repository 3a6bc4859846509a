/*
 * Column-scoped composable content for coordinate editing, chosen by kind. Kind 0 prepares the
 * fragment's defaults and hands the get-location-coordinates label, the coordinates icon and
 * onClick to RichTextComponents.showRangeSlider. Any other kind shows a ChooserDialog with set and
 * cancel labels. Its two callbacks are remembered so they are rebuilt only when the fragment or
 * onClick changes. Both kinds skip their group when shouldExecute reports nothing to redo.
 */
package app.compose4;

import runtime.ComposerUtils;
import app.filemanager2.LambdaDispatch;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.search3.SearchLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;

public final class ToolbarLambda implements Function3 {
    public final int kind;
    public final EditCoordinatesFragment receiver;
    public final Function0 onClick;

    public ToolbarLambda(EditCoordinatesFragment receiver, Function0 onClick, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object columnScope, Object composer, Object changed) {
        int kind = this.kind;
        Unit2 result = Unit2.INSTANCE;
        switch(kind) {
            case 0: {
                ColumnScope scope = (ColumnScope)columnScope;
                Composer composable1 = (Composer)composer;
                int changed1 = (Integer)changed;
                // Throws only on a null scope; the scope is not otherwise used.
                scope.getClass();
                // Traced values: changed 16 gives false, and 0, 1 or 17 give true. Bit 0 alone
                // goes on to shouldExecute.
                boolean changed2 = (changed1 & 17) != 16;
                int bits2 = changed1 & 1;
                ComposerImpl composerImpl1 = (ComposerImpl)composable1;
                boolean shouldExecute = ComposerUtils.shouldExecute(composerImpl1, bits2, changed2);
                if(shouldExecute) {
                    // Runs in the same composer before the slider is built.
                    this.receiver.createDefaults(composerImpl1);
                    AnnotatedText text1 = new AnnotatedText(R.string.get_location_coordinates, new AnnotatedText[0], 0L, 252);
                    ResourceImage image = new ResourceImage(R.drawable.ic_coordinates, 6, null);
                    RichTextComponents.showRangeSlider(FullScreenMode.Y, text1, image, this.onClick, null, 0L, 0L, null, composerImpl1, 64, 240);
                } else {
                    // Keeps the previously emitted content when shouldExecute returns false.
                    composerImpl1.skipToGroupEnd();
                }
                return result;
            }
            default: {
                ColumnScope scope = (ColumnScope)columnScope;
                Composer composable = (Composer)composer;
                int changed1 = (Integer)changed;
                scope.getClass();
                boolean changed2 = (changed1 & 17) != 16;
                changed1 &= 1;
                ComposerImpl composerImpl = (ComposerImpl)composable;
                boolean shouldExecute = ComposerUtils.shouldExecute(composerImpl, changed1, changed2);
                if(shouldExecute) {
                    AnnotatedText text1 = new AnnotatedText(R.string.set, new AnnotatedText[0], 0L, 252);
                    EditCoordinatesFragment fragment = this.receiver;
                    // A different fragment forces a new LambdaDispatch, so the callback never
                    // stays bound to an earlier fragment.
                    boolean changed3 = composerImpl.changed(fragment);
                    Object remembered = composerImpl.rememberedValue();
                    Object composer1 = Composer.Companion.getEmpty();
                    // The Empty sentinel marks a slot with nothing remembered yet, as on the first
                    // composition. Either condition creates the callback and stores it in the
                    // slot.
                    if(changed3 || remembered == composer1) {
                        // Selector 6 builds the callback that is passed right after the set label.
                        remembered = new LambdaDispatch(fragment, 6);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function0 function1 = (Function0)remembered;
                    AnnotatedText text2 = new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252);
                    Function0 onClick = this.onClick;
                    // changedInstance compares onClick by identity, so only a different callback
                    // object rebuilds the cancel wrapper.
                    boolean changed4 = composerImpl.changedInstance(onClick);
                    // Remembered slots are read in call order, so the fragment callback must be
                    // read before this one to line up with what the previous composition stored.
                    Object remembered2 = composerImpl.rememberedValue();
                    if(changed4 || remembered2 == composer1) {
                        remembered2 = new SearchLambda(4, onClick);
                        composerImpl.updateRememberedValue(remembered2);
                    }
                    int flags2 = 8088;
                    ComponentsKt.ChooserDialog(fragment, text1, function1, false, text2, (Function0)remembered2, false, null, null, false, null, null, composerImpl, 262208, flags2);
                } else {
                    // Keeps the previously emitted dialog when shouldExecute returns false.
                    composerImpl.skipToGroupEnd();
                }
                return result;
            }
        }
    }
}
