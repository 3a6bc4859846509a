/*
 * Draws two parts of the reviews dialog inside a column and keeps each part's click callback in
 * the composer's remembered slot. Type 0 shows a full-screen header with the reviews title and a
 * cross icon; its callback is a SwitchInvoker on the fragment's dismiss. Other types show a
 * full-width retry button; its callback is a SwitchInvoker on the view model's getReviews. Both
 * branches return Unit whether they draw or skip.
 */
package app.review;

import runtime.ComposerUtils;
import app.dispatch.SwitchInvoker;
import app.modifiers.ModifierUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

/**
 * Content of the reviews dialog: the screen header (type 0) or the retry button (other types).
 */
public final class ReviewDialogContent implements kotlin.jvm.functions.Function3 {
    public final ReviewsFragment fragment;
    public final int type;

    public ReviewDialogContent(ReviewsFragment reviewsFragment, int type) {
        this.type = type;
        this.fragment = reviewsFragment;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        switch (type) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                columnScope.getClass();
                // Masking with 17 keeps bits 16 and 1. A value of 16 gives 16 & 17 == 16, so
                // changed is false and the branch may skip, while 0 or 17 gives true.
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    ReviewsFragment reviewsFragment = this.fragment;
                    reviewsFragment.createDefaults(composerImpl);
                    FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                    AnnotatedText annotatedText = new AnnotatedText(R.string.reviews, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    boolean fragmentChanged = composerImpl.changedInstance(reviewsFragment);
                    Object cached = composerImpl.rememberedValue();
                    // A new invoker is stored when the fragment instance changed or the slot is
                    // still empty, so the header keeps the same callback across recompositions
                    // with the same fragment.
                    if (fragmentChanged || cached == composerEmpty) {
                        SwitchInvoker invoker = new SwitchInvoker(0, reviewsFragment, ReviewsFragment.class, "dismiss", "dismiss()V", 0, 15);
                        composerImpl.updateRememberedValue(invoker);
                        cached = invoker;
                    }
                    ComponentsKt.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (kotlin.jvm.functions.Function0) (bl0.g_2) cached, null, 0L, 0L, null, composerImpl, 64, 240);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope columnScope = (ColumnScope) scopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                columnScope.getClass();
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    AnnotatedText retryText = new AnnotatedText(R.string.retry, new AnnotatedText[0], 0L, 252);
                    // The view model comes from createViewModel on every composition that is not
                    // skipped. The remembered invoker is rebuilt when that call returns a
                    // different instance.
                    ReviewsViewModel reviewsViewModel = this.fragment.createViewModel();
                    boolean viewModelChanged = composerImpl.changedInstance(reviewsViewModel);
                    Object cached = composerImpl.rememberedValue();
                    if (viewModelChanged || cached == composerEmpty) {
                        // A tap on retry calls getReviews on the view model that was current when
                        // the invoker was built.
                        SwitchInvoker invoker = new SwitchInvoker(0, reviewsViewModel, ReviewsViewModel.class, "getReviews", "getReviews()V", 0, 16);
                        composerImpl.updateRememberedValue(invoker);
                        cached = invoker;
                    }
                    bl0.g_2 reference = (bl0.g_2) cached;
                    // The button's modifier fills the full width first, and the ModifierUtils
                    // padding call is applied on top of that.
                    RichTextComponents.showAlertButton(null, null, retryText, null, false, false, null, 0.0f, 0,
                            ModifierUtils.applyVerticalPadding(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0f), 0.0f, 0.0f, 15), (kotlin.jvm.functions.Function0) reference, composerImpl, 512, 0, 507);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
