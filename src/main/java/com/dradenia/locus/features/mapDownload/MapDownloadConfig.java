package com.dradenia.locus.features.mapDownload;

import app.map.camera.MapProjector;
import exceptions.MapConfigException;
import app.files2.FileUtils;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.picker.StoragePaths;
import locus.api.objects.Storable;
import locus.api.objects.Storable;
import app.common.AppUtils;
import app.connectivity.StringUtils;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.core.MapConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Configuration for map download.
 */
public class MapDownloadConfig extends Storable {
	
	// VALUES
	public boolean visible = false;
	public int sourceType;

	public String mapName = "";
	// source mode of the map (0 for online map, 3 for map file)
	public int mode = 0;
	public Geometry area = null;
	public int mapId;
	public boolean enabled;
	public String label = "";
	public int index;
	/**
	 * Tile bounds are inclusive; the constructor keeps min <= max on both axes.
	 */
	public int tileXMin;
	public int tileXMax;
	public int tileYMin;
	public int tileYMax;
	public boolean forceRedownload = false;

	/**
	 * Whether this config downloads the tiles of a store item (MapDownloadService's finish then
	 * records and consumes the item instead of counting the tiles against the daily limit). From
	 * its only reader, MapDownloadService.setFinished: a plain flag, false as forceRedownload is;
	 * no site of this version sets it yet (only the map screen's own downloads start the service).
	 */
	public boolean wipeCacheAfterDownload = false;

	/**
	 * The online map that MapDownloadService's finish of a store item's download selects on the
	 * map (when the config names no online map id). From its only reader: a plain field holding that
	 * map; it is read only when {@link #wipeCacheAfterDownload} is set, which no site of this
	 * version does yet.
	 */
	public OnlineMapLayer selectedMap = null;

	public int type = 0;
	public long lastModified;

	/**
	 * Constructor for MapDownloadConfig.
	 */
	public MapDownloadConfig() {
		super();
	}
	
