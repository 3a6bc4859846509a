/*
 * Shows a full-screen hint card built from intent extras. It has an optional icon, given as a
 * drawable resource id or an encoded bitmap, an optional name and description, and an OK button
 * that closes the activity. All setup happens in onCreate: it inflates the layout, fills or hides
 * each view, gives the icon the caller's transition name so a shared-element transition can target
 * it, and then sets the layout as content.
 */
package com.dradenia.android.library.core.gui.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import base.ContextProvider

import app.graphics.ColorUtils as ColorAlphaHelper
import app.graphics.IconBuilder as DrawableBuilder
import graphics.IconSizes
import graphics.ImageUtils
import graphics.ThemeColors

import weltatra.android.locus.R

import app.context.ResourceUtils

import screen.ActivityIdentifier

import app.views.ViewUtils as ViewAnimationUtils

class ViewHintOverlayActivity : ContextProvider() {

    /**
     * Identifier of this activity
     */
    override fun getIdentifier() = ActivityIdentifier(
        logCategory = 12,
        screenName = "View hint overlay",
        screenClass = "ViewHintOverlayActivity",
        null,
    )

    // ================================================
    // LIFECYCLE EVENTS
    // ================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup layout
        val layout: View = View.inflate(
            this@ViewHintOverlayActivity,
            R.layout.layout_view_hint_overlay,
            null
        )
        // An alpha of 200 out of 255 keeps the dark backdrop slightly see-through.
        layout.setBackgroundColor(ColorAlphaHelper.withAlpha(
            ResourceUtils.getColorRes(R.color.grey_dark), 200))

        // setup data
        val icon = layout.findViewById<ImageView>(R.id.image_view_icon).also {
            // The resource id wins when both extras are present. With neither extra, the icon view
            // is hidden.
            if (intent.hasExtra("EXTRA_ICON_RES_ID")) {
                DrawableBuilder().apply {
                    // An id of 0 falls back to R.drawable.var_empty.
                    icon = intent.getIntExtra("EXTRA_ICON_RES_ID", 0)
                    .takeIf { iconInt -> iconInt != 0 }
                    ?: R.drawable.var_empty
                    color = ThemeColors.ICON
                    widthHeightPx = IconSizes.LARGE
                }.apply(it)
            } else if (intent.hasExtra("EXTRA_ICON_BITMAP")) {
                it.setImageBitmap(ImageUtils.decodeBitmap(intent.getByteArrayExtra("EXTRA_ICON_BITMAP")))
            } else {
                ViewAnimationUtils.hide(it, null)
            }
        }
        layout.findViewById<TextView>(R.id.text_view_01).also {
            val value = intent.getCharSequenceExtra("EXTRA_NAME")
            // A missing or empty extra hides the text view instead of leaving a blank line.
            if (value.isNullOrEmpty()) {
                ViewAnimationUtils.hide(it, null)
            } else {
                it.text = value
            }
        }
        layout.findViewById<TextView>(R.id.text_view_02).also {
            val value = intent.getCharSequenceExtra("EXTRA_DESCRIPTION")
            if (value.isNullOrEmpty()) {
                ViewAnimationUtils.hide(it, null)
            } else {
                it.text = value
            }
        }
        layout.findViewById<Button>(R.id.button_ok).setOnClickListener {
            finish()
        }

        // define unique transition name for icon
        val transitionName = intent.getStringExtra("EXTRA_VIEW_TRANSITION_NAME")

        // A missing extra passes null, which leaves the icon without a transition name.
        ViewCompat.setTransitionName(icon, transitionName)

        // set view as content
        layout.also {
            // Insets are handled before setContentView, and this callback does nothing with the
            // values it receives.
            ViewAnimationUtils.applyInsets(it) { _, _ -> }
        }.also {
            setContentView(it)
        }
    }
}
