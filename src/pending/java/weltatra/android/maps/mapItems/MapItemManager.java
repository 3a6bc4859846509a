package weltatra.android.maps.mapItems;

import android.graphics.Canvas;

import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.maps.background.MapScreenBackgroundTransform;

/**
 * All items drawn over the map, keyed by their name. Every item has a priority
 * (MapItem.PRIORITY_*) and the map draws the items layer by layer, one priority at a time.
 */
public class MapItemManager {

	private final Hashtable<String, MapItem> items = new Hashtable<String, MapItem>();

	/**
	 * Adds (or replaces) the item under the given name, with the given drawing priority.
	 */
	public void addItem(String name, MapItem item, int priority) {
		if (name == null || item == null) {
			return;
		}
		item.setPriority(priority);
		item.disableInitializeState();
		items.put(name, item);
	}

	public MapItem getItem(String name) {
		return name == null ? null : items.get(name);
	}

	public boolean existMapItem(String name) {
		return name != null && items.containsKey(name);
	}

	public void removeItem(String name) {
		if (name != null) {
			items.remove(name);
		}
	}

	/**
	 * All items by name; the table is live.
	 */
	public Hashtable<String, MapItem> getItems() {
		return items;
	}

	/**
	 * Forces every item to initialize again before its next draw (the map view or map changed).
	 */
	public void disableInitializeState() {
		Enumeration<MapItem> e = items.elements();
		while (e.hasMoreElements()) {
			e.nextElement().disableInitializeState();
		}
	}

	/**
	 * Draws the terrain part of the items of the given priority.
	 */
	public void drawItemsOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransf, int priority) {
		Enumeration<MapItem> e = items.elements();
		while (e.hasMoreElements()) {
			MapItem item = e.nextElement();
			if (item.priority == priority) {
				item.drawOnTerrain(canvas, mapTransf);
			}
		}
	}

	/**
	 * Draws the plastic (screen-aligned) part of the items of the given priority.
	 */
	public void drawItemsPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransf, int priority) {
		Enumeration<MapItem> e = items.elements();
		while (e.hasMoreElements()) {
			MapItem item = e.nextElement();
			if (item.priority == priority) {
				item.drawPlastic(canvas, mapTransf);
			}
		}
	}
}
