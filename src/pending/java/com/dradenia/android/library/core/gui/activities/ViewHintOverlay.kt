/*
 * Shows a full-screen hint built entirely from intent extras: an icon, a title and a description
 * over a darkened, partly transparent background, closed by the OK button. The icon comes from a
 * resource id if that extra exists, otherwise from encoded bitmap bytes, and otherwise its view is
 * hidden. Each text view is hidden when its extra is null or empty. The icon view also gets a
 * transition name from the extras, and the root view is padded by the window insets before it
 * becomes the content view.
 */
package com.dradenia.android.library.core.gui.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import app.activity2.BaseActivity

import graphics.IconSpans
import graphics.ImageFiles
import graphics.ImageRequest
import graphics.ImageSizeMode
import graphics.ImageTintMode

import app.context.ResourceUtils as StringResources

import app.views.ViewUtils

class ViewHintOverlay : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// initialize main view
		val rootView = View.inflate(
			this,
			weltatra.android.locus.R.layout.layout_view_hint_overlay,
			null
		)

		// set background
		val bgColor = StringResources.getColorRes(weltatra.android.locus.R.color.grey_dark)
		rootView.setBackgroundColor(
			IconSpans.withAlpha(bgColor, 200))

		// image view
		val imageViewIcon = rootView.findViewById<ImageView>(weltatra.android.locus.R.id.image_view_icon)
		// A resource id wins: the bitmap extra is read only when no resource id extra is present.
		if (intent.hasExtra("EXTRA_ICON_RES_ID")) {
			// decode incoming data
			var resId: Int? = intent.getIntExtra("EXTRA_ICON_RES_ID", 0)
			val iconResource = ImageRequest()
			iconResource.resId = -1
			// Zero is the default getIntExtra returns when the value is missing or not an int, so
			// it is treated as no icon and replaced by the empty drawable below.
			if (resId == 0) {
				resId = null
			}
			iconResource.resId = resId ?: weltatra.android.locus.R.drawable.var_empty
			iconResource.sizeMode = ImageSizeMode.ORIGINAL
			iconResource.tintMode = ImageTintMode.NONE

			// assign resources
			iconResource.load(imageViewIcon)

		} else if (intent.hasExtra("EXTRA_ICON_BITMAP")) {
			// decode incoming data
			val array = intent.getByteArrayExtra("EXTRA_ICON_BITMAP")
			val bitmap = ImageFiles.decodeBitmap(array)

			// assign resources
			imageViewIcon.setImageBitmap(bitmap)

		} else {
			// appearance
			ViewUtils.hide(imageViewIcon, null)
		}

		// text 1
		val textView01 = rootView.findViewById<TextView>(weltatra.android.locus.R.id.text_view_01)
		val name = intent.getCharSequenceExtra("EXTRA_NAME")
		if (name.isNullOrEmpty()) {
			ViewUtils.hide(textView01, null)
		} else {
			textView01.text = name
		}

		// text 2
		val textView02 = rootView.findViewById<TextView>(weltatra.android.locus.R.id.text_view_02)
		val description = intent.getCharSequenceExtra("EXTRA_DESCRIPTION")
		if (description.isNullOrEmpty()) {
			ViewUtils.hide(textView02, null)
		} else {
			textView02.text = description
		}

		// button OK
		rootView.findViewById<Button>(weltatra.android.locus.R.id.button_ok).setOnClickListener { finish() }

		// apply shared transition
		ViewCompat.setTransitionName(imageViewIcon, intent.getStringExtra("EXTRA_VIEW_TRANSITION_NAME"))

		// apply window insets
		ViewUtils.applyInsets(rootView) { view, insets ->
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
		}

		// assign content
		setContentView(rootView)
	}
}
