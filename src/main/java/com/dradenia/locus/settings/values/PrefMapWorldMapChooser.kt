/*
 * Keeps the world map used at low zooms as one string, which is read and written under a single
 * storage key and shown both as a summary and as a pick list. A value that parses to a positive
 * integer is treated as an online map id, and any other value is treated as the file path of a
 * personal map. getSourceInfo turns the value into a list item for the summary. PrefFragment
 * builds a dialog with a disabled entry, personal maps with large coverage and online maps, and
 * checks the entry whose id or path equals the stored value.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import app.callbacks.PrefListCallback
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.geo.GeoRect
import app.jobs.MapManager
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.livetrack.MapAreaComparator
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.settings.ui2.PanelActionHandler2
import app.map.util.ConfigFactory
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import geometry.GeometryUtils
import weltatra.android.locus.R
import java.io.File

/**
 * Setting for world map used for low zooms.
 */
class PrefMapWorldMapChooser : PrefCustom(
	titleId = R.string.pref_world_map_title,
	descriptionId = R.string.pref_world_map_desc,
	key = "PREF_MAPS_VECTOR_WORLD_BASEMAP",
	defaultValue = Unit,
	customSummaryId = null) {

	/** Current base world map. */
	@JvmField
	var worldBaseMap: String = ResourceUtils.getStringRes(R.string.param_maps_default_world_online_map)

	/**
	 * Returns a new fragment on each call, and that fragment casts the custom argument of
	 * buildDialog back to this class.
	 */
	override fun createDialog(context: ActivityContext): PrefDialogFragment<*>? {
		return PrefFragment()
	}

	/**
	 * worldBaseMap is declared above this block, so it already holds its resource default when
	 * attachPrefs runs, and loadSettings passes that value as the fallback for the stored one.
	 */
	init {
		// attach prefs
		attachPrefs(PaidStorage.prim)
	}

	override fun loadSettings(storage: PaidStorage) {
		worldBaseMap = storage.getPref(worldBaseMap, "KEY_S_MAPS_VECTOR_WORLD_BASEMAP")
	}

	override fun saveSettings(storage: PaidStorage) {
		storage.putPref(worldBaseMap, "KEY_S_MAPS_VECTOR_WORLD_BASEMAP")
	}

	fun getSourceInfo(): ListItemParams? {
		// check if it's online map
		val selectedOnline = LooseValueParser.parseIntOr(0, worldBaseMap)
		// Only a positive parse result counts as an online id: a stored "12" looks up online map
		// 12, while a value that parses to 0 or less goes on to the file lookup below.
		if (selectedOnline > 0) {
			val active = OnlineManager.INSTANCE.getMap(selectedOnline)
			return if (active != null) {
				ListItemParams(active.mapId.toLong()).also {
					PanelActionHandler2(selectedOnline, active, 1).invoke(it)
				}
			} else {
				// An unknown online id returns null here and is not tried as a file path, so the
				// summary becomes empty.
				null
			}
		}

		// check if it's personal (vector) map
		val msi = MapManager.findSourceInfo(File(worldBaseMap))
		// This is null when MapManager finds no source for that path, which also leaves the
		// summary empty.
		return msi?.let {
			ConfigFactory.createListItem(msi)
		}
	}

	override fun defaultSummary(): AnnotatedText {
		val mapState = getSourceInfo()
		// Falls back to an empty text when there is no source info or no display title.
		val text = mapState?.let {
			ViewUtils.toDisplayTextDefault(it.title)?.toString()
		} ?: ""
		return AnnotatedText(text)
	}

	override fun onShow() {
		// notify map, if already initialized
		if (LocusUtils.isMapStateInitialized()) {
			LocusUtils.getMapState().refreshMap()
		}
	}

	class PrefFragment : PrefDialogFragment<PrefMapWorldMapChooser>() {

		override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): AppDialog {
			// initialize preference
			val pref = custom as PrefMapWorldMapChooser

			// initialize adapter
			val items = ArrayList<ListItemParams>()

			// build disabled item
			items.add(ListItemParams(0L).apply {
				// The disabled entry has id 0 and no payload set here, so the marking loop below
				// handles it in its last branch.
				title = ResourceUtils.getStringRes(R.string.disabled)
			})

			// add map sources
			MapManager.filterMapsForArea(
				GeometryUtils.toGeometry2(GeoRect(
					Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
					Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)),
				MapManager.getMapSources(),
				Pair(0.7111112916177831, 400.4978794391355))
				.also { cp ->
					for (i in cp.size - 1 downTo 0) {
						// The list is walked backwards so that removeAt only shifts entries
						// already visited. With areas [5000, 200, 800], index 2 and then index 1
						// are removed and index 0 stays. The area query uses an unbounded
						// rectangle, so this coverage check decides which entries remain.
						if (cp[i].coverage.area < 1000.0) {
							cp.removeAt(i)
						}
					}
				}.takeIf { it.isNotEmpty() }
				?.let {
					// add header
					items.add(DeviceUtils.textMessage(R.string.personal_maps))

					// add items
					it.forEach {
						items.add(ConfigFactory.createListItem(it))
					}
				}

			// add maps available online
			val list = ArrayList<OnlineMapLayer>()
			// Every layer the callback yields is collected first, so sorting sees the whole list.
			OnlineManager.forEachProvider({
				list.add(it)
			}, true)
			// The sort runs before any header or item is added, so online entries appear in
			// comparator order.
			list.sortWith(MapAreaComparator(9))
			list.takeIf { it.isNotEmpty() }
				?.let {
					// add header
					items.add(DeviceUtils.textMessage(R.string.online_maps))

					// add items
					it.forEach { layer ->
						val mapId = layer.mapId
						// Layers for which getMap returns null are skipped, so the online section
						// can hold fewer entries than there are layers.
						OnlineManager.INSTANCE.getMap(mapId)?.let { mapState ->
							ListItemParams(mapState.mapId.toLong()).also { item ->
								PanelActionHandler2(mapId, mapState, 1).invoke(item)
							}
						}?.let { item ->
							items.add(item)
						}
					}
				}

			// mark currently selected item
			items.forEach { item ->
				val p = item.payload
				// Online entries compare the stored string with the map id as text, and personal
				// entries compare it with the file path. Any item whose payload is neither type is
				// checked only when the stored value is empty.
				if (p is OnlineMapLayer) {
					item.checked = (pref.worldBaseMap == p.mapId.toString())
				} else if (p is MapSourceInfo) {
					item.checked = (pref.worldBaseMap == p.filePath)
				} else {
					// take it as a "disabled" item
					item.checked = (pref.worldBaseMap == "")
				}
			}

			// create view
			val builder = ListBuilder(requireContext(), PrefListCallback(5, items, pref, this))

			// return dialog
			return DialogBuilder(requireActivity(), true).apply {
				// basic parameters
				dialogSize = DialogSize.MIDDLE
				setTitle(R.string.pref_world_map_title, R.drawable.ic_map)

				// content
				contentView = builder.createRecyclerView()

				// use full height
				fullHeight = true
			}.create(DialogSize.MIDDLE)
		}

		override fun getState(): AnalyticsParams {
			return AnalyticsParams("World map for low zooms", "PrefMapWorldMapChooser.PrefFragment", null, null)
		}
	}
}
