/*
 * Preference that shows an image button in its own layout, with an icon and an optional click
 * action set through bindIcon. bindIcon only stores the icon and action. They reach the button on
 * the next bind, and a missing action makes the button non-clickable.
 */
package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageButton
import ce.ButtonClickAction
import l9.PreferenceHolder
import weltatra.android.locus.R
import oj0.ClickAction
import sf.IconBuilder
import sf.IconLoader

class IconButtonPreference(context: Context) : PreferenceEx(context, false) {

    private var icon: Drawable = IconBuilder().apply {
        iconRes = R.drawable.ic_configure
    }.build()

    private var clickListener: ClickAction? = null

    init {
        X0 = R.layout.view_icon_button_preference
    }

    fun bindIcon(id: Any?, click: ClickAction?) {
        // When the loader returns null for the id, an empty placeholder drawable is used, so icon
        // never becomes null.
        icon = IconLoader.load(0, id) ?: IconBuilder().apply {
            iconRes = R.drawable.var_empty
        }.build()

        clickListener = click
    }

    override fun m(holder: PreferenceHolder) {
        super.m(holder)

        holder.findViewById(R.id.image_button_icon).apply {
            (this as? ImageButton)?.apply {
                setImageDrawable(icon)
                when (clickListener) {
                    null -> {
                        setOnClickListener(null)
                        isClickable = false
                    }
                    else -> setOnClickListener(ButtonClickAction(0, clickListener!!))
                }
            }
        }
    }
}
