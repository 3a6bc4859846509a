/*
 * Parses and checks the header of a mapsforge binary map file from a ReadBuffer, in the exact
 * order the fields are stored: magic string, header size, version, file size, map date, bounding
 * box, projection, flag-controlled optional fields, POI and way tag tables, then one record per
 * sub-file. Values collect in a MapFileInfoBuilder and in one SubFileBuilder per sub-file. A
 * successful run fills zoomLevelMin, zoomLevelMax and a zoom-level lookup of SubFileParameter, and
 * finally sets mapFileInfo. A failed check either calls throwRuntime and returns, or throws
 * MapFileFormatException.
 */
package mapfile;

/**
 * Reads and validates the header block from a map file.
 */
public final class MapFileHeader {
    /**
     * Byte length of the magic string; together with the 4-byte size field, it makes up the first
     * 24 bytes loaded.
     */
    static final int MAGIC_BYTE_LENGTH = 20;

    /**
     * Smallest accepted remaining-header size, also reused as the lowest valid sub-file start
     * address.
     */
    static final int REMAINING_HEADER_SIZE_MIN = 70;
    private static final int REMAINING_HEADER_SIZE_MAX = 1000000;

    private static final int SUPPORTED_FILE_VERSION_MIN = 3;
    private static final int SUPPORTED_FILE_VERSION_MAX = 5;

    private static final long MINIMUM_MAP_DATE = 1200000000000L;

    private static final String PROJECTION_NAME = "Mercator";

    /**
     * Assigned only as the last step of validateHeader, so it is not assigned when any check
     * fails.
     */
    public MapFileInfo mapFileInfo;
    /**
     * Indexed directly by zoom level with length zoomLevelMax + 1; slots for levels that no
     * sub-file covers stay null.
     */
    public SubFileParameter[] subFileParameters;

    // minimum and maximum zoom level which is covered by the map file
    public byte zoomLevelMin;
    /**
     * After a successful parse, this holds the highest maximum zoom across all sub-files and sets
     * the length of subFileParameters.
     */
    public byte zoomLevelMax;


    /**
     *
     * Reads and validates the map file header
     *
     * @param readBuffer            buffer to read the header from.
     * @param fileSize              size of the map file, measured in bytes.
     */
    public final void validateHeader(org.mapsforge.map.reader.ReadBuffer readBuffer, long fileSize) throws java.io.IOException {

        // the magic byte and the remaining header size
        if (!readBuffer.readFromFile(MapFileHeader.MAGIC_BYTE_LENGTH + 4)) {
            // Each failed check calls throwRuntime with a message and then returns, so mapFileInfo
            // and subFileParameters are not assigned.
            app.actions7.CompositeCallback.throwRuntime("reading magic byte has failed");
            return;
        }
        String magicByte = readBuffer.readUTF8EncodedString(MapFileHeader.MAGIC_BYTE_LENGTH);
        if (!"mapsforge binary OSM".equals(magicByte)) {
            app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concat("invalid magic byte: ", magicByte));
            return;
        }

