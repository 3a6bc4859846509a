/*
 * Shows a share menu as a dialog and swaps whole pages (the option list, a plain-text editor, a
 * word and language picker) inside one LinearLayout wrapped by a LoadingSwitcher. onCreateDialog
 * creates that container and must run before any page method, because showContent and hideLoading
 * dereference it with !!. Each page method builds its view and hands it to showContent, which
 * resets the action bar and replaces the container's children. User actions (row clicks, text
 * edits, popup inserts, language choice, share buttons) are forwarded to the presenter, which
 * holds the point, text and language state. updateItem patches a row in place only while the
 * option list is the shown page.
 */
package com.dradenia.locus.basic.features.shareTools

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.core.mvp.view.MvpDialogFragment
import com.dradenia.locus.basic.features.search.elnevia.entities.LanguageEntity
import com.google.android.material.floatingactionbutton.FloatingActionButton

import weltatra.android.locus.R
import com.dradenia.locus.core.R as CoreR

import app.AdapterHelper
import app.graphics.ThemeColors as AppColors
import app.AppContext
import app.AppFormatters
import app.locus.background.AppLanguage
import app.AppResources
import o.MaterialDialog.BackPressedListener
import app.CacheCapability
import o.ClipboardHelper2
import app.ConfirmDialog
import app.ContextUtils
import app.CooResult
import app.CoordinateFormatter
import app.EditTextUtils
import o.IconFactory
import o.ItemAdapter
import app.ItemDataSource
import o.ListItem
import app.ListItemView
import app.storeitems.LoadingSwitcher
import app.LocusActivity
import o.MaterialDialog
import o.RecyclerBuilder
import presenter.RequiresPresenter
import app.ShareDataPresenter
import app.ShareMenuState
import o.ListItemSpinnerAdapter
import app.TextInput
import app.graphics.ThemeColors
import o.Toaster
import o.StringResolver
import app.ViewUtils3

/**
 * Dialog that shares map content.
 */
@RequiresPresenter(ShareDataPresenter::class)
class ShareDataDialog : MvpDialogFragment<ShareDataPresenter>(){

    /**
     * Null until onCreateDialog runs; hideLoading and showContent use !! on it and throw before
     * then, while showResult and updateItem check for null.
     */
    private var loadingSwitcher: LoadingSwitcher? = null
    /**
     * Holds the current page; after showContent it has exactly one child, which updateItem relies
     * on.
     */
    private var linearLayout: LinearLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create content
        val view = View.inflate(context, CoreR.layout.view_loading_switcher_linear_layout, null)
        // The switcher is bound to the container id inside the freshly inflated view, so it
        // toggles between its loading state and this same container.
        loadingSwitcher = LoadingSwitcher(R.id.linear_layout_container, view)
        linearLayout = view.findViewById(R.id.linear_layout_container)

        // build dialog container
        val builder = MaterialDialog.AlertDialogBuilder(activity as Context, true)
        builder.setTitle(StringResolver.getS(R.string.share), R.drawable.ic_share)
        // The builder is passed to the app-wide dialog helper before the content view is attached;
        // setView below still acts on the same builder.
        AppContext.get().dialogs.show(builder, 1110)
        builder.setView(view)

        // make sure that back press screen manager
        builder.setOnBackPressedListener(object : BackPressedListener {
            // Always returns true, so the press counts as handled either way: the dialog closes
            // only while the presenter reports the share as not ready, and otherwise the back
            // press does nothing here.
            override fun onBackPressed(): Boolean {
                if (!presenter.isShareReady()) {
                    dismiss()
                }
                return true
            }
        })

