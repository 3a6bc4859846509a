package mapfile;

/**
 * Holds the parameters for one sub file inside one map file.
 */
public final class SubFileParameter {
	public final byte baseZoomLevel;
	public final long blocksHigh;
	public final long blocksWide;
	/**
	 * Precomputed hash code.
	 */
	public final int hash;

	/**
	 * Offset of the index start address in number of bytes from the beginning of the map file.
	 */
	public final long indexStartAddress;

	public final long numberOfBlocks;

	/**
	 * Start address of the sub-file in number of bytes from the beginning of the map file.
	 */
	public final long startAddress;

	/**
	 * Size of the sub-file in number of bytes.
	 */
	public final long subFileSize;

	public final byte zoomLevelMax;
	public final byte zoomLevelMin;

	public final long indexEndAddress;

	/**
	 * minimum x-value in the index
	 */
	public final long minTileX;

	/**
	 * minimum y-value in the index
	 */
	public final long minTileY;

	/**
	 * @param subFileBuilder sub file builder
	 */
	public SubFileParameter(SubFileBuilder subFileBuilder) {
		this.startAddress = subFileBuilder.startAddress;
		this.indexStartAddress = subFileBuilder.indexStartAddress;
		this.subFileSize = subFileBuilder.subFileSize;
		this.baseZoomLevel = subFileBuilder.baseZoomLevel;
		this.zoomLevelMin = subFileBuilder.zoomLevelMin;
		this.zoomLevelMax = subFileBuilder.zoomLevelMax;

		// The hash uses the same three fields as equals; all are final, so it is computed once.
		int result = 7;
		result = 31 * result + (int) (startAddress ^ (startAddress >>> 32));
		result = 31 * result + (int) (subFileSize ^ (subFileSize >>> 32));
		hash = 31 * result + baseZoomLevel;

		// Tile numbers are taken at baseZoomLevel, so sub-files sharing one bounding box still get
		// different grids.
		final long maxTileY = org.mapsforge.core.util.MercatorProjection.latitudeToTileY(subFileBuilder.boundingBox.minLatitude, baseZoomLevel);
		minTileX = org.mapsforge.core.util.MercatorProjection.longitudeToTileX(subFileBuilder.boundingBox.minLongitude, baseZoomLevel);
		minTileY = org.mapsforge.core.util.MercatorProjection.latitudeToTileY(subFileBuilder.boundingBox.maxLatitude, baseZoomLevel);
		// Both ends of the tile range are included, hence the +1; e.g. tiles 10 to 12 give 3.
		blocksWide = org.mapsforge.core.util.MercatorProjection.longitudeToTileX(subFileBuilder.boundingBox.maxLongitude, baseZoomLevel) - minTileX + 1;
		blocksHigh = maxTileY - minTileY + 1;
		// E.g. 3 blocks wide by 4 high gives 12 blocks, so the index ends 60 bytes after
		// indexStartAddress.
		numberOfBlocks =  blocksWide * blocksHigh;
		// every index entry takes 5 bytes
		indexEndAddress = numberOfBlocks * 5L + indexStartAddress;
	}

	/**
	 * Zoom range is not compared: sub-files with equal start, size and base zoom are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SubFileParameter))
			return false;
		SubFileParameter other = (SubFileParameter) obj;

		if (this.startAddress != other.startAddress)
			return false;
		if (this.subFileSize != other.subFileSize)
			return false;
		if (this.baseZoomLevel != other.baseZoomLevel)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
