/*
 * Lets the user create or edit one quick bookmark: an optional name, a URL that may contain
 * placeholder tags, an icon and an optional target app. onAttach picks the working
 * BookmarkDefinition, and onCreateDialog fills the views from it and builds the confirm and cancel
 * buttons. The icon picker, the target panel and the confirm action all write into that one shared
 * definition, which is serialized on save-state so edits survive recreation. Choosing a target app
 * opens PickAppDialog with request code 15006, and the result comes back through EventBus only
 * while the dialog is between onStart and onStop.
 */
package com.dradenia.locus.basic.features.quickBookmark

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.gui.screens.PickAppDialog
import com.dradenia.locus.utils.graphics.icons.ChooseIconDialog
import o.ActivityResultEvents
import o.AppActivity
import o.AppInfoResolver
import o.AppLauncher
import o.BookmarkDefinition
import o.MaterialDialog
import o.EditTextUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import o.IconItem
import o.IconLoader
import o.IconPickListener
import o.ImageUtils
import o.ListItem
import o.ListItemAdapter
import o.QuickBookmarkManager
import o.RecyclerBuilder
import o.UrlUtils
import o.StringResolver
import o.ViewInflater
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class AddNewBookmarkDialog : DialogFragmentEx() {

    private lateinit var act: AppActivity
    /**
     * A value of 0 or more opens the dialog in edit mode and a negative value in new-item mode;
     * getLong returns 0 when the "id" argument is missing.
     */
    private var bookmarkId: Long = 0L
    /**
     * Working copy that every edit writes into; it is only persisted when the positive button
     * passes URL validation.
     */
    private lateinit var def: BookmarkDefinition
    private lateinit var ibIcon: ImageButton
    private lateinit var etDefName: EditText
    private lateinit var etUrl: EditText
    private lateinit var tvPackageName: TextView
    private lateinit var btnPreferredApp: Button


    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Throws ClassCastException if the host is not an AppActivity, since later calls need its
        // fragment manager.
        act = ctx as AppActivity
        bookmarkId = requireArguments().getLong("id")
        // A null lookup result falls back to an empty definition, so the dialog also works for ids
        // that have no stored bookmark.
        def = QuickBookmarkManager.get(bookmarkId) ?: BookmarkDefinition()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {

        val ctx: Context = act
        val layout = ViewInflater(ctx).inflate(
                weltatra.android.locus.R.layout.quick_add_web_request_conf)

        // Runs after onAttach has already loaded def by id, so the saved bytes overwrite it and
        // unsaved edits win over the stored bookmark.
        bundle?.let {
            val data = it.getByteArray("def")
            if (data != null) {
                def.load(data)
            }
        }

        ibIcon = layout.findView(weltatra.android.locus.R.id.image_button_icon) as ImageButton
        // The picked icon is shown at once, but only its id is stored, replacing any bitmap
        // encoded earlier from a target app.
        ibIcon.setOnClickListener {
            ChooseIconDialog.pick(act, object : IconPickListener {
                override fun onIconPicked(icon: IconItem) {
                    IconLoader.load(icon, ibIcon)
                    def.icon = icon.id
                }
            })
        }
        ibIcon.setImageBitmap(def.iconBitmap)

        etDefName = layout.findView(weltatra.android.locus.R.id.edit_text_def_name) as EditText
        etDefName.setText(def.name)
        // The hint joins two resolved strings, with the second wrapped in parentheses.
        etDefName.setHint(StringResolver.getS(com.dradenia.locus.core.R.string.name_of_definition) + " (" + StringResolver.getS(weltatra.android.locus.R.string.optional) + ")")

        etUrl = layout.findView(weltatra.android.locus.R.id.edit_text_url) as EditText
        etUrl.setText(def.url)

        EditTextUtils.setCursor(etUrl, EditTextUtils.CursorPosition.END_OF_TEXT)

        (layout.findView(weltatra.android.locus.R.id.button_insert) as Button).setOnClickListener {
            showSpecialTags(etUrl)
        }

        tvPackageName = layout.findView(weltatra.android.locus.R.id.text_view_target_app) as TextView
        btnPreferredApp = layout.findView(weltatra.android.locus.R.id.button_pick_app) as Button

        // setIcon is false here so opening the dialog keeps the bookmark's own icon instead of
        // replacing it with the target app's icon.
        updateTarget(def.target, false)

        // build dialog
        val ub = MaterialDialog.Builder(ctx, false)
        val positiveStringId: Int
        // Title and positive label follow the mode chosen by bookmarkId: edit and confirm for 0 or
        // more, new item and add for negative ids.
        if (bookmarkId >= 0) {
            ub.setTitle(weltatra.android.locus.R.string.edit, weltatra.android.locus.R.drawable.ic_edit)
            positiveStringId = weltatra.android.locus.R.string.confirm
        } else {
            ub.setTitle(com.dradenia.locus.core.R.string.new_item, weltatra.android.locus.R.drawable.ic_edit)
            positiveStringId = weltatra.android.locus.R.string.add
        }
        ub.setCustomView(layout.root, true)
        ub.setPositiveButton(positiveStringId, object : MaterialDialog.ActionMenuListener {
            override fun onAction(dialog: MaterialDialog, view: View, which: Int): Boolean {
                // The name is trimmed and may be empty because the field is optional.
                val itemName = etDefName.text.toString().trim()
                val dataUri = UrlUtils.getUrl(etUrl)
                // Name and URL are copied into def only after the URL passes validation, so an
                // invalid attempt leaves the definition untouched.
                if (UrlUtils.isValid(dataUri)) {
                    def.name = itemName
                    def.url = dataUri
                    QuickBookmarkManager.save(def, bookmarkId)

                    // Refreshes the bookmark list dialog if it is currently shown under this tag;
                    // if it is absent, nothing else happens.
                    val f = act.supportFragmentManager.findFragmentByTag("DIALOG_TAG_QUICK_WWW_BOOKMARK")
                    if (f != null) {
                        (f as QuickBookmarkDialog).refreshPanel()
                    }

                    return true
                }

                // Invalid input shows the invalid-URL message on the field and returns false
                // instead of saving.
                UrlUtils.showInvalidUrl(etUrl)
                return false
            }
        })

        ub.setNegativeButton(weltatra.android.locus.R.string.cancel, MaterialDialog.closeListener)


        return ub.create()
    }

    override fun onStart() {
        super.onStart()
        // Registering only while started means activity-result events sent while the dialog is
        // stopped do not reach onEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Stores the whole definition, including icon and target changes that have not been
        // confirmed yet.
        bundle.putByteArray("def", def.toByteArray())
    }

    /**
     * Shows a list of headers and placeholder tags; tapping an item writes its tag into the given
     * field at the cursor.
     */
    private fun showSpecialTags(text: EditText) {
        val values = ArrayList<ListItem>()
        values.add(ListItem.header(weltatra.android.locus.R.string.basic_info))
        // Every item uses id 0; the click handler finds the tag by position in values, which
        // relies on the adapter positions matching this list, headers included.
        values.add(ListItem(0L) {
            placeholder = "{mapLat}"
            label = StringResolver.getS(weltatra.android.locus.R.string.latitude)
        })
        values.add(ListItem(0L) {
            placeholder = "{mapLon}"
            label = StringResolver.getS(weltatra.android.locus.R.string.longitude)
        })
        values.add(ListItem(0L) {
            placeholder = "{mapEle}"
            label = StringResolver.getS(weltatra.android.locus.R.string.elevation)
        })
        values.add(ListItem(0L) {
            placeholder = "{mapZoom}"
            label = StringResolver.getS(weltatra.android.locus.R.string.zoom)
        })
        values.add(ListItem(0L) {
            placeholder = "{timeSystem}"
            label = StringResolver.getS(weltatra.android.locus.R.string.current_time)
        })
        values.add(ListItem(0L) {
            placeholder = "{timeUtc}"
            label = StringResolver.getS(weltatra.android.locus.R.string.current_time)
        })
        values.add(ListItem.header(weltatra.android.locus.R.string.screen_coordinates_visible))
        values.add(ListItem(0L) {
            placeholder = "{screenLonLeft}"
            label = StringResolver.getS(weltatra.android.locus.R.string.screen_coordinates_left)
        })
        values.add(ListItem(0L) {
            placeholder = "{screenLatTop}"
            label = StringResolver.getS(weltatra.android.locus.R.string.screen_coordinates_top)
        })
        values.add(ListItem(0L) {
            placeholder = "{screenLonRight}"
            label = StringResolver.getS(weltatra.android.locus.R.string.screen_coordinates_right)
        })
        values.add(ListItem(0L) {
            placeholder = "{screenLatBottom}"
            label = StringResolver.getS(weltatra.android.locus.R.string.screen_coordinates_bottom)
        })

        // create dialog itself
        var dialog: MaterialDialog? = null
        dialog = MaterialDialog.Builder(act, true)
                .setTitle(com.dradenia.locus.core.R.string.special_tags, weltatra.android.locus.R.drawable.ic_add)
                .setCustomView(RecyclerBuilder(act) {
                    addItems(values, 0)
                    setOnItemClickListener(object : ListItemAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: ListItemAdapter, item: ListItem, position: Int) {
                            val value = values[position].placeholder.toString()
                            val tf = text.text

                            // Selection indexes can be -1 when the field has no selection, so both
                            // are clamped to 0 before use.
                            val start = Math.max(text.selectionStart, 0)
                            val end = Math.max(text.selectionEnd, 0)

                            // replace selected text (or insert at cursor) with the chosen tag
                            tf.replace(Math.min(start, end), Math.max(start, end),
                                    value, 0, value.length)

                            // Closes the tag list after the first insert; the bookmark dialog
                            // itself stays open.
                            dialog?.dismiss()
                        }
                    })
                }.build(), true)
                .build(MaterialDialog.DialogSize.MIDDLE)
        dialog.show()
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityResultEvents.ResultEvent) {
        // Only results for request code 15006, the code pickApp sends, are handled here.
        event.handle(15006, {
            // A missing extra becomes an empty string, which updateTarget treats as no target.
            val packageName = it.getStringExtra("packageName") ?: ""
            updateTarget(packageName, true)
        })
    }

    /**
     * Resolves the target's app info for the label and icon, stores the target in def and switches
     * the button between clear and choose.
     */
    private fun updateTarget(target: String, setIcon: Boolean) {
        // get information about target application
        val appInfo: ListItem? =
                if (!target.isBlank()) {

                    // A null intent or unresolved app yields null, so the panel shows the
                    // no-target text while the target string is still stored.
                    AppLauncher
                            .createIntent(target)
                            ?.let { AppInfoResolver.resolve(it) }

                } else {
                    null
                }

        // update image
        if (appInfo != null) {
            // get icon from app info
            val icon = appInfo.icon as? Bitmap
            if (icon != null) {
                tvPackageName.setCompoundDrawables(
                        ImageUtils.createDrawable(icon),
                        null,
                        null,
                        null)
                // update icon and definition (if required only)
                if (setIcon) {
                    ibIcon.setImageBitmap(icon)
                    // A failed encode stores an empty string as the icon.
                    def.icon = ImageUtils.encode(icon) ?: ""
                }
            }

            // set text in bottom panel
            tvPackageName.setText(appInfo.name)
        } else {
            tvPackageName.setCompoundDrawables(null, null, null, null)
            tvPackageName.setText(StringResolver.getS(weltatra.android.locus.R.string.quick_bookmark_no_target_specified))
        }

        def.target = target

        // process preferred app button
        if (!def.target.isBlank()) {
            // target app specified, allow user to clear it
            btnPreferredApp.setText(weltatra.android.locus.R.string.clear)
            // Clearing passes setIcon false, so the icon taken from the old app stays on the
            // bookmark.
            btnPreferredApp.setOnClickListener { updateTarget("", false) }

        } else {
            // no target app specified, allow user to choose it
            btnPreferredApp.setText(weltatra.android.locus.R.string.choose)
            btnPreferredApp.setOnClickListener { pickApp() }
        }
    }

    private fun pickApp() {
        // The request code must match the one checked in onEvent, or the chosen app is ignored.
        PickAppDialog.show(act, 15006, includeSystemApps = false)
    }
}
