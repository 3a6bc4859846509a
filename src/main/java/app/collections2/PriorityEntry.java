/*
 * Orders entries by ascending cost, breaking ties by ascending order; the remaining fields play no
 * part in the comparison.
 */
package app.collections2;

import app.ads.ProgressCallback;

public final class PriorityEntry implements Comparable {
	
	public int slot;
	
	public Object payload;
	
	public double cost;
	
	public int order;
	
	public PriorityEntry parent;
	
	public ProgressCallback listener;
	
	@Override
	public int compareTo(Object other) {
		// Throws ClassCastException when other is not a PriorityEntry.
		PriorityEntry o = (PriorityEntry) other;
		if (this.cost < o.cost)
			return -1;
		if (this.cost > o.cost)
			return 1;
		
		// equal cost: compare by order
		if (this.order < o.order)
			return -1;
		if (this.order > o.order)
			return 1;
		
		return 0;
	}
	
	
}
