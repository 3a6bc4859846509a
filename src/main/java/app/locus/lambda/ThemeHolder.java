/*
 * Pairs a PrefMapVectorV4Theme with an int index; both are final and set once by the constructor.
 */
package app.locus.lambda;

import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;

public final class ThemeHolder {

    public final int index;

    public final PrefMapVectorV4Theme theme;

    public ThemeHolder(PrefMapVectorV4Theme prefMapVectorV4Theme, int i) {
        this.index = i;
        this.theme = prefMapVectorV4Theme;
    }
}
