package mapfile;

/**
 * Per sub-file values gathered in validateHeader before the SubFileParameter is created.
 */
public final class SubFileBuilder {
	public er0.a_2 boundingBox;
	public long indexStartAddress;
	public long startAddress;
	public long subFileSize;
	public byte baseZoomLevel;
	public byte zoomLevelMin;
	public byte zoomLevelMax;
}