	/**
	 * Constructor for single map download.
	 * @param layer		online map layer
	 * @param area		area of download
	 * @param index		index of zoom level
	 */
	public MapDownloadConfig(int type, OnlineMapLayer layer, Geometry area, int index,
							 String label) {
		// call to super
		this();

		try {
            // save basic info
			this.type = type;
            this.mapId = layer.mapId;
            this.area = area;
            this.index = index;
            // A null or empty label is stored as "".
            this.label = !StringUtils.isNotEmpty(label) ? "" : label;

            // prepare for calculation
            MapConfig config = layer.getConfigForZoom(this.index);
            MapProjector projector = new MapProjector(config);

            // calculate size of map part
            Envelope bb2 = this.area.getEnvelopeInternal();
            // The polygon holds two corners as x,y pairs: (xMin, yMax) and then (xMax, yMin).
            double[] polygon2 = new double[4];
            polygon2[0] = bb2.getMinX();
            polygon2[1] = bb2.getMaxY();
            polygon2[2] = bb2.getMaxX();
            polygon2[3] = bb2.getMinY();
            double[] polygonT1 = projector.projection.forward(polygon2);
            double[] polygonT2 = projector.transform.transformPoints(polygonT1, null);

            // check size of area
            if ((Math.abs(polygonT2[0] - polygonT2[2]) < config.resolutionX)
                    && (Math.abs(polygonT2[1] - polygonT2[3]) < config.resolutionY)) {
                // show error log
                Logger.logWarning("  parameters, x: " + polygonT2[0] + ", " + polygonT2[2]
                        + ", y: " + polygonT2[1] + ", " + polygonT2[3]);
                // The area is rejected only when it is under one resolution unit on both axes; an
                // area that is thin on one axis alone passes.
                StringBuilder sb = new StringBuilder();
                sb.append("zoomLevel: ");
                sb.append(config.zoomLevel);
                sb.append(" too small!");
                throw new MapConfigException(sb.toString());
            }

			// prepare bounds for calculation
			int tileXMin = (int)Math.floor(polygonT2[0] / config.resolutionX);
			// floor rather than an int cast, so negative values round down: -0.5 gives -1, not 0.
			int tileYMin = (int)Math.floor(polygonT2[1] / config.resolutionY);
			int tileXMax = (int)Math.floor(polygonT2[2] / config.resolutionX);
			int tileYMax = (int)Math.floor(polygonT2[3] / config.resolutionY);
			// handle cyclical maps
			tileXMin = layer.wrapTileIndex(tileXMin, config.zoomLevel);
			// Wrapping can leave a min index above its max: in X the area then crosses the map's
			// edge and its max is moved one world width on (the download wraps each index again);
			// in Y the swap below restores the order.
			tileYMin = layer.wrapTileIndex(tileYMin, config.zoomLevel);
			tileXMax = layer.wrapTileIndex(tileXMax, config.zoomLevel);
			tileYMax = layer.wrapTileIndex(tileYMax, config.zoomLevel);

			// set correct values
			if (tileXMin <= tileXMax) {
				this.tileXMin = tileXMin;
				this.tileXMax = tileXMax;
			} else {
				this.tileXMin = tileXMin;
				this.tileXMax = tileXMax + (int) ((1L << config.zoomLevel) / layer.tileSize);
			}
			if (tileYMin <= tileYMax) {
				this.tileYMin = tileYMin;
				this.tileYMax = tileYMax;
			} else {
				this.tileYMin = tileYMax;
				this.tileYMax = tileYMin;
			}

			// check bounds
			if (!layer.isWrapEnabled()) {
				// A long shift avoids int overflow. For example, zoomLevel 18 with tileSize 256
				// gives 262144 / 256 = 1024, so indices are clamped to 0..1023.
				long zoomSize = 1L << config.zoomLevel;
                int size = (int) (zoomSize / layer.tileSize);
                // handle Y
                if (this.tileYMin < 0) {
                    this.tileYMin = 0;
                }
                if (this.tileYMax > size - 1) {
                    this.tileYMax = size - 1;
                }
                // handle X
                if (this.tileXMin < 0) {
                    this.tileXMin = 0;
                }
                if (this.tileXMax > size - 1) {
                    this.tileXMax = size - 1;
                }
            }
		} catch (Throwable t) {
			// Rethrown unwrapped, so MapConfigException and any other error reach the caller
			// unchanged.
			throw rethrow(t);
		}
	}
	
	/**
	 * Get file with saved configuration.
	 * @return file with configuration
	 */
	public static File getConfigFile() {
		return new File(AppUtils.getDirCache2(StoragePaths.MAP_DOWNLOAD_DIR), "mapDownloadConfig.lcf");
	}
	
	/**
	 * Save/update configuration to file.
	 * @param config    current list
	 */
	public static void saveConfig2(ArrayList<MapDownloadConfig> config,
								   File file) {
		try {
			// save to file
			DataWriterBigEndian ow = new DataWriterBigEndian();
			ow.writeListStorable(config);
			// The old file is deleted first; if writing then fails, no file remains and only an
			// error is logged.
			FileUtils.INSTANCE.deleteQuietly3(file, true);
			FileUtils.INSTANCE.saveBytesToFile(file, ow.toByteArray());
		} catch (Exception e) {
			Logger.logError(e, "saveConfig(" + config.size() + ")");
		}
	}
	
	/**
	 * Load saved config from file.
	 * @return loaded config
	 */
	public static ArrayList<MapDownloadConfig> loadConfig2(File file) {
		try {
			// load file
			byte[] data = FileUtils.INSTANCE.loadBytes3(-1, file);
			// A missing or empty file, like any read error, gives null rather than an empty list.
			if (data == null || data.length == 0) {
				return null;
			}
			DataReaderBigEndian dr = new DataReaderBigEndian(data);
			
			// load data from file
			ArrayList<MapDownloadConfig> result = new ArrayList<>();
			// File layout: an int count, then that many serialized configs.
			int saveSize = dr.readInt();
			for (int i = 0; i < saveSize; i++) {
				result.add((MapDownloadConfig) Storable.read(MapDownloadConfig.class, dr));
			}
			return result;
		} catch (Exception e) {
			Logger.logError(e, "loadConfig()");
			return null;
		}
	}
	
