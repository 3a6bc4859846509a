/*
 * Activity that shows a photo and lets the user pick a spot on it through an overlay view.
 * imageBitmap must be set before onCreate runs, because onCreate reads it once while building the
 * layout. onCreate builds a toolbar whose cancel action closes the screen, then shows the bitmap
 * or hides the image view when none is set. The OK and zoom buttons only forward to the overlay,
 * which does the picking itself.
 */
package com.dradenia.locus.basic.features.onBoardCalib

import app.activity2.BaseActivity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import appbar.ToolbarEx
import display.MetaReader
import java.util.HashMap
import weltatra.android.locus.R
import panels.ButtonPanel
import picker.PickCallback
import theme.Colors
import theme.IconBuilder

/**
 * Screen showing a photo with a picker for a location on it.
 */
class ImageLocationPicker : BaseActivity() {

    /**
     * These fields are static and shared by every instance, so their values outlive the activity
     * until they are reassigned.
     */
    companion object {

        // bitmap with snapshot
        @JvmField
        var imageBitmap: Bitmap? = null

        // callback for the picked location
        @JvmField
        var pendingCallback: PickCallback? = null

        // map with extra values
        @JvmField
        var extras: HashMap<*, *>? = null
    }

    // view for picking location on image
    private lateinit var imageOverlay: ImageLocationPickerOverlay

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // prepare design and build toolbar
        setContentView(R.layout.on_board_map_calibrator_image_viewer)
        MetaReader.setupWindow(window)
        val toolbarEx = ToolbarEx(this)
        toolbarEx.setup()
        toolbarEx.setTitle(R.string.photo)

        // set center icon
        val centerIcon = IconBuilder().apply {
            iconResourceId = R.drawable.ic_set_center
            textColor = Colors.colorIcon
        }.build()
        (toolbarEx.toolbar as Toolbar).apply {
            navigationIcon = centerIcon
            // A null listener leaves the center icon as a decoration with no click action.
            setNavigationOnClickListener(null)
        }
        val btnCancelListener = { finish() }
        toolbarEx.addAction(1400, R.string.cancel, R.drawable.ic_cancel, 2) { btnCancelListener.invoke() }

        // prepare thumbnail with photo
        val imageView: ImageView = findViewById(R.id.image_view_image_thumbnail)
        // The static field is copied to a local, so the null check and the use see the same value.
        val bitmap = imageBitmap
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        } else {
            imageView.visibility = View.GONE
        }

        // prepare controller
        imageOverlay = findViewById<View>(R.id.image_viewer_overlay) as ImageLocationPickerOverlay
        ButtonPanel(findViewById<View>(R.id.map_bottom_panel_left)).apply {
            setButton(R.drawable.ic_ok, { imageOverlay.onOkButtonClicked() }, null)
        }
        ButtonPanel(findViewById<View>(R.id.map_bottom_panel_right)).apply {
            addFirstButton(R.drawable.ic_zoom_out, { imageOverlay.zoom(false) }, null)
            addSecondButton(R.drawable.ic_zoom_in, { imageOverlay.zoom(true) }, null)
        }
    }
}
