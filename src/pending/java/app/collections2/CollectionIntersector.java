/*
 * Stores an mi0_2 with ordered and unique flags, plus groups starting null and closed and dirty
 * starting false; its static intersects tests a collection's points against the points in an
 * mi0_2.
 */
package app.collections2;

import app.geometry.GeoPoint;
import app.index.PointEntry;

import com.google.android.gms.internal.ads.mi0_2;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionIntersector {
	
	public final mi0_2 index;
	
	public final boolean ordered;
	
	public final boolean unique;
	
	public Collection[] groups;
	
	public boolean closed = false;
	
	public boolean dirty = false;
	
	
	public CollectionIntersector(mi0_2 index, boolean ordered, boolean unique) {
		this.index = index;
		this.ordered = ordered;
		this.unique = unique;
	}
	
	
	/**
	 * Each element must be a PointEntry; returns true at the first point that overlaps one of the
	 * first c entries of e, and false for an empty collection or c of 0.
	 */
	public static boolean intersects(mi0_2 spatialIndex, Collection other) {
		Iterator iter = other.iterator();
		while(iter.hasNext()) {
			GeoPoint otherEntry = ((PointEntry)iter.next()).point;
			for(int i = 0; i < spatialIndex.c; i++) {
				if (((GeoPoint[])spatialIndex.e)[i].overlaps(otherEntry))
					return true;
			}
		}
		
		return false;
	}

}
