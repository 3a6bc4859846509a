/*
 * Displays an image whose path comes from the "imageUri" argument. onCreateView checks the
 * container and path, then delegates to createImageView, which inflates the view, optionally
 * attaches it, and submits a center-cropped ImageLoader request.
 */
package com.dradenia.android.library.core.gui.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dradenia.android.library.core.R
import com.dradenia.android.library.core.gui.FragmentEx
import o.ImageLoader

/**
 * Fragment used to display image from provided path.
 */
class ImageViewFragment : FragmentEx() {

    companion object {

        fun createImageView(container: ViewGroup, addToContainer: Boolean, uri: String): ImageView {
            // Inflating with attachToRoot false leaves attaching to addToContainer; onCreateView
            // passes false because Android adds the returned view itself.
            val imageView = LayoutInflater.from(container.context).inflate(R.layout.fragment_image_view, container, false) as ImageView
            if (addToContainer) {
                container.addView(imageView)
            }
            val req = ImageLoader.load(uri, imageView)
            req.setScaleType(ImageView.ScaleType.CENTER_CROP)
            ImageLoader.get().submit(req)
            return imageView
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // load image instant and set, done
        val imagePath = arguments?.getString("imageUri") ?: ""
        // A missing argument becomes "", so it fails here like a null container.
        if (container == null || imagePath.isEmpty()) {
            throw IllegalArgumentException("Invalid $container or $imagePath path")
        }

        return createImageView(container, false, imagePath)
    }
}
