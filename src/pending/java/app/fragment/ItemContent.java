/*
 * Composable content for the column slots of the delete-photo dialog, chosen by kind. Kind 0 draws
 * a full-screen header titled R.string.delete through showRangeSlider. Every other kind draws a
 * segmented row holding the two DialogButtons bodies. Both bodies null-check the column scope,
 * derive a skip flag from the changed bits and skip to the group end when shouldExecute returns
 * false.
 */
package app.fragment;

import runtime.ComposerUtils;
import app.persistent3.ComposableLambdaFactory;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import weltatra.android.locus.R;

public final class ItemContent implements lambda.function.Function3 {

    public final DeleteBravaLioPhotoFragment owner;
    public final int kind;
    public ItemContent(final DeleteBravaLioPhotoFragment owner, final int kind) {
       this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object column, final Object compos, final Object flags) {
        switch (kind) {
            case 0:
            {
                final int flag = ((Integer) flags).intValue();
                ((app.layout.compose.ColumnScope) column).getClass();
                final androidx.compose.runtime.Composer compos2 = (androidx.compose.runtime.Composer) compos;
                // skip is false only when bits 0x10 and 0x01 of flag read exactly 0x10; flag 0x10
                // gives false, while 0x11 or 0 gives true.
                final boolean skip = (flag & 0x11) != 0x10;
                final int $default$iv = flag & 1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl)compos2;
                final boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default$iv, skip);
                if (shouldExecute) {
                    final DeleteBravaLioPhotoFragment lam = owner;
                    lam.createDefaults(restartGroup);
                    final app.ui6.FullScreenMode full = app.ui6.FullScreenMode.FULL_SCREEN;

                    final app.ui6.AnnotatedText str = new app.ui6.AnnotatedText(R.string.delete,new app.ui6.AnnotatedText[0],0L,0xfc);

                    app.ui6.RichTextComponents.showRangeSlider(full,str,null,null,null,0L,0L,null,restartGroup,0x40,0xfc);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            return Unit2.INSTANCE;
            default:
            {

                final int flag = ((Integer) flags).intValue();
                ((app.layout.compose.ColumnScope) column).getClass();
                final androidx.compose.runtime.Composer compos2 = (androidx.compose.runtime.Composer) compos;
                final boolean skip = (flag & 0x11) != 0x10;
                final int $default$iv = flag & 1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl)compos2;
                final boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default$iv, skip);
                if (shouldExecute) {
                    final DeleteBravaLioPhotoFragment lam = owner;
                    final DialogButtons lam3 = new DialogButtons(lam,0);
                    // Each button body is wrapped with its own fixed key, so the two lambdas keep
                    // separate remembered instances across recompositions.
                    final androidx.compose.runtime.internal.ComposableLambda lam4 = ComposableLambdaFactory.rememberComposableLambda(-702392060,lam3,restartGroup);
                    final DialogButtons lam5 = new DialogButtons(lam,1);
                    final androidx.compose.runtime.internal.ComposableLambda lam6 = ComposableLambdaFactory.rememberComposableLambda(-1532041053,lam5,restartGroup);

                    // DialogButtons kind 0 is the delete button and kind 1 is the close button;
                    // they are passed first and second to the row.
                    ComponentsKt.drawSegmentedRow(lam4,lam6,null,null,false, null,restartGroup,0x36,0x3c);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            return Unit2.INSTANCE;
        }
    }
}
