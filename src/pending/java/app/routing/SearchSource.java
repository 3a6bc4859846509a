/*
 * Defines the abstract queries a route source answers for a RouteQuery. pickLocalized selects a
 * language-specific text from a packed name string, using languageTag.
 */
package app.routing;

import com.google.android.gms.internal.ads.af_2;

import mapcore.RouteQuery;
import app.location2.RouteResult;

import java.util.Locale;

public abstract class SearchSource {

	/**
	 * When this is null or blank, pickLocalized returns the first entry of the name.
	 */
	public final String languageTag;

	public SearchSource(String languageTag) {
		this.languageTag = languageTag;
	}

	public abstract void reset();

	public abstract RouteResult getResult();

	public abstract af_2 findRoute(RouteQuery query);

	public abstract boolean hasAny(RouteQuery query);

	public abstract boolean isApplicable(RouteQuery query);

	public abstract long getDuration(RouteQuery query);

	/**
	 * Returns null for a null or blank name; otherwise it splits on carriage returns, and the
	 * first part is the default. An exact case-insensitive tag match wins at once. Failing that,
	 * the first plain-language entry that prefixes a regional tag is used: for example, tag de-AT
	 * with only a de entry returns the de text.
	 */
	public final String pickLocalized(String name) {
		if (name == null || name.trim().isEmpty()) {
			return null;
		}
		var list = name.split("\r");
		if (languageTag == null || languageTag.trim().isEmpty()) {
			return list[0];
		}

		// entries after the first one are "<language>\b<text>" pairs
		String best = null;
		for (var i = 1; i < list.length; i++) {
			var item = list[i];
			var pair = item.split("\b");
			if (pair.length != 2) {
				continue;
			}
			if (pair[0].equalsIgnoreCase(languageTag)) {
				return pair[1];
			} else if (best == null && !pair[0].contains("-") && (languageTag.contains("-") || languageTag.contains("_"))
					&& languageTag.toLowerCase(Locale.ENGLISH).startsWith(pair[0].toLowerCase(Locale.ENGLISH))) {
				best = pair[1];
			}
		}
		return best != null ? best : list[0];
	}

}
