/*
 * Save side of a map saver. Mode 0 turns a map into a list holding one saved form per entry, in
 * the map's iteration order. Mode 1 turns one entry into a two-item list of its saved key and
 * saved value, the layout MapListMapper reads back.
 */
package app.collections;

import kotlin.collections.CollectionsKt;

import java.util.Map;
import java.util.Set;

import app.saveable.k_2;
import app.saveable.l_2;

import kotlin.jvm.functions.Function2;

public final class MapEntryMapper implements Function2 {

	public final int mode;
	public final k_2 keyMapper;
	public final k_2 valueMapper;

	public MapEntryMapper(k_2 keyMapper, k_2 valueMapper, int mode) {
		this.mode = mode;
		this.keyMapper = keyMapper;
		this.valueMapper = valueMapper;
	}

	@Override
	public final Object invoke(Object scope, Object value) {
		t3.a_2 saverScope = (t3.a_2)scope;
		switch (this.mode) {
			case 0: {
				// save a map as a list of saved entries
				Map map = (Map)value;
				// The per-entry saver pairs mode 1 of this class with mode 1 of MapListMapper,
				// keeping saving and restoring symmetric.
				k_2 saver = l_2.b(
					new MapEntryMapper(this.keyMapper, this.valueMapper, 1),
					new MapListMapper(this.keyMapper, this.valueMapper, 1)
				);
				gk0.c_2 list = CollectionsKt.createListBuilder();
				for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
					Object saved = saver.a.invoke(saverScope, entry);
					// Throws NullPointerException if an entry saves to null, so no null reaches
					// the list.
					saved.getClass();
					list.add(saved);
				}

				return CollectionsKt.build(list);
			}
			default: {
				// save a single entry as a two item list of key and value
				Map.Entry entry = (Map.Entry)value;
				Object[] items = new Object[2];
				items[0] = this.keyMapper.a.invoke(saverScope, entry.getKey());
				items[1] = this.valueMapper.a.invoke(saverScope, entry.getValue());
				return CollectionsKt.listOf(items);
			}
		}
	}
}
