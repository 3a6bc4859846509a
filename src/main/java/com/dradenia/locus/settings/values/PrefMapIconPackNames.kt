package com.dradenia.locus.settings.values

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogType
import app.dispatch3.PrefDialogFragment
import app.listing.ItemClickListener
import app.listing.ListItemParams
import app.storeitems.NumberStepperView
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.features.store.gui.StoreActivity
import java.util.WeakHashMap
import ui.WindowUtils
import weltatra.android.locus.R

/*
 * The names that PrefMapIconPack's icon pack dialog calls in the form it calls them: a list builder
 * and a dialog builder with named arguments, the size stepper's title, saving the preference and
 * opening the shop.
 */

/**
 * The icon pack list: a [app.listing.ListBuilder] whose adapter shows the fragment's [items]
 * (filled by reloadItems, which then refreshes the adapter) and hands a tapped item to
 * [onSelected]; an installed pack's row has a menu to share or delete the pack
 * ([MapIconPackItemActionListener]).
 */
internal fun PrefMapIconPack.IconPackFragment.ListBuilder(
    context: Context,
    onSelected: (ListItemParams) -> Unit,
): app.listing.ListBuilder =
    app.listing.ListBuilder(context).apply {
        createAdapter(items)
        clickListener = ItemClickListener { _, item, _ -> onSelected(item) }
        menuProvider = MapIconPackItemActionListener(this@ListBuilder)
    }

/** The builders whose dialog opens at the bottom of the screen (see [DialogBuilder]). */
private val bottomDialogs = WeakHashMap<app.dialog.DialogBuilder, Boolean>()

/**
 * A plain dialog builder (no default button, cancelable); with [fromBottom] the created dialog
 * sits at the bottom of the screen, across its width.
 */
internal fun PrefMapIconPack.IconPackFragment.DialogBuilder(
    context: Context,
    fromBottom: Boolean,
): app.dialog.DialogBuilder =
    app.dialog.DialogBuilder(context, DialogType.BASIC).also {
        if (fromBottom) {
            bottomDialogs[it] = true
        }
    }

/** Creates the dialog in the builder's own size. */
internal fun app.dialog.DialogBuilder.create(): AppDialog {
    val dialog = create(false)
    if (bottomDialogs.remove(this) == true) {
        dialog.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            WindowUtils.expandWidth(window)
        }
    }
    return dialog
}

/** The stepper's caption view (R.id.text_view_caption of its layout), where its title shows. */
internal val NumberStepperView.titleView: TextView?
    get() = root.findViewById(R.id.text_view_caption)

/**
 * Stores the values that the dialog set on [pref], as the preference dialogs do when they close.
 */
internal fun PrefDialogFragment<*>.updateValue(pref: PrefCustom) {
    pref.setValueWithDefaults(Unit, true, true)
}

/** Opens the Locus Shop (the store screen). */
internal fun BaseDrawerActivity.runShop() {
    startActivity(Intent(this, StoreActivity::class.java))
}

/** The Locus Shop, whose items are bought through Google Play. */
internal object ShopHelper {

    /** Opens the Locus Shop (the store screen) from [context]. */
    fun showGooglePlays(context: Context) {
        val intent = Intent(context, StoreActivity::class.java)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
