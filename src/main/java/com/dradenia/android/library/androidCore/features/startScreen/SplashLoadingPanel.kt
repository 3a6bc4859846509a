/*
 * Builds a loading panel in code and adds no XML layout: a bold title, a thin horizontal progress
 * bar, and a row with detail text on the left and a percentage on the right. All colors come from
 * one dark or light app color scheme, picked by a boolean resource. Callers drive the panel only
 * through setLoadingState: a ResourceLoading state supplies the message, details and progress, and
 * any other state shows a generic loading text with a full bar. The panel limits its own width and
 * takes its bottom padding from the system bar insets or from a fixed value.
 */
package com.dradenia.android.library.androidCore.features.startScreen

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.graphics.ColorUtils as ColorHelper
import app.system.AndroidVersion
import d4.ColorFormat as ColorConverter
import weltatra.android.locus.R
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceLoading

class SplashLoadingPanel
constructor(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val detailView = TextView(context)
    private val statusView = TextView(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        // resolve colors
        val isDarkTheme = ResourceUtils.getBooleanRes(R.bool.splash_screen_dark_theme, true)
        // Every color below comes from this one scheme, so text and bar always match the same
        // theme.
        val colorScheme = if (isDarkTheme) {
            AppContextHolder.app.getColorSchemes().dark
        } else {
            AppContextHolder.app.getColorSchemes().light
        }
        val textColor = ColorConverter.toArgb(colorScheme.onBackground)
        val primaryColor = ColorConverter.toArgb(colorScheme.primary)
        // Faint copy of the primary color, used as the unfilled track behind the progress fill.
        val primaryFaintColor = ColorHelper.withAlpha(primaryColor, 64)

        // setup main view
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val horizontalPadding = DisplayUtils.dpToSystemPixels(48f).toInt()
        val verticalPadding = DisplayUtils.dpToSystemPixels(16f).toInt()
        // The bottom value set here is later overwritten by the inset handling, so only the top
        // padding keeps the 16dp.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)


        // setup title
        titleView.setTextColor(textColor)
        titleView.textSize = 16f
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        addView(titleView, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
                .apply {
                    bottomMargin = DisplayUtils.dpToSystemPixels(16f).toInt()
                })


        // setup progress bar
        progressBar.max = 100
        val cornerRadius = DisplayUtils.dpToSystemPixels(2f)
        val progressBarBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(primaryColor)
        }
        // The ClipDrawable shows a part of the primary-colored rectangle in proportion to its
        // level, growing from the start edge, which gives the filled portion of the bar.
        val clipDrawable = ClipDrawable(
                progressBarBackground,
                Gravity.START,
                ClipDrawable.HORIZONTAL
        )
        val layerDrawable = LayerDrawable(arrayOf(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius
                    setColor(primaryFaintColor)
                },
                clipDrawable
        )).apply {
            // ProgressBar looks up its layers by these ids: it sets the level of the progress
            // layer and leaves the background layer as the full track.
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
        progressBar.progressDrawable = layerDrawable
        // The custom layer drawable is used only in determinate mode, so the indeterminate
        // animation is tinted on its own to match.
        progressBar.indeterminateTintList =
                ColorStateList.valueOf(primaryColor)

        addView(progressBar, LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToSystemPixels(4f).toInt()))


        // setup subtitle
        val subtitleContainer = LinearLayout(context).apply { orientation = HORIZONTAL }

        detailView.apply {
            setTextColor(textColor)
            textSize = 12f
        }
        // Zero width with weight 1 lets the detail text fill the space left after the status text,
        // which keeps the percentage against the end edge.
        subtitleContainer.addView(detailView, LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f))

        statusView.apply {
            setTextColor(textColor)
            textSize = 12f
            setTypeface(typeface, Typeface.BOLD)
        }
        subtitleContainer.addView(statusView, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT))

        addView(subtitleContainer, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = DisplayUtils.dpToSystemPixels(8f).toInt()
                })


        // setup system window insets
        if (AndroidVersion.EDGE_2_EDGE_ENABLED) {
            // Each inset pass replaces the bottom padding with the system bar height. The insets
            // are returned unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
                insets
            }
        } else {
            // manually set bottom padding if edge-to-edge is disabled
            val navigationBarHeight = DisplayUtils.dpToSystemPixels(48f).toInt()
            setPadding(paddingLeft, paddingTop, paddingRight, navigationBarHeight)
        }

        // start in the idle state
        setLoadingState(IdleState())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks for a new inset pass once attached, so the listener above runs even if insets were
        // dispatched before the panel joined the window.
        requestApplyInsets()
    }

    // Limits the width to 600dp and keeps the parent's measure mode. If the parent offers more
    // than that, the panel measures as if it were offered 600dp.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidthSize = DisplayUtils.dpToSystemPixels(600f).toInt()
        val measureSpecWidth = if (View.MeasureSpec.getSize(widthMeasureSpec) > maxWidthSize) {
            View.MeasureSpec.makeMeasureSpec(
                    maxWidthSize,
                    View.MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        super.onMeasure(measureSpecWidth, heightMeasureSpec)
    }

    private fun setProgressValue(progress: Int) {
        // A value of 0 or less switches the bar to indeterminate and blanks the status. The last
        // determinate progress is kept, not reset. Example: 45 gives a bar at 45 of 100 and the
        // text "45 %".
        progressBar.isIndeterminate = progress <= 0
        if (progress > 0) progressBar.progress = progress
        statusView.text = if (progress > 0) "$progress %" else " "
    }

    // Any state that is not ResourceLoading, including the IdleState set at construction, shows
    // the loading string with the bar at 100 and "100 %".
    fun setLoadingState(state: FileItem) {
        if (state is ResourceLoading) {
            titleView.text = state.message
            detailView.text = state.details ?: ""
            setProgressValue(state.progress)
        } else {
            titleView.text = ResourceUtils.getStringRes(R.string.loading)
            detailView.text = ""
            setProgressValue(100)
        }
    }
}
