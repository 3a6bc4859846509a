/*
 * Composable slot content for NtripEditParamsFragment, chosen by index. Index 0 draws a
 * full-screen header titled ntr_edit_parameters with a cross icon and a dismiss callback bound to
 * the view model's checkAndDismiss. Any other index hands a remembered composable lambda over the
 * fragment to ComponentsKt.showContent. Both branches compose only when
 * ComposerUtils.shouldExecute agrees and otherwise skip the group.
 */
package ntrip.ui;

import runtime.ComposerUtils;
import action.FunctionReferenceWrapper;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import weltatra.android.locus.R;
import app.settings.ui2.ComposeLambda;

public final class ParametersContent implements kotlin.jvm.functions.Function3 {
    /**
     * 0 selects the header, and any other value selects the body.
     */
    public final int index;
    public final NtripEditParamsFragment fragment;

    public ParametersContent(NtripEditParamsFragment ntripEditParamsFragment, int i) {
        this.index = i;
        this.fragment = ntripEditParamsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        NtripEditParamsFragment ntripEditParamsFragment = this.fragment;
        switch (index) {
            case 0:
                {
                    d2.x_2 columnScope = (d2.x_2) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int intValue = (Integer) obj3;
                    columnScope.getClass();
                    // 16 makes shouldCompose false, and 0 or 17 make it true; forceFlag is bit 0
                    // alone.
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        // Runs before createViewModel() is read, on every composing pass.
                        ntripEditParamsFragment.createDefaults(composerImpl);
                        FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                        AnnotatedText annotatedText = new AnnotatedText(R.string.ntr_edit_parameters, new AnnotatedText[0], 0L, 252);
                        ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        MountPointEditViewModel viewModel = ntripEditParamsFragment.createViewModel();
                        // changedInstance compares by identity, so the dismiss reference is
                        // rebuilt when createViewModel() returns a different object and on first
                        // composition, when the slot still holds the empty marker.
                        boolean viewModelChanged = composerImpl.changedInstance(viewModel);
                        Object onDismiss = composerImpl.rememberedValue();
                        if (viewModelChanged || onDismiss == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // Names checkAndDismiss, with signature checkAndDismiss()V, on this
                            // viewModel instance.
                            FunctionReferenceWrapper functionReference = new FunctionReferenceWrapper(0, viewModel,
                                    MountPointEditViewModel.class, "checkAndDismiss", "checkAndDismiss()V", 0, 6);
                            composerImpl.updateRememberedValue(functionReference);
                            onDismiss = functionReference;
                        }
                        // The remembered reference goes in as the fourth argument, beside the
                        // cross icon.
                        RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage,
                                (kotlin.jvm.functions.Function0) (bl0.g_2) onDismiss, null, 0L, 0L, null, composerImpl, 64, 240);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    d2.x_2 columnScope = (d2.x_2) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int intValue = (Integer) obj3;
                    columnScope.getClass();
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        // The body is a composable lambda remembered under key -1935309029 and
                        // built from ComposeLambda variant 27 over the fragment.
                        ComponentsKt.showContent(
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1935309029, true, new ComposeLambda(ntripEditParamsFragment, 27), composerImpl, 54), null,
                                null, null, false, null, composerImpl, 6, 62);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
