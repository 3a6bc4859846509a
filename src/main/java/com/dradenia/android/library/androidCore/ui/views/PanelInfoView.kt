package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import app.ui5.PanelActionComposable
import app.ui5.PanelContentComposable
import app.ui5.PanelInfoComposable
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * Specific view for showing basic information panel with image and text.
 */
class PanelInfoView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = DEFAULT_FLAGS
) : FrameLayout(ctx, attrs, defStyle) {

    companion object {

        /** Default flags. */
        const val DEFAULT_FLAGS = 0
    }

    /** ComposeView that holds all the composable content. */
    val composeView: ComposeView

    init {
        // create compose view
        composeView = ComposeView(ctx)
        // The ComposeView fills the whole frame; every setContent call replaces what it shows.
        addView(composeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    @JvmOverloads
    fun setContent(
        @DrawableRes image: Int,
        title: AnnotatedText,
        message: AnnotatedText? = null,
        caption: AnnotatedText? = null
    ) {
        // Replaces any earlier composition. The last setContent call wins, whichever overload it
        // is.
        composeView.setContent {
            PanelActionComposable(
                image,
                title,
                message,
                caption, 0
            ).invoke(currentComposer, 0)
        }
    }

    @JvmOverloads
    fun setContent(
        image: ContentHolder,
        title: AnnotatedText,
        message: AnnotatedText? = null,
        caption: AnnotatedText? = null
    ) {
        composeView.setContent {
            PanelInfoComposable(
                image,
                title,
                message,
                caption, 0
            ).invoke(currentComposer, 0)
        }
    }

    /**
     * Calls with two to four arguments resolve to the first overload, because Kotlin prefers the
     * candidate that leaves fewer default parameters unfilled. This one is chosen only when
     * captionTextAlign is passed. Java calls it as setContent_hyTVY88 (TextAlign passed as its Int
     * value, e.g. 3 = Center).
     */
    @JvmName("setContent_hyTVY88")
    fun setContent(
        @DrawableRes image: Int,
        title: AnnotatedText,
        message: AnnotatedText? = null,
        caption: AnnotatedText? = null,
        captionTextAlign: TextAlign = TextAlign.Center
    ) {
        composeView.setContent {
            // Constructor order (content, caption, icon, title, align, kind); the align is
            // TextAlign's Int value, which its hashCode() returns.
            PanelContentComposable(
                message,
                caption,
                image,
                title,
                captionTextAlign.hashCode(), 0
            ).invoke(currentComposer, 0)
        }
    }

    /**
     * Helper method for setting standardized "no data" information on this panel.
     */
    fun setContentNoData(message: AnnotatedText? = null) {
        // Because of that resolution rule, this renders through PanelActionComposable, not
        // PanelContentComposable.
        setContent(
            R.drawable.ill_empty,
            AnnotatedText(R.string.nothing_here_yet),
            message
        )
    }
}
