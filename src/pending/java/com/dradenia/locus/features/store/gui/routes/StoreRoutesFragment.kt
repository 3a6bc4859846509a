/*
 * Shows the store routes screen. The fragment gets its view model when it attaches. onCreateView
 * then builds an anonymous ContentScreen whose isFullWidthItem marks the slot right after the
 * current range as full width and, when that slot is checked, asks the host activity's routes
 * navigator for more items.
 */
package com.dradenia.locus.features.store.gui.routes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dradenia.locus.features.store.gui.StoreFragmentBase
import shared.RoutesState
import shared.StoreRoutesModel

class StoreRoutesFragment : StoreFragmentBase() {

    /**
     * Environment variables.
     */
    private var viewModel: StoreRoutesModel? = null
    private var routesState: RoutesState? = null
    /**
     * Assigned only in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var contentFactory: ContentScreen

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // init view model
        viewModel = ViewModelProvider(this).get(StoreRoutesModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // build content
        contentFactory = object : ContentScreen(inflater, container) {

            override fun isFullWidthItem(position: Int): Boolean {
                return routesState?.range?.let {
                    // With a range whose first is 20 and count is 10, position 30 is the slot just
                    // past the shown items, and navigate runs every time that position is queried.
                    if (position == it.first + it.count) {
                        // prepare helper
                        val navigator = hostActivity.getRoutesNavigator()

                        // request for showing more items
                        navigator.navigate(routesState!!)

                        // Because let is inline, this return leaves isFullWidthItem itself, not
                        // just the lambda.
                        return true
                    } else {
                        // default behavior
                        return false
                    }
                } ?: run {
                    // default behavior
                    return false
                }
            }
        }

        return contentFactory.getRootView()
    }
}
