/*
 * Read-only Iterator whose kind, set by the constructor, picks one of four behaviours, and index
 * and nextValue mean different things for each kind. Kind 0 walks map entries by SetEntry.next
 * links, kind 1 generates values from a seed and a step until null, kind 2 yields source items
 * while they are LeafDescriptor instances, and kind 3 maps each source item together with its
 * position. remove throws in every case.
 */
package app.persistent2;

import app.calendar.ContentLambda;
import app.descriptors2.LeafDescriptor;
import app.iter.FlowIterable;
import kotlin.collections.CollectionsKt;
import app.locus.core.LazyIterable;
import app.schedule.Preconditions;
import app.strings.MessageFormats;
import app.ui.common.CommonUtils;

import function.adapters.Source;
import function.adapters.SourceHolder;
import function.adapters.SourceIterator;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

public final class PersistentSetIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
	public final int kind;
	public final Object source;
	/**
	 * Kind 0 counts the elements returned. For kinds 1 and 2, a negative value means nothing is
	 * prepared, 1 means a value is waiting and 0 means the iteration is done. For kind 3 it is the
	 * next position.
	 */
	public int index;
	/**
	 * For kinds 0 to 2 this is the next element, and for kind 3 it is the SourceIterator over the
	 * items.
	 */
	public Object nextValue;

	public PersistentSetIterator(LazyIterable iterable) {
		kind = 2;
		source = ((Source) iterable.source).iterator();
		index = -1;
	}

	public PersistentSetIterator(Object element, Map map) {
		kind = 0;
		nextValue = element;
		source = map;
	}

	public PersistentSetIterator(FlowIterable iterable) {
		kind = 3;
		source = iterable;
		SourceHolder sh = (SourceHolder) iterable.source;
		Iterator it = new SourceIterator(sh);
		nextValue = it;
	}

	/**
	 * marker only selects this overload, and index -2 makes the first computeNext call the seed
	 * function.
	 */
	public PersistentSetIterator(FlowIterable iterable, byte marker) {
		kind = 1;
		source = iterable;
		index = -2;
	}


	/**
	 * Example: seed 1 and a step that returns x + 1 below 3, else null, yield 1, 2 and 3. The step
	 * on 3 gives null, index becomes 0, and no further computing happens because index is no
	 * longer negative.
	 */
	public void computeNext() {
		Object next;
		// -2 means no value was produced yet, so the seed is requested first
		if(index == -2) {
			next = ((kotlin.jvm.functions.Function0) ((FlowIterable) source).source).invoke();
		}
		else {
			FlowIterable src = (FlowIterable) source;
			kotlin.jvm.functions.Function1 transform = (kotlin.jvm.functions.Function1) src.value;
			Object current = nextValue;
			current.getClass();
			next = transform.invoke(current);
		}

		nextValue = next;
		index = next == null ? 0 : 1;
	}

	/**
	 * Takes one source item. A LeafDescriptor becomes the pending value, while any other item or
	 * an empty source ends the iteration for good, so [leafA, other, leafB] yields only leafA.
	 */
	public void advanceSource() {
		Iterator next = (Iterator) source;
		if (next.hasNext()) {
			Object desc = next.next();
			if (desc instanceof LeafDescriptor) {
				index = 1;
				nextValue = desc;
				return;
			}
		}

		index = 0;
	}

	@Override
	public final boolean hasNext() {
		switch(kind) {
			case 0:
				return index < ((Map) source).size();
			case 1:
				if(index < 0) {
					computeNext();
				}

				return index == 1;
			case 2:
				if(index == -1) {
					advanceSource();
				}

				return index == 1;
			case 3:
				Iterator n = (Iterator) nextValue;
				return n.hasNext();
			default:
				// Kinds 4 and 5 are built by no site; their lines stand in PersistentSetIteratorUnbuiltCases.
				throw new IllegalStateException("PersistentSetIterator kind " + kind + " is not built");
		}
	}

	@Override
	public final Object next() {
		Object result = null;
		switch(kind) {
			case 0:
				if(hasNext()) {
					result = nextValue;
					index++;
					Object entry = ((Map) source).get(result);
					if(entry == null) {
						throw new ConcurrentModificationException(MessageFormats.surround("Hash code of an element (",
								") has changed after it was added to the persistent set.", result));
					}

					// Moves to the linked element; hasNext stops by count and not by a null link.
					nextValue = ((SetEntry) entry).next;
				} else {
					Preconditions.failNoSuchElement();
				}
				break;
			case 1:
				if(index < 0) {
					computeNext();
				}

				if(index != 0) {
					result = nextValue;
					result.getClass();
					// index -1 makes the next hasNext or next apply the step to this value.
					index = -1;
				} else {
					Preconditions.failNoSuchElement();
				}
				break;
			case 2:
				if(index == -1) {
					advanceSource();
				}

				if(index != 0) {
					result = nextValue;
					// index -1 makes the next call pull the following item from the source.
					nextValue = null;
					index = -1;
				} else {
					Preconditions.failNoSuchElement();
				}
				break;
			case 3: {
				ContentLambda transform = (ContentLambda) ((FlowIterable) source).value;
				int current = index;
				index = current + 1;
				// After 2^31 items index has wrapped negative, and throwIndexOverflow is raised
				// instead of passing a negative position.
				if(current < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}

				result = transform.invoke(current, ((Iterator) nextValue).next());
				break;
			}
			default:
				// Kinds 4 and 5 are built by no site; their lines stand in PersistentSetIteratorUnbuiltCases.
				throw new IllegalStateException("PersistentSetIterator kind " + kind + " is not built");
		}

		return result;
	}

	@Override
	public final void remove() {
		switch(kind) {
			case 0:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			case 1:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			case 2:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			case 3:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			default:
				// Kinds 4 and 5 are built by no site; their lines stand in PersistentSetIteratorUnbuiltCases.
				throw new IllegalStateException("PersistentSetIterator kind " + kind + " is not built");
		}
	}
}
