/*
 * Displays a full-screen list of add-ons grouped under headers, and reacts to a tap by opening a
 * link, copying text, or opening the store. createContent asks the generator for a recycler-backed
 * container. It fills a flat list with a search entry, three headers and the registry's items,
 * then attaches an adapter to the container's content view. Each tap goes through handleItem,
 * which chooses an action from the item's string tag and then asks the hosting activity to
 * refresh.
 */
package com.dradenia.locus.basic.api.addons

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import common.ActionBarHelper
import common.AddonType
import common.AddonsRegistry
import common.AppContext
import o.ClipboardHelper2
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.dialog.BaseDrawerActivity as CustomActivity
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import strings.StringUtils as StringChecks
import o.StringResolver
import weltatra.android.locus.R

class AddonsDialog : DialogFragment2() {

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        return DialogFragmentEx.DisplayStyle.FULLSCREEN
    }


    override fun getTitle(): CharSequence {
        return StringResolver.getS(com.dradenia.locus.core.R.string.addons)
    }

    override fun createContent(gen: ContentGenerator, bundle: Bundle?): ContentView {
        // The inner type is set before build, because the cast of cv.content to RecyclerView
        // further down depends on the container being built around a recycler view.
        gen.innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        val cv = gen.build(0)

        // add items
        val items = ArrayList<ListItem>()

        // add special
        items.add(ListItem(0L) {
            // This block sets no tag, so a tap on this entry reaches the store branch of
            // handleItem whenever its tag is not accepted as a valid string.
            setTitle(com.dradenia.locus.core.R.string.search_for_other_addons)
            setDescription(com.dradenia.locus.core.R.string.search_for_other_addons_desc)
            setIcon(R.drawable.var_icon_addon_unknown)
        })

        // add category
        items.add(ListItem.header(com.dradenia.locus.core.R.string.addons_wearables))
        // The call order is the display order: each header is followed by the items of its group
        // until the next header.
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GEAR))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_WEAR))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GARMIN_WEARSOFT))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GARMIN_IN_FIT))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_PEBBLE))
        items.add(ListItem.header(R.string.geocaching))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GEOCACHING4LOCUS))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_FIELD_NOTES))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GEOGET_DB_V2))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GSAK_DB_V2))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_GSAK_DB_V3))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_SOLVER))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_NEW_CACHE_POINT))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_SATELLITE_IMAGES))
        items.add(AddonsRegistry.createItem(AddonType.COORDINATE_JOKER))
        items.add(ListItem.header(R.string.various))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_FREEMAP))
        items.add(AddonsRegistry.createItem(AddonType.TASKER_PLUGIN))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_CONTACTS))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_MUNZEE))
        items.add(AddonsRegistry.createItem(AddonType.ADDON_AUGMENTED_REALITY))
        RecyclerBuilder(requireContext()).apply {
            setItems(items, 2, true)
            itemClickListener = object: ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, li: ListItem, position: Int) {
                    handleItem(li)
                }
            }
            setupAdapter()
            setupLayout()
            isFixedSize = true
            // Attaching comes last, after the adapter, layout and fixed-size flag are configured.
            // The cast throws if the container's content is not a RecyclerView.
            attachTo(cv.content as RecyclerView)
        }

        return cv
    }

    override fun setupToolbar2(toolbar: ActionBarHelper) {
        super.setupToolbar2(toolbar)
        AppContext.get().toolbarHelper.attach(toolbar, 1000);
    }

    private fun handleItem(li: ListItem) {
        // A tag that is missing or is not a String becomes the empty string instead of null, so
        // the checks below never see null.
        val uri = (li.tag as? String).orEmpty()
        if (StringChecks.isValid(uri)) {
            if (uri.startsWith("https://")) {
                ClipboardHelper2.openUrl(requireContext(), uri)
            } else {
                ClipboardHelper2.copy(requireContext(), uri)
            }
        } else {
            // Reached whenever isValid rejects the tag.
            AddonsRegistry.openStore(requireContext())
        }

        // This runs after every branch. The cast throws if the dialog is hosted by an activity of
        // another type, and nothing happens once the fragment is detached and activity is null.
        activity?.let { (it as CustomActivity).refreshContent() }
    }
}
