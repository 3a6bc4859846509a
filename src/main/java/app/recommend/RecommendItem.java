/*
 * Holds one row's text, empty by default and returned by toString.
 */
package app.recommend;

public final class RecommendItem {

	public String text = "";

	@Override
	public final String toString() {
		return this.text;
	}
}
