/*
 * Restore side matching MapEntryMapper. Mode 0 rebuilds a map from a list of saved entries; mode 1
 * rebuilds one entry from a list whose first item is the saved key and whose second is the saved
 * value.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.saveable.l_2;

import kotlin.jvm.functions.Function1;

public final class MapListMapper implements Function1 {

	public final int mode;
	public final t3.k_2 keyMapper;
	public final t3.k_2 valueMapper;

	public MapListMapper(t3.k_2 keyMapper, t3.k_2 valueMapper, int mode) {
		this.mode = mode;
		this.keyMapper = keyMapper;
		this.valueMapper = valueMapper;
	}

	@Override
	public final Object invoke(Object value) {
		List list = (List)value;
		switch (this.mode) {
			case 0: {
				// restore a map from the list of saved entries
				int i = 0;
				t3.k_2 saver = l_2.b(
					new MapEntryMapper(this.keyMapper, this.valueMapper, 1),
					new MapListMapper(this.keyMapper, this.valueMapper, 1)
				);
				// A LinkedHashMap keeps the list's order; when a key repeats, the last value read
				// wins.
				Map map = new LinkedHashMap();
				int size = list.size();

				while(i < size) {
					Object item = list.get(i);
					Map.Entry entry = (Map.Entry)saver.b.invoke(item);
					entry.getClass();
					map.put(entry.getKey(), entry.getValue());
					++i;
				}

				return map;
			}
			default: {
				// restore a single entry from its key and value items
				Object first = list.get(0);
				// A null key item or value item throws NullPointerException, and a list shorter
				// than two throws from get.
				first.getClass();
				Object key = this.keyMapper.b.invoke(first);
				Object second = list.get(1);
				second.getClass();
				return new ImmutableEntry(key, this.valueMapper.b.invoke(second));
			}
		}
	}
}