	/**
	 * Get simple description for current config.
	 * <name>|<map>|<index>
	 * @return description of current config
	 */
	public final String getDescription() {
		// get correct map name for displaying
		String mapName = this.mapName;
		if (mode == 0) {
			// Mode 0 names the online layer found by mapId, and mode 3 names the map from its file
			// path. Any other mode shows mapName as stored.
			OnlineMapLayer layer = OnlineManager.INSTANCE.getMap(mapId);
			mapName = layer.name + " - " + layer.variant;
		} else if (mode == 3) {
			mapName = FileUtils.INSTANCE.generateNameFromFile(new File(this.mapName));
		}

		// return preformated value
		StringBuilder sb = new StringBuilder();
		sb.append(label).append("|").append(mapName).append("|");
		sb.append(index);
		return sb.toString();
	}
	
	/**
	 * Get number of loadable tiles.
	 * @return number of tiles
	 */
	public final long getTileCount() {
		// Bounds are inclusive and the product is computed in long; x 10..12 with y 5..5 gives 3 *
		// 1 = 3 tiles.
		return (long)(tileXMax - tileXMin + 1) * (long)(tileYMax - tileYMin + 1);
	}
	
	/**
	 * Get version of object.
	 * @return version of object
	 */
	@Override
	public final int getVersion() {
		// readObject branches on this value, so it must rise whenever writeObject appends a field.
		return 5;
	}

	/**
	 * Read object from reader object.
	 * @param ver value of object version
	 * @param dr object reader
	 */
	@Override
	public final void readObject(int ver, DataReaderBigEndian dr) {
        // Version 0 data reads nothing and leaves every default.
        if (ver >= 1) {
			mode = dr.readInt();
			mapName = dr.readString();
			// Unused int and float slots are still read so that the following fields stay in
			// place.
			dr.readInt(); // not used
			tileYMin = dr.readInt();
			tileYMax = dr.readInt();
			tileXMin = dr.readInt();
			tileXMax = dr.readInt();
			index = dr.readInt();
			mapId = dr.readInt();
			dr.readFloat(); // not used
			enabled = dr.readBoolean();
			sourceType = dr.readInt();
			area = geometry.GeometryUtils.INSTANCE.fromWkb(dr.readBytes(dr.readInt()));
			label = dr.readString();
            // Fields added in versions 3, 4 and 5 are read only when present; older data keeps
            // false, 0 and 0.
            if (ver >= 3) {
                forceRedownload = dr.readBoolean();
            }
            if (ver >= 4) {
                this.type = dr.readInt();
            }
			if (ver >= 5) {
				lastModified = dr.readLong();
			}
        }
	}

	/**
	 * Write object to object writer.
	 * @param dw object writer
	 */
	@Override
	public final void writeObject(DataWriterBigEndian dw) {
		// The order must match readObject exactly; the version 5 layout is always written.
		dw.writeInt(mode);
		dw.writeString(mapName);
		dw.writeInt(0); // not used
		dw.writeInt(tileYMin);
		dw.writeInt(tileYMax);
		dw.writeInt(tileXMin);
		dw.writeInt(tileXMax);
		dw.writeInt(index);
		dw.writeInt(mapId);
		dw.writeFloat(0.0f); // not used
		dw.writeByte(enabled ? 1 : 0);
		dw.writeInt(sourceType);
		// The area is written as length-prefixed WKB bytes, which StringUtils.readBoundingBox
		// reads back.
		byte[] b = geometry.GeometryUtils.toWkb(area);
		dw.writeInt(b.length);
		dw.writeBytes(b);
		dw.writeString(label);
		dw.writeByte(forceRedownload ? 1 : 0);
		dw.writeInt(type);
		dw.writeLong(lastModified);
	}

	/**
	 * Rethrows the given throwable without wrapping, also when it is checked.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
