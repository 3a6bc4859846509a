package app.ui5;

import android.view.View;

import app.bottomsheet.BaseSheetController;

import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx;

/**
 * Kind 0 of {@link BottomSheetCallbackAdapter}: no site in the program builds it (ScrollViewEx sets
 * up its own sheet callback, with the same lines), and it reads ScrollViewEx's private scale,
 * bottomOffset and sticky-part updates. Moved here unchanged; this file stays out of the build.
 */
final class BottomSheetCallbackAdapterUnbuiltCases {

    public final Object delegate;
    public final Object target;
    public final int kind;

    public final void onSlide(View view, float f) {
        switch (this.kind) {
            case 0:
                ScrollViewEx scrollViewEx = (ScrollViewEx) this.delegate;
                int currentHeight = ((BaseSheetController) this.target).getCurrentHeight();
                int i = ScrollViewEx.$stable;
                // Sticky header and footer are recomputed only when the slide offset or sheet
                // height has changed, so repeated identical callbacks do no layout work.
                if (f != scrollViewEx.scale || currentHeight != scrollViewEx.bottomOffset) {
                    scrollViewEx.scale = f;
                    scrollViewEx.bottomOffset = currentHeight;
                    scrollViewEx.updateStickyHeader(scrollViewEx.getScrollY());
                    scrollViewEx.updateStickyFooter();
                    return;
                }
                return;
        }
    }

    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 0:
                return;
        }
    }
}
