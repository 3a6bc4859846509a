package com.dradenia.android.library.core.gui.views

import ae.ImageTitleMessageCaptionContent
import ae.ImageTitleMessageCaptionContentDesc
import ae.TitleCaptionAlignContent
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import app.ui6.AnnotatedText as ErrorMessage
import jd.ImageSource
import weltatra.android.locus.R

/**
 * Default panel for information pages. This view supports an image, main information line,
 * secondary information line (message) and advanced information (caption).
 * @constructor Create panel info view
 */
public class PanelInfoView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * Compose view which renders the panel content.
     */
    public val composeView = ComposeView(ctx)

    /**
     * The Compose view fills the whole panel, so the panel's own size and padding decide where the
     * content is drawn.
     */
    init {
        addView(composeView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Set content of Compose view which represents panel.
     * @param image icon resource id
     * @param title title content
     * @param message message content
     * @param caption caption content
     */
    @JvmOverloads
    public fun setContent(
        @DrawableRes image: Int,
        title: ErrorMessage,
        message: ErrorMessage? = null,
        caption: ErrorMessage? = null
    ) {
        // Each call replaces whatever composition was set before, so only the last setContent call
        // is shown.
        composeView.setContent {
            ImageTitleMessageCaptionContent(
                imageId = image,
                title = title,
                text = message,
                caption = caption)
        }
    }

    /**
     * Set content of Compose view which represents panel.
     * @param image image source
     * @param title title content
     * @param message message content
     * @param caption caption content
     */
    @JvmOverloads
    public fun setContent(
        image: ImageSource,
        title: ErrorMessage,
        message: ErrorMessage? = null,
        caption: ErrorMessage? = null
    ) {
        // This overload takes an ImageSource instead of a drawable id and renders it with a
        // different composable from the Int overload.
        composeView.setContent {
            ImageTitleMessageCaptionContentDesc(
                image = image,
                title = title,
                text = message,
                caption = caption)
        }
    }

    /**
     * Set content of Compose view which represents panel.
     * @param image icon resource id
     * @param title title content
     * @param message message content
     * @param caption caption content
     * @param captionTextAlign alignment of text in caption
     */
    public fun setContent(
        @DrawableRes image: Int,
        title: ErrorMessage,
        message: ErrorMessage? = null,
        caption: ErrorMessage? = null,
        captionTextAlign: TextAlign = TextAlign.Center
    ) {
        // Unlike the other two overloads this one has no @JvmOverloads, so Java callers must pass
        // all five arguments.
        composeView.setContent {
            TitleCaptionAlignContent(
                imageId = image,
                title = title,
                text = message,
                caption = caption,
                captionTextAlign = captionTextAlign)
        }
    }

    /**
     * Set 'No data' content to panel.
     * @param message message content
     */
    public fun setContentNoData(message: ErrorMessage? = null) {
        // Only the message varies here; the illustration and the title are fixed.
        setContent(
            image = R.drawable.ill_empty,
            title = ErrorMessage(R.string.nothing_here_yet),
            message = message
        )
    }

    /**
     * DEFAULT_VALUE is 0, which as defStyleAttr means no default style attribute is applied.
     */
    public companion object {

        /**
         * Default number for incoming variable.
         */
        public const val DEFAULT_VALUE: Int = 0
    }
}