        // create final dialog
        return builder.create()
    }

    /**
     * Generate items to allow selection of delivered options
     */
    fun fillItems(startMode: ShareDataPresenter.StartMode) {
        // prepare items
        val items = ArrayList<ListItem>()
        // One icon resource reused by several rows below.
        val shareIcon = CoreR.drawable.ic_share_center

        // craete list of items depending on start mode
        if (startMode == ShareDataPresenter.StartMode.BASIC) {
            // Rows 1 and 2 exist only in BASIC mode; the numeric ids, not list positions, tell the
            // presenter which option was picked.
            items.add(ListItem.header(R.string.share_title_my_location))

            // Share my current GPS position
            items.add(ListItem(1L).apply {
                setTitle(R.string.share_my_current_location)
                setDescription(R.string.share_my_current_location_desc)
                setIcon(shareIcon)
            })

            // realtime tracking
            items.add(ListItem(2L).apply {
                setTitle(R.string.live_tracking_personal)
                setDescription(R.string.live_tracking_personal_desc)
                setIcon(R.drawable.ic_live_tracking)
            })
        }

        // text for map center mode
        if (startMode == ShareDataPresenter.StartMode.BASIC) {
            items.add(ListItem.header(R.string.share_screen_center_location))
        } else if (startMode == ShareDataPresenter.StartMode.SHARE_POINT) {
            // In SHARE_POINT mode the header reads the point's name, so presenter.point must
            // already be set when fillItems runs.
            items.add(ListItem.header(StringResolver.getS(R.string.share) + " " + presenter.point.name))
        }

        // Runs after the mode-specific header and rows are added and before the common rows 3 to 6
        // are appended to the same list object.
        ShareMenuState.save(startMode, items)

        // basic universal item (text message)
        items.add(ListItem(3L).apply {
            setTitle(R.string.share_text_message)
            setDescription(R.string.share_text_message_desc)
            setIcon(shareIcon)
        })

        // basic share point
        items.add(ListItem(4L).apply {
            setTitle(R.string.share_geo_intent)
            setDescription(R.string.share_geo_intent_desc)
            setIcon(R.drawable.ic_share_location)
        })

        // create Facebook intent
        items.add(ListItem(5L).apply {
            setTitleText(AppResources.resources().getString(R.string.facebook))
            setDescription(R.string.share_facebook_desc)
            // Unlike the other rows, the icon is built as a drawable and tinted with the theme
            // accent colour instead of being set by resource id.
            setIconDrawable(IconFactory.create(R.drawable.ic_logo_facebook).tint(AppColors.accent()).build())
        })

        // create ElneviaIntent
        items.add(ListItem(6L).apply {
            setTitle(R.string.elnevia)
            setDescription(R.string.share_elnevia_desc)
            setIcon(R.drawable.var_logo_elnevia)
        })

        // share main screen
        if (startMode == ShareDataPresenter.StartMode.BASIC) {
            items.add(ListItem.header(R.string.share_main_screen))

            // share map screenshot
            items.add(ListItem(9L).apply {
                setTitle(R.string.share_screenshot)
                setDescription(R.string.share_screenshot_desc)
                setIcon(CoreR.drawable.ic_share_screenshot)
            })

            items.add(ListItem(10L).apply {
                setTitle(R.string.share_map_content)
                setDescription(R.string.share_map_content_desc)
                setIcon(R.drawable.ic_export)
            })
        } else if (startMode == ShareDataPresenter.StartMode.SHARE_POINT) {
            // show additional actions for place and geocache
            items.add(ListItem.header(CoreR.string.special))

            // geocache
            if (CacheCapability.check(presenter.point)) {
                // Row 8 is added only when CacheCapability.check accepts the point, and it sits
                // before row 7, so ids are not in list order.
                items.add(ListItem(8L).apply {
                    setTitle(R.string.share_cache_basic_details)
                    setDescription(R.string.share_cache_basic_details_desc)
                    setIcon(shareIcon)
                })
            }

            // point
            items.add(ListItem(7L).apply {
                // Row 7 is always present in SHARE_POINT mode, with or without the cache row.
                setTitle(R.string.share_place_as_kml)
                setDescription(R.string.share_place_as_kml_desc)
                setIcon(shareIcon)
            })
        }

        // initialize adapter
        val adapter = RecyclerBuilder(requireActivity() as Context) {
            setItems(items, clickable = true)
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                // The row comes from the local items list by position; headers occupy positions in
                // that same list, so position 0 in BASIC mode is the header and position 1 is row
                // 1.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // pass information to presenter
                    presenter.onItemClick(this@ShareDataDialog, items[position])
                }
            })
            // Padding is half the standard component padding from dimension resources.
            padding = StringResolver.getDimension(R.dimen.component_padding_half)
            build()
        }.createView()

        // create description of page
        val description = StringResolver.getS(R.string.share)
        // Replaces whatever page was shown, so calling fillItems again rebuilds the list from
        // scratch.
        showContent(description, adapter)
    }

    /**
     * Show content used to edit text for sharing
     */
    fun showPlainText(textValue: String) {
        // create content
        val view = View.inflate(context, R.layout.share_map_center_plain_text, null)
        // The casts throw if the layout's views have other types than expected.
        val inputLayoutText = view.findViewById<View>(R.id.input_text_layout_text) as TextInput
        val btnAdd = view.findViewById<View>(R.id.image_button_add) as ImageButton
        val fabShare = view.findViewById<View>(R.id.fab_share) as FloatingActionButton

        // setup text field
        ViewUtils3.setupInput(inputLayoutText.editText, ViewUtils3.Config().apply {
            // The initial text is set before the watcher below is attached, so this starting value
            // is not sent through presenter.setText.
            text = textValue
            hint = StringResolver.getS(R.string.share_text_message)
            maxLength = Int.MAX_VALUE
            mode = ViewUtils3.Mode.EDITING
        })
        // setup text input layout
        inputLayoutText.editText.addTextChangedListener(object : TextWatcher {
            // Every change sends the whole current text to the presenter, including changes made
            // by setText when the popup appends a value, so the presenter's text follows the
            // field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.setText(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        // setup button add
        btnAdd.setImageDrawable(IconFactory.create(R.drawable.ic_add).tint(ThemeColors.getIconColor()).build())
        // The popup appends its chosen value to this same field.
        btnAdd.setOnClickListener { v -> showPopup(v, inputLayoutText.editText) }

        // setup fab button
        fabShare.setImageResource(R.drawable.ic_share)
        fabShare.setOnClickListener {
            // When the helper returns null nothing is shared; otherwise the edited text is shared
            // together with the point's coordinates.
            val text = EditTextUtils.getTextValue(inputLayoutText.editText)
            if (text != null) {
                presenter.share(text, presenter.point.coordinates)
            }
        }

        // share coordinates also to Google maps
        val livGoogleMaps = view.findViewById<View>(R.id.liv_share_google_maps) as ListItemView
        livGoogleMaps.setTextPrim(CoreR.string.google_maps)
        livGoogleMaps.setIcon(R.drawable.ic_logo_google_maps)
        livGoogleMaps.setMenuItem(R.drawable.ic_share) {
            // This row ignores the edited text and shares the presenter's Google Maps URL with the
            // coordinates.
            val text = presenter.shareUrlGoogleMaps
            presenter.share(text, presenter.point.coordinates)
        }

        // geohash
        val livGeohash = view.findViewById<View>(R.id.liv_share_geohash) as ListItemView
        livGeohash.setTextPrim(CoreR.string.geohash)
        livGeohash.setIcon(R.drawable.ic_points)
        livGeohash.setMenuItem(R.drawable.ic_share) {
            // Same pattern as the Google Maps row, but with the presenter's geohash value.
            val hash = presenter.shareUrlGeohash
            presenter.share(hash, presenter.point.coordinates)
        }

        // show content
        showContent(StringResolver.getS(R.string.share_text_message), view)
    }

    /**
     * Pop-Up menu displayed when user want to append some information to text
     */
    private fun showPopup(anchor: View, target: EditText) {
        // prepare PopUp menu
        val pum = PopupMenuEx(requireActivity() as Context, anchor)
        // coordinates
        pum.addItem(0L,
                StringResolver.getS(R.string.coordinates) + " (" + StringResolver.getS(R.string.text) + ")")
        // geohash
        pum.addItem(1L,
                StringResolver.getS(CoreR.string.geohash) + " (" + StringResolver.getS(R.string.url) + ")")
        // Google Maps
        pum.addItem(2L,
                StringResolver.getS(CoreR.string.google_maps) + " (" + StringResolver.getS(R.string.url) + ")")
        // altitude
        pum.addItem(3L, StringResolver.getS(R.string.altitude))

        // add click
        pum.onItemClick = { item ->
            // define method to add text
            val addToText: (String) -> Unit = { str ->
                val old = target.getText().toString()
                var prefix = ""
                if (old.isNotEmpty()) {
                    // Appends with a comma separator, for example old "Prague" plus "50.08, 14.42"
                    // gives "Prague, 50.08, 14.42"; an empty field simply receives the new value.
                    prefix = "$old, "
                }
                target.setText(prefix + str)
            }

            val showAltitudeWarning: (CooResult?) -> Unit = { coo ->
                if (coo != null && coo.isValid()) {
                    // Appends nothing unless the coordinate is non-null and isValid() returns
                    // true; the altitude is formatted by the app's unit formatter.
                    addToText(StringResolver.getS(R.string.altitude) + ": " +
                            AppFormatters.instance.unitFormatter().format(coo.altitude, true))
                }
            }

            // cast information to desired format
            val cntPoint = presenter.point
            val coo = cntPoint.coordinates
            if (item.id == 0L) {
                // Latitude and longitude are formatted by the shared coordinate formatter and
                // converted to a string before being appended.
                addToText(CoordinateFormatter.instance.format(coo.latitude, coo.longitude, false).toString())
            } else if (item.id == 1L) {
                val geohash = presenter.shareUrlGeohash
                addToText(geohash)
            } else if (item.id == 2L) {
                val url = presenter.shareUrlGoogleMaps
                addToText(url)
            } else if (item.id == 3L) {
                // Reads the same coordinates as coo above, so the validity check and the appended
                // altitude refer to one object.
                val cp = presenter.point.coordinates
                // altitude, check if current value is valid, otherwise warn user
                if (!cp.isValid()) {
                    // there is no altitude available, warn user
                    val itemFilter = ArrayList<CooResult>()
                    // The confirm dialog receives a string key and a one-element list holding that
                    // coordinate.
                    itemFilter.add(cp)
                    ConfirmDialog.show(activity as LocusActivity, "share_plain_text_altitude",
                            itemFilter, object : ConfirmDialog.Callback() { override fun onConfirmed(addAltitude: Boolean): Unit {
                        if (addAltitude) {
                            showAltitudeWarning(cp)
                        }
                    } })
                } else {
                    // With a valid coordinate the altitude is appended at once, without a
                    // confirmation dialog.
                    showAltitudeWarning(cp)
                }
            }
            true
        }

        // show final menu
        pum.showPopup()
    }

    /**
     * Displays selector for language which will be used as content for shared information
     */
    fun showElnevia(words: Array<String>, langs: List<LanguageEntity>) {
        // create content
        val view = View.inflate(context, R.layout.share_map_center_elnevia, null)
        // Both lookups cast, so the layout must provide a Button and a FloatingActionButton under
        // these ids.
        val buttonWords = view.findViewById<View>(R.id.button_value) as Button
        val fab = view.findViewById<View>(R.id.fab_share) as FloatingActionButton

        // setup value button
        buttonWords.text = words.joinToString(".")
        // The button shows the words joined by dots, for example ["one", "two", "three"] becomes
        // "one.two.three", and a tap copies that shown text to the clipboard.
        buttonWords.setOnClickListener { ContextUtils.copyToClipboard(getActivity() as Activity, buttonWords.getText()) }

        // fab click
        fab.setOnClickListener { presenter.shareElnevia() }

        // prepare language items
        val currLang = AppLanguage.currentLanguageCode()
        // Stays 0 when no language matches the current code; if several share the code, the last
        // match wins because the loop never stops early.
        var currLangIndex = 0
        val langsAdapterData = ArrayList<ListItem>()
        for (i in langs.indices) {
            val l = langs[i]
            // Each spinner row's id equals its index in langs, and rows are added in langs order,
            // so spinner positions map one to one onto langs.
            langsAdapterData.add(ListItem(i.toLong()).apply {
                setTitleText(l.name)
                setDescriptionText(l.nativeName)
                setLanguage(l)
            })

            // remember row index
            if (l.code == currLang) {
                currLangIndex = i
            }
        }

        // setup spinner
        val spinner = view.findViewById<View>(R.id.spinner_language) as Spinner
        spinner.setAdapter(ListItemSpinnerAdapter(requireActivity() as Context, langsAdapterData))
        // The selection is set before the listener below is attached.
        spinner.setSelection(currLangIndex)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Uses the position directly as an index into langs, which holds because the
                // adapter data mirrors langs in the same order.
                presenter.setLanguage(langs[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // show content
        showContent("elnevia", view)

        // update action bar
        actionBarHelper()?.setActionIcon(IconFactory.create(R.drawable.var_logo_elnevia).build())
        // Action id 101 opens the elnevia site from the action bar.
        actionBarHelper()?.addAction(101, R.string.elnevia, R.drawable.ic_www) {
            ClipboardHelper2.openUrl(requireContext(), "https://elnevia.com/")
        }
    }

    // OTHERS

    fun hideLoading() {
        // Throws if called before onCreateDialog has created the switcher.
        loadingSwitcher!!.postLoadingVisibility(false)
    }

    fun showResult(result: ItemDataSource) {
        // Does nothing when the switcher has not been created yet.
        loadingSwitcher?.showResult(result)
    }

    /**
     * Each call replaces the earlier children of the container with the new content view.
     */
    private fun showContent(description: CharSequence, contentView: View) {
        // update action bar
        actionBarHelper()?.run {
            // Clearing first removes actions added by an earlier page, such as the extra action
            // from showElnevia, before the title and share icon are set again.
            clear()
            setTitle(description)
            setAction(R.drawable.ic_share)
        }

        // The action bar back arrow dismisses unconditionally, unlike the hardware back press
        // handled in onCreateDialog, which checks the presenter first.
        actionBarHelper()?.setBackAction {
            dismiss()
        }

        // The container is hidden and emptied before the new view is added; afterwards only the
        // switcher's postLoadingVisibility(false) call is made, and the container's visibility is
        // left to that call.
        ViewUtils3.setVisible(linearLayout!!, false)
        linearLayout!!.removeAllViews()
        linearLayout!!.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        // The same call that hideLoading makes, so a page being shown also ends any loading state.
        loadingSwitcher!!.postLoadingVisibility(false)
    }


    /**
     * Updates in place only when content is shown and the container holds exactly one child that
     * is a RecyclerView, which is the list from fillItems. After switching to another page the
     * only child is not a RecyclerView, and the text goes to a long toast instead.
     */
    fun updateItem(item: ListItem, text: CharSequence) {
        // try to update item
        if (loadingSwitcher != null && !loadingSwitcher!!.isLoadingVisible() && linearLayout!!.childCount == 1 &&
                linearLayout!!.getChildAt(0) is RecyclerView) {
            // The list page's RecyclerView is handed to AdapterHelper together with the row and
            // its new text.
            val contentView = linearLayout!!.getChildAt(0) as RecyclerView
            AdapterHelper.update(contentView, item, text)
            return
        }

        // fallback if we are not able to update item
        Toaster.showToast(text, Toaster.ToastDuration.LONG)
    }

    companion object

}
