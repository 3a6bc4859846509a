/*
 * Composite item holding named child items and forwarding each hook to every child in Hashtable
 * enumeration order. Children's hooks are called directly, so their own enabled flags and locks
 * are not consulted; the pack's flag and lock govern the group. Adding or removing a child clears
 * the pack's initialized flag so all children are initialized again on the next draw.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.geoData.GeoData;
import weltatra.android.maps.background.MapScreenBackgroundTransform;

public class MapItemsPack extends MapItem {

	private Hashtable<String, MapItem> items;
	
	public MapItemsPack() {
		this.items = new Hashtable<String, MapItem>();
	}
	
	public void addItem(String id, MapItem item) {
		// Reusing an id replaces the earlier item.
		items.put(id, item);
		disableInitializeState();
	}
	
	public MapItem getItem(String id) {
		return items.get(id);
	}
	
	public void removeItem(String id) {
		items.remove(id);
		disableInitializeState();
	}
	
	public int getSize() {
		return items.size();
	}

	@Override
	protected void drawItemOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransf) {
		Enumeration<MapItem> enume = items.elements();
		while (enume.hasMoreElements()) {
			enume.nextElement().drawItemOnTerrain(canvas, mapTransf);
		}
	}

	@Override
	protected void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransf) {
		Enumeration<MapItem> enume = items.elements();
		while (enume.hasMoreElements()) {
			enume.nextElement().drawItemPlastic(canvas, mapTransf);
		}		
	}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> items, RectF rect) {
		// The parameter items shadows the field, so this.items names the children.
		Enumeration<MapItem> enume = this.items.elements();
		while (enume.hasMoreElements()) {
			enume.nextElement().getItemsAtRect(items, rect);
		}
	}

	@Override
	protected boolean initializeItem() {
		// Stops at the first child whose initializeItem fails, skipping the rest, and the whole
		// pack then draws nothing.
		Enumeration<MapItem> enume = items.elements();
		while (enume.hasMoreElements())
			if (!enume.nextElement().initializeItem())
				return false;
		return true;
	}

	@Override
	protected void panItem(float offsetX, float offsetY) {
		Enumeration<MapItem> enume = items.elements();
		while (enume.hasMoreElements())
			enume.nextElement().panItem(offsetX, offsetY);
	}

}
