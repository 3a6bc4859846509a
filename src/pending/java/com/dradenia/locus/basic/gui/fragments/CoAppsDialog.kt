/*
 * Builds a fullscreen dialog that lists a fixed set of registry actions in a recycler view and
 * runs whichever one the user taps. createContent turns each registered action ID into a list item
 * and hands the list to a RecyclerBuilder along with a click listener. It then attaches the result
 * to the recycler view that the content generator produced. A tap fetches the action again by the
 * tapped item's ID, performs it against the current activity and then refreshes the host's options
 * menu, while setupToolbar2 attaches extra tools to the toolbar.
 */
package com.dradenia.locus.basic.gui.fragments

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx
import o.ActionBarHelper
import o.ActionItems
import app.actions7.ActionRegistry2 as ActionRegistry
import o.ActivityHolder
import o.AppContext
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.ItemAdapter
import o.ListItem
import app.activity2.BaseActivity
import app.actions5.ActionSource as MenuId
import o.RecyclerBuilder
import o.StringResolver

class CoAppsDialog : DialogFragment2() {

    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle {
        return DialogFragmentEx.DisplayStyle.FULLSCREEN
    }

    override fun getTitle(): CharSequence {
        return StringResolver.getString(com.dradenia.locus.core.R.string.co_apps)
    }

    override fun createContent(gen: ContentGenerator, savedInstanceState: Bundle?): ContentView {
        // create content
        gen.innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        // Setting innerType before build is what makes the container view a RecyclerView, and the
        // cast further down relies on that.
        val cv = gen.build(0)

        // create list items
        val items = ArrayList<ListItem>()
        // Items are added in this fixed order. An ID with no registered action, or an action that
        // toItem turns into null, is skipped, so the list may hold fewer than six items and later
        // positions shift up.
        ActionRegistry.getAction(10603L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }
        ActionRegistry.getAction(10605L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }
        ActionRegistry.getAction(10607L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }
        ActionRegistry.getAction(10602L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }
        ActionRegistry.getAction(10606L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }
        ActionRegistry.getAction(10601L)?.let { action ->
            ActionItems.toItem(action, true)?.let { item ->
                items.add(item)
            }
        }

        // create recycler builder
        val rec = RecyclerBuilder(requireContext())
        rec.setup(items, 2, true)
        rec.setItemClickListener(object : ItemAdapter.ItemClickListener() {
            override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                // The action is looked up by position in the captured items list, not through the
                // item argument, so position must index that same list; the double-bang throws if
                // the action has since left the registry.
                val action = ActionRegistry.getAction(items[position].actionId)!!
                val activity = ActivityHolder.getCurrentActivity() as BaseActivity
                action.perform(activity, view, MenuId.MENU_CO_APPS)
                // The fragment's own activity is null once the fragment is detached, and in that
                // case the menu refresh is skipped.
                this@CoAppsDialog.activity?.let {
                    (it as BaseActivity).invalidateOptionsMenu()
                }
            }
        })
        rec.build()
        rec.setFixedSize(true)

        // add recycler to content root view
        val rootView = cv.getContainerView() as RecyclerView
        rec.attachTo(rootView)

        return cv
    }

    override fun setupToolbar2(toolbar: ActionBarHelper) {
        super.setupToolbar2(toolbar)

        // attach toolbars
        AppContext.get().getTools().attach(toolbar, 1000)
    }
}
