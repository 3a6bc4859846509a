/*
 * Shows a preference row whose widget area holds an image button with a drawable and an optional
 * click handler. The icon starts as the configure drawable. setIcon replaces both the icon and the
 * handler, and onBindViewHolder copies them onto the button on every bind, so a change appears
 * only when the row is next bound.
 */
package com.dradenia.android.library.core.settings.custom

import androidx.preference.PreferenceViewHolder as PrefViewHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import app.graphics.IconBuilder as DrawableBuilder
import app.graphics.BitmapHelper
import weltatra.android.locus.R

class IconButtonPreference(context: Context) : PreferenceEx(context, false) {

    private var icon: Drawable = DrawableBuilder().apply {
        resId = R.drawable.ic_configure
    }.buildDrawable()
    private var onClickListener: ((View) -> Unit)? = null

    init {
        widgetLayoutResource = R.layout.view_icon_button_preference
    }

    fun setIcon(drawable: Any?, clickListener: ((View) -> Unit)?) {
        // When getAsDrawable yields null, the empty drawable is used instead, so icon is never
        // null.
        this.icon = BitmapHelper.getAsDrawable(0, drawable) ?: DrawableBuilder()
            .apply {
                resId = R.drawable.var_empty
            }.buildDrawable()
        onClickListener = clickListener
    }

    override fun onBindViewHolder(holder: PrefViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.image_button_icon) as? ImageButton)?.let { iconButton ->
            iconButton.setImageDrawable(icon)
            onClickListener?.let { clickListener ->
                iconButton.setOnClickListener {
                    clickListener.invoke(it)
                }
            } ?: run {
                // isClickable is reset after this call because Android's setOnClickListener makes
                // a view clickable even when the listener is null.
                iconButton.setOnClickListener(null)
                iconButton.isClickable = false
            }
        }
    }
}
