/*
 * Holds one tile's x and y together with a time value and a level, set directly or parsed from
 * text.
 */
package app.tiles.storage;

import kotlin.text.StringsKt;

import app.convert.LooseValueParser;

public final class TileCoordinate {
    public final long time;
    public final int level;
    public int tileX;
    public int tileY;

    public TileCoordinate(long time, int level) {
        this.time = time;
        this.level = level;
    }

    public TileCoordinate(String txt, long time, int level) {
        this(time, level);
        // text has the form "<x>_<y>"
        this.tileX = LooseValueParser.parseIntOr(0, txt.substring(0, StringsKt.indexOf(txt, "_", 0, false)));
        this.tileY = LooseValueParser.parseIntOr(0, txt.substring(StringsKt.indexOf(txt, "_", 0, false) + 1));
    }
}
