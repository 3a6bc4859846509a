package app.review;

import app.dispatch.SwitchInvoker;
import app.modifiers.ModifierUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.layout.compose.h2_2;
import app.layout.compose.x_2;

import app.values.z_2;

import g3.i0_2;

import weltatra.android.locus.R;

/**
 * Content of the reviews dialog: the screen header (type 0) or the retry button (other types).
 */
public final class ReviewDialogContent implements uk0.o_2 {
    public final ReviewsFragment fragment;
    public final int type;

    public ReviewDialogContent(ReviewsFragment reviewsFragment, int type) {
        this.type = type;
        this.fragment = reviewsFragment;
    }

    @Override
    public final Object i(Object scopeArg, Object composerArg, Object changedArg) {
        int type = this.type;
        z_2 unit = z_2.a;
        g3.d_2 composerEmpty = g3.k_2.a;
        switch (type) {
            case 0: {
                x_2 columnScope = (x_2) scopeArg;
                g3.l_2 composer = (g3.l_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                columnScope.getClass();
                // changed is false only when bit 16 is set and bit 1 is clear. For example, 16 or
                // 48 give false, while 0, 1 or 17 give true.
                boolean changed = (intValue & 17) != 16;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, changed)) {
                    ReviewsFragment reviewsFragment = this.fragment;
                    reviewsFragment.createDefaults(composerImpl);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText = new AnnotatedText(R.string.reviews, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean fragmentChanged = composerImpl.i(reviewsFragment);
                    Object cached = composerImpl.O();
                    // The dismiss callback is cached in the composition. It is rebuilt only when
                    // the fragment is reported changed or the slot is still empty, so later runs
                    // reuse one object.
                    if (fragmentChanged || cached == composerEmpty) {
                        SwitchInvoker invoker = new SwitchInvoker(0, reviewsFragment, ReviewsFragment.class, "dismiss", "dismiss()V", 0, 15);
                        composerImpl.m0(invoker);
                        cached = invoker;
                    }
                    ComponentsKt.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (uk0.a_2) (bl0.g_2) cached, null, 0L, 0L, null, composerImpl, 64, 240);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                x_2 columnScope = (x_2) scopeArg;
                g3.l_2 composer = (g3.l_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                columnScope.getClass();
                boolean changed = (intValue & 17) != 16;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, changed)) {
                    AnnotatedText retryText = new AnnotatedText(R.string.retry, new AnnotatedText[0], 0L, 252);
                    // Called on every run of this branch. The cached getReviews callback is
                    // replaced only when the composer reports this view model as changed.
                    ReviewsViewModel reviewsViewModel = this.fragment.createViewModel();
                    boolean viewModelChanged = composerImpl.i(reviewsViewModel);
                    Object cached = composerImpl.O();
                    // Same caching rule as the header: a new callback only for a changed view
                    // model or an empty slot.
                    if (viewModelChanged || cached == composerEmpty) {
                        SwitchInvoker invoker = new SwitchInvoker(0, reviewsViewModel, ReviewsViewModel.class, "getReviews", "getReviews()V", 0, 16);
                        composerImpl.m0(invoker);
                        cached = invoker;
                    }
                    bl0.g_2 reference = (bl0.g_2) cached;
                    RichTextComponents.showAlertButton(null, null, retryText, null, false, false, null, 0.0f, 0,
                            ModifierUtils.applyVerticalPadding(h2_2.c(w3.l_2.b, 1.0f), 0.0f, 0.0f, 15), (uk0.a_2) reference, composerImpl, 512, 0, 507);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
        }
    }
}
