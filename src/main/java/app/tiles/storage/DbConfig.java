package app.tiles.storage;

import app.values.LazyValue;

/**
 * Time base of the tile databases. A tile's stored timestamp is the number of whole hours between
 * this base and the moment the tile was saved (TileStorage.saveTile2, MapDownloadTileSource), and a
 * tile's age is the hours since the base less that timestamp (TileStorage.loadTile4).
 * <p>
 * It is the start that OnlineMapLayer counts its download days from with the same formula
 * ({@code (now - start) / 1000 / 3600 / 24}), {@link DayCountKt#dayCountStart}, so every tile time
 * in the program is counted from one base.
 */
public final class DbConfig {

    /** The base in ms since the Unix epoch, as a Long; TileStorage's name. */
    public static final LazyValue timeBase = new LazyValue(() -> DayCountKt.dayCountStart);

    /** The same base under the name MapDownloadTileSource reads. */
    public static final LazyValue baseTime = timeBase;

    private DbConfig() {
    }
}
