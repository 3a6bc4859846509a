/*
 * A base fragment for a route-planner menu. It builds its view with a content builder set to a
 * base top bar and a recycler view, sets up the toolbar, and leaves list setup and filling to
 * subclasses. It listens on the default EventBus from onAttach to onDestroy. When a point is
 * selected on the map, the event arrives on the main thread and refreshes the list. onCreateView
 * must store content before onViewCreated reads it.
 */
package com.dradenia.locus.basic.features.routePlanner.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import o.ActionBarHelper
import o.ActionBarUtils
import o.AppContext
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import org.greenrobot.eventbus.EventBus
import o.HostActivity4
import o.MapSelection
import o.MapSelectionEvents
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RoutePlannerMenuBase : FragmentEx() {

	lateinit var act: HostActivity4

	private lateinit var rv: RecyclerView
	private lateinit var content: ContentView

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// The hosting context must be a HostActivity4, or this cast throws.
		this.act = context as HostActivity4
		EventBus.getDefault().register(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?): View {
		// generate content

		val content = ContentGenerator(requireContext(), null).apply {
			topBarMode = app.storeitems.TopBarMode.BASE
			innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
		}.build(0)
		this.content = content
		// return values
		return content.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// init action bar
		content.toolbar?.let {
			initToolbar(it)
		}

		// The cast relies on innerType RECYCLER_VIEW having produced a RecyclerView.
		rv = content.recyclerView as RecyclerView

		// init recycler view
		initRecyclerView(rv)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	private fun initToolbar(actionBarHelper: ActionBarHelper) {
		actionBarHelper.apply {
			reset()
			this.setTitle(R.string.route_planner_menu_title)
			AppContext.get().mainMenu.addItem(this, 14)
			ActionBarUtils.setNavigationIcon(this, 102)
		}
	}

	abstract fun initRecyclerView(recyclerView: RecyclerView)

	abstract fun populateList(recyclerView: RecyclerView)

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: MapSelectionEvents.Event) {
		when(event.selection.type) {
			// Only POINT selections refresh the list; other types fall through and are ignored.
			MapSelection.Type.POINT -> populateList(rv)
		}
	}
}
