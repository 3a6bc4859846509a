/*
 * Mutable per-sub-file values gathered by validateHeader and passed to the SubFileParameter
 * constructor.
 */
package mapfile;

public final class SubFileBuilder {
	public org.mapsforge.core.model.BoundingBox boundingBox;
	public long indexStartAddress;
	public long startAddress;
	public long subFileSize;
	public byte baseZoomLevel;
	public byte zoomLevelMin;
	public byte zoomLevelMax;
}
