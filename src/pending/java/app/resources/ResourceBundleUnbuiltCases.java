package app.resources;

import app.diskimage.TileOrigin;

/**
 * Stays out of the build (README): ResourceBundle's static isDirty, lines unchanged. Nothing calls
 * it, and the record it reads (pending count and three from/to ranges) is declared by no file of
 * this version; it is no part of the IMG map's bundle.
 */
final class ResourceBundleUnbuiltCases {
	/**
	 * True while anything is pending or any of the three ranges is non-empty, meaning its to is
	 * above its from.
	 */
	public static boolean isDirty(TileOrigin q) {
		return q.pendingCount != 0
			   || q.firstTo > q.firstFrom
			   || q.secondTo > q.secondFrom
			   || q.thirdTo > q.thirdFrom;
	}
}
