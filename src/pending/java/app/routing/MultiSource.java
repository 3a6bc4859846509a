/*
 * Combines several SearchSource children into one. hasAny and isApplicable succeed if any child
 * does, and reset fans out to every child. getDuration and findRoute switch between first-match
 * and combined behaviour on the value ArrayFactory.ordinal(2) returns. The constructor passes a
 * null language tag, so pickLocalized here yields first entries.
 */
package app.routing;

import com.google.android.gms.internal.ads.af_2;

import mapcore.RouteQuery;
import app.location2.RouteResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import util.ThrowHelpers;

import app.ui.helpers.AppUtils;
import app.util10.ArrayFactory;

public final class MultiSource extends SearchSource {

	/**
	 * Order matters, because in mode 0 the first applicable child wins.
	 */
	public final ArrayList<SearchSource> sources;

	public RouteResult lastResult;

	public MultiSource() {
		super(null);
		this.sources = new ArrayList<>();
	}

	@Override
	public final RouteResult getResult() {
		return lastResult;
	}

	@Override
	public final void reset() {
		for (var source : sources) {
			source.reset();
		}
	}

	@Override
	public final long getDuration(RouteQuery query) {
		// Mode 0 returns the first applicable child's duration, or 0 if there is none. Modes 1 and
		// 2 take the maximum over applicable children: for example, children reporting 300 and 500
		// give 500.
		switch (ArrayFactory.ordinal(2)) {
			case 0: {
				for (var source : sources) {
					if (source.isApplicable(query)) {
						return source.getDuration(query);
					}
				}
				return 0;
			}
			case 1:
			case 2: {
				long duration = 0;
				for (var source : sources) {
					if (source.isApplicable(query)) {
						duration = Math.max(duration, source.getDuration(query));
					}
				}
				return duration;
			}
			default:
				ThrowHelpers.illegalState("Invalid data policy for multi map database");
				return 0;
		}
	}

	@Override
	public final af_2 findRoute(RouteQuery query) {
		switch (ArrayFactory.ordinal(2)) {
			case 0: {
				for (var source : sources) {
					if (source.isApplicable(query)) {
						return source.findRoute(query);
					}
				}
				return null;
			}
			case 1:
				return mergeRoutes(query);
			// Mode 2 merges like mode 1, then sorts each of the two lists and passes it to
			// AppUtils.removeConsecutiveDuplicates. Mode 1 returns the lists in merge order.
			case 2: {
				var merged = mergeRoutes(query);
				Collections.sort((LinkedList) merged.c);
				AppUtils.removeConsecutiveDuplicates((LinkedList) merged.c);
				Collections.sort((LinkedList) merged.d);
				AppUtils.removeConsecutiveDuplicates((LinkedList) merged.d);
				return merged;
			}
			default:
				ThrowHelpers.illegalState("Invalid data policy for multi map database");
				return null;
		}
	}

	/**
	 * Starts from a fresh af_2(11). For each applicable child whose route is non-null, it ANDs
	 * that route's b into the total and appends its c and d lists in child order. A child whose
	 * findRoute returns null hits continue before its hasAny is checked.
	 */
	public final af_2 mergeRoutes(RouteQuery query) {
		var total = new af_2(11);
		var isUsed = false;
		for (var source : sources) {
			if (isUsed) {
				// only a null check on the source
				source.getClass();
			}
			if (source.isApplicable(query)) {
				var route = source.findRoute(query);
				if (route == null) {
					continue;
				}
				total.b &= route.b;
				((LinkedList) total.c).addAll((LinkedList) route.c);
				((LinkedList) total.d).addAll((LinkedList) route.d);
			}
			if (source.hasAny(query)) {
				isUsed = true;
			}
		}
		return total;
	}

	@Override
	public final boolean hasAny(RouteQuery query) {
		for (var source : sources) {
			if (source.hasAny(query)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isApplicable(RouteQuery query) {
		for (var source : sources) {
			if (source.isApplicable(query)) {
				return true;
			}
		}
		return false;
	}

}
