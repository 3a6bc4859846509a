/*
 * A composable content lambda that draws a status sheet in one of two variants, selected by mode.
 * Each call reads the scope, the composer and the changed flags. It skips the body when the
 * composer allows it, and otherwise builds an icon and text from resources. It remembers an
 * AuthActivity2 click handler keyed on the activity, then hands everything to
 * ActionDialogKt.showStateSheet. The two branches differ only in their resources, tint, lambda key
 * and the index passed to AuthActivity2.
 */
package app.lorlevik;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import app.runtime.UiComposer;
import androidx.compose.runtime.ComposerImpl;

import app.dialog.BaseDrawerActivity;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import app.compose.DialogContentLambda;
import app.compose3.ActionDialogKt;
import app.persistent3.ComposableLambdaFactory;
import lambda.function.ContentScope;
import lambda.function.NoArgFunction;
import lambda.function.TriFunction;

public final class LorouterStatusContent implements TriFunction {
    /**
     * 0 selects the offline icon, tint and text, and any other value selects the online ones.
     */
    public final int mode;
    public final BaseDrawerActivity state;

    public LorouterStatusContent(BaseDrawerActivity activityContext, int mode) {
        this.mode = mode;
        this.state = activityContext;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        Object composerEmpty = Composer.Companion.getEmpty();
        BaseDrawerActivity activityContext = this.state;
        int unchangedFlag = 2;
        switch (mode) {
            case 0: {
                ContentScope contentScope = (ContentScope) scopeArg;
                UiComposer composer = (UiComposer) composerArg;
                int intValue = (Integer) changedArg;
                contentScope.getClass();
                // When bits 1 and 2 carry no state for the scope, the composer's record decides: 4
                // if the scope changed, 2 if it did not.
                if ((intValue & 6) == 0) {
                    intValue |= ((ComposerImpl) composer).hasChanged(contentScope) ? 4 : unchangedFlag;
                }
                // Only when the masked flags equal 18 (bits 1 and 4 set, bit 0 clear) may the
                // composer skip this body. Any other combination forces it to run.
                boolean mustCompose = (intValue & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(intValue & 1, mustCompose)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_lorouter_offline, 4, MapManagerViewModel.offlineTint);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.lorouter_offline, new AnnotatedText[0], 0L, 252);
                    boolean changedInstance = composerImpl.hasChanged(activityContext);
                    // The stored handler is rebuilt only when the activity changed or nothing is
                    // stored yet, so recompositions reuse the same instance.
                    Object onClick = composerImpl.getStoredValue();
                    if (changedInstance || onClick == composerEmpty) {
                        onClick = new AuthActivity2(activityContext, 0);
                        composerImpl.storeValue(onClick);
                    }
                    // The scope's own changed bits (mask 0xe) are passed through with 0x6200 ORed
                    // in, alongside a fixed 480.
                    ActionDialogKt.showStateSheet(contentScope, resourceImage, annotatedText, (NoArgFunction) onClick, ComposableLambdaFactory.rememberComposableLambda(-1408963183, new DialogContentLambda(1, contentScope), composerImpl), false, 0L, 0L, null, composerImpl, intValue & 0xe | 0x6200, 480);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                // Both branches return the shared Unit2 instance, whether the body ran or was
                // skipped.
                return unit2;
            }
            default: {
                ContentScope contentScope2 = (ContentScope) scopeArg;
                UiComposer composer2 = (UiComposer) composerArg;
                int intValue2 = (Integer) changedArg;
                contentScope2.getClass();
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((ComposerImpl) composer2).hasChanged(contentScope2) ? 4 : 2;
                }
                boolean mustCompose2 = (intValue2 & 0x13) != 18;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                // Same flow as mode 0, with the online drawable, online tint, online string,
                // lambda key 1811725323 and index 1 for the click handler.
                if (composerImpl2.shouldCompose(intValue2 & 1, mustCompose2)) {
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_lorouter_online, 4, MapManagerViewModel.onlineTint);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.lorouter_online, new AnnotatedText[0], 0L, 252);
                    boolean changedInstance2 = composerImpl2.hasChanged(activityContext);
                    Object onClick2 = composerImpl2.getStoredValue();
                    if (changedInstance2 || onClick2 == composerEmpty) {
                        onClick2 = new AuthActivity2(activityContext, 1);
                        composerImpl2.storeValue(onClick2);
                    }
                    ActionDialogKt.showStateSheet(contentScope2, resourceImage2, annotatedText2, (NoArgFunction) onClick2, ComposableLambdaFactory.rememberComposableLambda(1811725323, new DialogContentLambda(2, contentScope2), composerImpl2), false, 0L, 0L, null, composerImpl2, intValue2 & 0xe | 0x6200, 480);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
