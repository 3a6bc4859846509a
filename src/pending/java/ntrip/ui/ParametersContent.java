package ntrip.ui;

import action.FunctionReferenceWrapper;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import weltatra.android.locus.R;
import app.settings.ui2.ComposeLambda;

/**
 * index picks the slot: 0 shows the edit-parameters title with a cross icon, every other value
 * shows the parameter content.
 */
public final class ParametersContent implements uk0.o_2 {
    public final int index;
    public final NtripEditParamsFragment fragment;

    public ParametersContent(NtripEditParamsFragment ntripEditParamsFragment, int i) {
        this.index = i;
        this.fragment = ntripEditParamsFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        ek0.z_2 unit = ek0.z_2.a;
        NtripEditParamsFragment ntripEditParamsFragment = this.fragment;
        switch (index) {
            case 0:
                {
                    d2.x_2 columnScope = (d2.x_2) obj;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int intValue = (Integer) obj3;
                    columnScope.getClass();
                    // intValue 16 yields false here, while 17 yields true.
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    g3.i0_2 composerImpl = (g3.i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldCompose)) {
                        // createDefaults runs before createViewModel() is read in this block.
                        ntripEditParamsFragment.createDefaults(composerImpl);
                        FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                        AnnotatedText annotatedText = new AnnotatedText(R.string.ntr_edit_parameters, new AnnotatedText[0], 0L, 252);
                        ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        MountPointEditViewModel viewModel = ntripEditParamsFragment.createViewModel();
                        boolean viewModelChanged = composerImpl.i(viewModel);
                        Object onDismiss = composerImpl.O();
                        // The dismiss reference is rebuilt when viewModel changed or nothing is
                        // stored, so it is bound to this pass's view model.
                        if (viewModelChanged || onDismiss == g3.k_2.a) {
                            // The descriptor "()V" names a method with no arguments and a void
                            // return.
                            FunctionReferenceWrapper functionReference = new FunctionReferenceWrapper(0, viewModel,
                                    MountPointEditViewModel.class, "checkAndDismiss", "checkAndDismiss()V", 0, 6);
                            composerImpl.m0(functionReference);
                            onDismiss = functionReference;
                        }
                        // The stored object must be both bl0.g_2 and uk0.a_2, or the casts throw
                        // ClassCastException.
                        RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage,
                                (uk0.a_2) (bl0.g_2) onDismiss, null, 0L, 0L, null, composerImpl, 64, 240);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    d2.x_2 columnScope = (d2.x_2) obj;
                    g3.l_2 composer = (g3.l_2) obj2;
                    int intValue = (Integer) obj3;
                    columnScope.getClass();
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    g3.i0_2 composerImpl = (g3.i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldCompose)) {
                        // This slot only wraps ComposeLambda with index 27 around the fragment.
                        ComponentsKt.showContent(
                                q3.e_2.e(-1935309029, new ComposeLambda(ntripEditParamsFragment, 27), composerImpl), null,
                                null, null, false, null, composerImpl, 6, 62);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