        // The accepted range is 70 to 1,000,000 bytes inclusive; the rest of the header is then
        // loaded in one read, and every later field comes from that block.
        int remainingHeaderSize = readBuffer.readInt();
        if (remainingHeaderSize < MapFileHeader.REMAINING_HEADER_SIZE_MIN || remainingHeaderSize > REMAINING_HEADER_SIZE_MAX) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid remaining header size: ", remainingHeaderSize));
            return;
        }
        if (!readBuffer.readFromFile(remainingHeaderSize)) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("reading header data has failed: ", remainingHeaderSize));
            return;
        }

        MapFileInfoBuilder mapFileInfoBuilder = new MapFileInfoBuilder();
        // Only versions 3 to 5 inclusive are accepted.
        mapFileInfoBuilder.fileVersion = readBuffer.readInt();
        if (mapFileInfoBuilder.fileVersion < MapFileHeader.SUPPORTED_FILE_VERSION_MIN || mapFileInfoBuilder.fileVersion > MapFileHeader.SUPPORTED_FILE_VERSION_MAX) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("unsupported file version: ", mapFileInfoBuilder.fileVersion));
            return;
        }

        // The file size stored in the header must exactly equal the fileSize argument.
        long fileSizeb = readBuffer.readLong();
        if (fileSizeb != fileSize) {
            app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concatWithLong(fileSizeb, "invalid file size: "));
            return;
        }

        mapFileInfoBuilder.mapDate = readBuffer.readLong();
        if (mapFileInfoBuilder.mapDate < MapFileHeader.MINIMUM_MAP_DATE) {
            app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concatWithLong(mapFileInfoBuilder.mapDate, "invalid map date: "));
            return;
        }

        try {
            // Coordinates are stored as ints in millionths of a degree, so 52500000 becomes 52.5.
            // Java evaluates the four reads left to right, so the stored order must match the
            // constructor's parameter order. An IllegalArgumentException from BoundingBox is
            // rethrown as MapFileFormatException.
            mapFileInfoBuilder.boundingBox = new org.mapsforge.core.model.BoundingBox(readBuffer.readInt() / 1E06, readBuffer.readInt() / 1E06,
                readBuffer.readInt() / 1E06, readBuffer.readInt() / 1E06);
        } catch (IllegalArgumentException e) {
            throw new MapFileFormatException(e.toString());
        }

        // skip the tile pixel size
        readBuffer.readShort();

        // get and check the projection name
        String projectionName = readBuffer.readUTF8EncodedString();
        // Only the Mercator projection passes, and it is stored in the builder only after the
        // check.
        if (!MapFileHeader.PROJECTION_NAME.equals(projectionName)) {
            app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concat("unsupported projection: ", projectionName));
            return;
        }
        mapFileInfoBuilder.projectionName = projectionName;

        // get and check the flags byte
        mapFileInfoBuilder.optionalFields = new OptionalFields(readBuffer.readByte());

        // The optional fields follow in a fixed order and take bytes only when their flag bit is
        // set, so the order of these checks must match the stored order.
        if (mapFileInfoBuilder.optionalFields.hasStartPosition) {
            double mapStartLatitude = readBuffer.readInt() / 1E06;
            double mapStartLongitude = readBuffer.readInt() / 1E06;
            try {
                mapFileInfoBuilder.optionalFields.startPosition = new org.mapsforge.core.model.LatLong(mapStartLatitude, mapStartLongitude);
            } catch (IllegalArgumentException e) {
                throw new MapFileFormatException(e.toString());
            }
        }

        if (mapFileInfoBuilder.optionalFields.hasStartZoomLevel) {
            byte mapStartZoomLevel = readBuffer.readByte();
            // A start zoom level outside 0 to 22 is rejected.
            if (mapStartZoomLevel < 0 || mapStartZoomLevel > 22) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid map start zoom level: ", mapStartZoomLevel));
                return;
            }
            mapFileInfoBuilder.optionalFields.startZoomLevel = mapStartZoomLevel;
        }

        if (mapFileInfoBuilder.optionalFields.hasLanguagePreference) {
            mapFileInfoBuilder.optionalFields.languagePreference = readBuffer.readUTF8EncodedString();
        }
        if (mapFileInfoBuilder.optionalFields.hasComment) {
            mapFileInfoBuilder.optionalFields.comment = readBuffer.readUTF8EncodedString();
        }
        if (mapFileInfoBuilder.optionalFields.hasCreatedBy) {
            mapFileInfoBuilder.optionalFields.createdBy = readBuffer.readUTF8EncodedString();
        }

        // read the number of POI tags
        int numberOfPoiTags = readBuffer.readShort();
        // A negative count is rejected; a count of zero gives an empty tag array and the loop
        // reads nothing.
        if (numberOfPoiTags < 0) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid number of POI tags: ", numberOfPoiTags));
            return;
        }
        org.mapsforge.core.model.Tag[] poiTags = new org.mapsforge.core.model.Tag[numberOfPoiTags];
        for (int currentMapFileTag = 0; currentMapFileTag < numberOfPoiTags; ++currentMapFileTag) {
            String tag = readBuffer.readUTF8EncodedString();
            if (tag == null) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("POI tag must not be null: ", currentMapFileTag));
                return;
            }
            poiTags[currentMapFileTag] = new org.mapsforge.core.model.Tag(tag);
        }
        mapFileInfoBuilder.poiTags = poiTags;

        // read the number of way tags
        int numberOfWayTags = readBuffer.readShort();
        if (numberOfWayTags < 0) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid number of way tags: ", numberOfWayTags));
            return;
        }
        org.mapsforge.core.model.Tag[] wayTags = new org.mapsforge.core.model.Tag[numberOfWayTags];
        for (int currentMapFileTag = 0; currentMapFileTag < numberOfWayTags; ++currentMapFileTag) {
            String tag = readBuffer.readUTF8EncodedString();
            if (tag == null) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("way tag must not be null: ", currentMapFileTag));
                return;
            }
            wayTags[currentMapFileTag] = new org.mapsforge.core.model.Tag(tag);
        }
        mapFileInfoBuilder.wayTags = wayTags;

        // get the number of sub-files
        int numberOfSubFiles = readBuffer.readByte();
        // At least one sub-file is required; as a signed byte the count is at most 127, which also
        // keeps the byte loop counter below from overflowing.
        if (numberOfSubFiles < 1) {
            app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid number of sub-files: ", numberOfSubFiles));
            return;
        }

        // the following loop gets the meta information for each sub-file and stores this information in the SubFileParameter array
        SubFileParameter[] subFileParameters = new SubFileParameter[numberOfSubFiles];
        // Starting at the byte extremes means the first sub-file sets both bounds, and later
        // sub-files can only widen them.
        zoomLevelMin = 127;
        zoomLevelMax = -128;
        SubFileBuilder subFileBuilder;
        for (byte currentMapFile = 0; currentMapFile < numberOfSubFiles; currentMapFile++) {

            subFileBuilder = new SubFileBuilder();

            // get and check the base zoom level
            int baseZoomLevel = readBuffer.readByte();
            // The base zoom must be 0 to 20, while min and max zoom may go up to 22; a min above
            // the max throws MapFileFormatException directly.
            if (baseZoomLevel < 0 || baseZoomLevel > 20) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid base zoom level: ", baseZoomLevel));
                return;
            }
            subFileBuilder.baseZoomLevel = (byte) baseZoomLevel;

            // get and check the minimum and maximum zoom level
            int minZoomLevel = readBuffer.readByte();
            if (minZoomLevel < 0 || minZoomLevel > 22) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid minimum zoom level: ", minZoomLevel));
                return;
            }
            subFileBuilder.zoomLevelMin = (byte) minZoomLevel;

            int maxZoomLevel = readBuffer.readByte();
            if (maxZoomLevel < 0 || maxZoomLevel > 22) {
                app.actions7.CompositeCallback.throwRuntime(app.notify2.SqliteHelper.concatWithInt("invalid maximum zoom level: ", maxZoomLevel));
                return;
            }
            subFileBuilder.zoomLevelMax = (byte) maxZoomLevel;

            if (subFileBuilder.zoomLevelMin > subFileBuilder.zoomLevelMax) {
                throw new MapFileFormatException("invalid zoom level range: " + subFileBuilder.zoomLevelMin
                    + " " + subFileBuilder.zoomLevelMax);
            }

            // get and check the start address of the sub-file
            subFileBuilder.startAddress = readBuffer.readLong();
            // The start address must be at least 70 and below the file size.
            if (subFileBuilder.startAddress < MapFileHeader.REMAINING_HEADER_SIZE_MIN || subFileBuilder.startAddress >= fileSize) {
                app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concatWithLong(subFileBuilder.startAddress, "invalid start address: "));
                return;
            }

            subFileBuilder.indexStartAddress = subFileBuilder.startAddress;
            if (mapFileInfoBuilder.optionalFields.hasDebugFile) {
                // debug files have 16 more bytes in front of the index
                subFileBuilder.indexStartAddress += 16L;
            }

            // get and check the size of the sub-file
            subFileBuilder.subFileSize = readBuffer.readLong();
            if (subFileBuilder.subFileSize < 1) {
                app.actions7.CompositeCallback.throwRuntime(app.dialog.MiscUtilsKt.concatWithLong(subFileBuilder.subFileSize, "invalid sub-file size: "));
                return;
            }

            // add the current sub-file to the list of sub-files
            subFileBuilder.boundingBox = mapFileInfoBuilder.boundingBox;
            // Every sub-file gets the whole map's bounding box, from which its constructor derives
            // its tile grid and index end address.
            subFileParameters[currentMapFile] = new SubFileParameter(subFileBuilder);

            // calculate and store the global minimum and maximum zoom level which is covered by the map file
            if (this.zoomLevelMin > subFileParameters[currentMapFile].zoomLevelMin) {
                this.zoomLevelMin = subFileParameters[currentMapFile].zoomLevelMin;
            }
            if (this.zoomLevelMax < subFileParameters[currentMapFile].zoomLevelMax) {
                this.zoomLevelMax = subFileParameters[currentMapFile].zoomLevelMax;
            }
        }

        // create and fill the lookup table for the sub-files assigned to each zoom level
        this.subFileParameters = new SubFileParameter[this.zoomLevelMax + 1];
        for (byte currentMapFile = 0; currentMapFile < numberOfSubFiles; ++currentMapFile) {
            // A byte counter works here because zoom levels were checked to be at most 22, so the
            // increment cannot wrap.
            for (byte zoomLevel = subFileParameters[currentMapFile].zoomLevelMin; zoomLevel <= subFileParameters[currentMapFile].zoomLevelMax; ++zoomLevel) {
                this.subFileParameters[zoomLevel] = subFileParameters[currentMapFile];
            }
        }

        // Built last, so mapFileInfo changes only after every check has passed.
        mapFileInfo = new MapFileInfo(mapFileInfoBuilder);
    }
}
