/*
 * Read-only Set whose elements are the keys of a PersistentMap. size and contains go straight to
 * the map, and iteration walks from a starting element through the SetEntry links stored as map
 * values.
 */
package app.persistent2;

import app.locus.core.AbstractPersistentSet;
import app.persistent.PersistentMap;
import app.persistent3.OwnershipToken;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class PersistentSet extends AbstractPersistentSet implements Set, Collection, kotlin.jvm.internal.markers.KMappedMarker {
	public final Object ownership;

	public final Object mutationId;

	public final PersistentMap root;

	public static final PersistentSet EMPTY;

	public PersistentSet(Object ownership, Object mutationId, PersistentMap root) {
		this.ownership = ownership;
		this.mutationId = mutationId;
		this.root = root;
	}

	@Override
	public final int size() {
		return root.size;
	}

	@Override
	public final boolean contains(Object element) {
		PersistentMap m = root;
		return m.containsKey(element);
	}

	@Override
	public final Iterator iterator() {
		// The iterator starts at the ownership object and follows each SetEntry.next. For EMPTY
		// the map size is 0, so hasNext is false at once.
		PersistentSetIterator iterator = new PersistentSetIterator(ownership, root);

		return iterator;
	}

	static
	{
		OwnershipToken ownershipToken = OwnershipToken.INSTANCE;
		PersistentSet persistentSet = new PersistentSet(ownershipToken, ownershipToken, PersistentMap.EMPTY);
		EMPTY = persistentSet;
	}
}
