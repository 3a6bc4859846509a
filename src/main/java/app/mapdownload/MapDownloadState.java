package app.mapdownload;

import com.dradenia.locus.features.mapDownload.MapDownloadConfig;

/**
 * Holds the configuration of a map download and its tile count.
 */
public final class MapDownloadState {

    /**
     * Download configuration.
     */
    public final MapDownloadConfig config;

    /**
     * Total count of tiles.
     */
    public final long tileCount;

    public int usageCount;

    /**
     * Basic constructor.
     *
     * @param config download configuration
     */
    public MapDownloadState(MapDownloadConfig config) {
        this.config = config;
        // Counted once at construction; later config changes do not update tileCount.
        this.tileCount = config.getTileCount();
        this.usageCount = 0;
    }
}
