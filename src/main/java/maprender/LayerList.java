/*
 * Holds map layers in a copy-on-write list, so each iterator works on a snapshot and other threads
 * can change the list meanwhile.
 */
package maprender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.RandomAccess;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * List that stores layers that can be handled concurrently.
 */
public final class LayerList implements Iterable, RandomAccess {
	public final CopyOnWriteArrayList layers;

	static {
		Logger.getLogger(LayerList.class.getName());
	}

	public LayerList() {
		new HashMap<>();
		new ArrayList<>();
		this.layers = new CopyOnWriteArrayList<>();
	}

	@Override
	public Iterator iterator() {
		// Both methods lock the list object, which is the same monitor RenderThread takes around
		// its iteration.
		synchronized (this) {
			return layers.iterator();
		}
	}

	public int size() {
		synchronized (this) {
			return layers.size();
		}
	}
}
