/*
 * Builds and serves a tile index for a TAR archive of map images. indexTarFile2 walks the
 * archive's 512-byte-aligned headers and derives a shared file-name prefix and extension. It maps
 * each tile's grid position to its data offset and size, fills grid gaps with empty entries, and
 * packs the sorted result into indexData. readIndexEntry decodes one record, and readTileBytes
 * reads that record's bytes through a file handle opened lazily and shared under a lock on this
 * object. initializeTileSize2 runs at the end of indexing to take the tile size from the first
 * real tile, and writeObject/readObject persist the index.
 */
package com.dradenia.locus.maps.utils;

import android.graphics.Bitmap;

import sorting.SelectableComparator;

import tileindex.TileIndexEntry;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;

import o.Logger;

import imaging.ImageDecoder;

import locus.api.objects.Storable;

import tiles.ErrorHandler;
import tiles.TileEntry;

import utils.IOUtils;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Tile storage that reads tiles from a TAR archive.
 */
public class StorageTar extends Storable {

	public static final int VERSION = 0;

	/**
	 * Opened on the first readTileBytes call and kept open afterwards; all access to it goes
	 * through that synchronized block.
	 */
	public RandomAccessFile tarFile = null;

	public String filePath = null;
	/**
	 * These stay 0 until initializeTileSize2 decodes a tile.
	 */
	public int tileWidth = 0;
	public int tileHeight = 0;

	/**
	 * These stay -1 unless indexing finds a top-level .xml or .map entry; metaOffset and metaSize
	 * then point at that entry's data.
	 */
	public long metaOffset = -1;
	public int metaSize = -1;
	public int metaType = -1;

	public String namePrefix;
	public int extensionLength;
	public String rootFolder;
	
	// index records of 12 bytes: 8-byte offset followed by 4-byte size
	public byte[] indexData;

	/**
	 * Reduces all x and then all y coordinates by gcd to find the grid step. For example, x values
	 * 0, 256 and 512 give gcd(0,256)=256 and gcd(256,512)=256, so the step is 256. If all values
	 * on an axis are 0, the step becomes 1073741823 so the gap-filling loop stops after one pass.
	 */
	public static int[] computeTileSteps(TileEntry[] tileEntries) {
		int[] steps = new int[2];
		steps[0] = tileEntries[0].x;
		steps[1] = tileEntries[0].y;

		if (tileEntries.length != 1) {
			for (int i = 1; i < tileEntries.length; i++) {
				steps[0] = StorageTar.gcd(steps[0], tileEntries[i].x);
				steps[1] = StorageTar.gcd(steps[1], tileEntries[i].y);
			}

			if (steps[0] == 0) {
				steps[0] = (1 << 30) - 1;
			}
			if (steps[1] == 0) {
				steps[1] = (1 << 30) - 1;
			}
		}
		return steps;
	}

	/**
	 * Euclid's algorithm. gcd(256,512) swaps to (512,256), then gives (256,0) and returns 256.
	 * With b=0 it returns a unchanged.
	 */
	private static int gcd(int a, int b) {
		while (b > 0) {
			int temp = b;
			b = a % b;
			a = temp;
		}

		return a;
	}

	@Override
	public final int getVersion() {
		return 0;
	}

	/**
	 * The field order here must match readObject exactly. namePrefix and extensionLength are not
	 * part of the stream. A null or empty index is written as length 0.
	 */
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(filePath);
		w.writeInt(tileWidth);
		w.writeInt(tileHeight);

		w.writeInt(metaType);
		w.writeLong(metaOffset);
		w.writeInt(metaSize);

		w.writeString(rootFolder);

		if (indexData == null || indexData.length == 0) {
			w.writeInt(0);
		} else {
			w.writeInt(indexData.length);
			w.write(indexData, 0, indexData.length);
		}
	}

	/**
	 * The version argument is not consulted. A stored length of 0 gives a null index, not an empty
	 * array.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		filePath = r.readString();
		tileWidth = r.readInt();
		tileHeight = r.readInt();

		metaType = r.readInt();
		metaOffset = r.readLong();
		metaSize = r.readInt();

		rootFolder = r.readString();

		int length = r.readInt();
		if (length == 0) {
			indexData = null;
		} else {
			indexData = r.readBytes(length);
		}
	}


	/**
	 * Returns null when the record would run past the array. For example, position 2 needs at
	 * least 36 bytes and decodes bytes 24 to 35.
	 */
	public final TileIndexEntry readIndexEntry(int position) {
		if(this.indexData != null && this.indexData.length >=  (position + 1) * 12) {
			int start = position * 12;
			// The first byte of each value is left unmasked, so it carries the sign. Gap records
			// written as all 0xFF bytes decode back to offset -1 and size -1.
			long offset = ((long)indexData[start] << 56) + ((long)(indexData[start + 1] & 255) << 48) + ((long)(indexData[start + 2] & 255) << 40) + ((long)(indexData[start + 3] & 255) << 32) + ((long)(indexData[start + 4] & 255) << 24) + (long)((indexData[start + 5] & 255) << 16) + (long)((indexData[start + 6] & 255) << 8) + (long)(indexData[start + 7] & 255);
			int size = (indexData[start + 8] << 24) + ((indexData[start + 9] & 255) << 16) + ((indexData[start + 10] & 255) << 8) + (indexData[start + 11] & 255);
			return new TileIndexEntry(offset, size);
		} else {
			return null;
		}
	}

	/**
	 * The lock keeps each seek and read pair from interleaving with another thread's. Gap entries
	 * (negative offset or size 0 or below) yield null, and a size past the end of the file throws.
	 */
	public final byte[] readTileBytes(TileIndexEntry tileIndexEntry) throws IOException {
		byte[] bs;
		synchronized (this) {
			if (this.tarFile == null) {
				this.tarFile = new RandomAccessFile(new File(this.filePath), "r");
			}
			if (this.tarFile != null && tileIndexEntry.offset >= 0 && tileIndexEntry.size > 0) {
				if (tileIndexEntry.offset >= 0 && tileIndexEntry.size > 0) {
					if (tileIndexEntry.size > this.tarFile.length() - tileIndexEntry.offset) {
						throw new IOException("Tile data exceeds end of file");
					}
					this.tarFile.seek(tileIndexEntry.offset);
					bs = new byte[tileIndexEntry.size];
					this.tarFile.read(bs, 0, tileIndexEntry.size);
				} else {
					bs = new byte[]{16};
				}
			} else {
				bs = null;
			}
		}

		return bs;
	}


	/**
	 * Reading 136 bytes per header is enough for the 100-byte name field and the octal size field
	 * at bytes 124 to 134.
	 */
	public final void indexTarFile2() {
		Logger.debug("StorageTar", "indexTarFile(), path:" + filePath);
		int tileIndexBytes;
		byte[] tileIndex = new byte[136];
		HashMap tiles = new HashMap();
		RandomAccessFile in2 = null;
		ByteArrayOutputStream tilesIndexHolder = null;
		DataOutputStream tilesIndex = null;

		try {
			in2 = new RandomAccessFile(new File(filePath), "r");
			String firstName = "";
			long dataOffset = 0L;
			int maxX = -2147483648;
			int maxY = -2147483648;
			int minX = 2147483647;
			int minY = 2147483647;
			tileIndexBytes = 0;
			long position = 0L;

			while(true) {
				// TAR headers are aligned to 512-byte blocks
				long headerOffset = (long) Math.ceil(tileIndexBytes / 512.0F) * 512L + dataOffset;
				// tileIndexBytes still holds the previous entry's size. If a header at 0 was read
				// (position 136) and its size was 1000, the data starts at 512. The next header is
				// then at 512 + 1024 = 1536, so 1400 bytes are skipped.
				in2.skipBytes((int)(headerOffset - position));
				int count = in2.read(tileIndex);
				if(count == -1) {
					break;
				}

				long readEnd = headerOffset + (long)count;
				// An all-zero name field, as in a TAR end block, trims to empty and ends the scan.
				String fileName = new String(tileIndex, 0, 100).trim();
				if(fileName.length() == 0) {
					break;
				}

				String name = fileName.replace('\\', '/');
				tileIndexBytes = 0;

				// entry size is stored as an octal number
				int slashIndex;
				for(slashIndex = 124; slashIndex < 135; ++slashIndex) {
					if((char)tileIndex[slashIndex] == 32) {
						tileIndex[slashIndex] = 48;
					}

					// Spaces count as '0'. Eleven digits "00000001750" give 1000.
					tileIndexBytes = tileIndexBytes * 8 + tileIndex[slashIndex] - 48;
				}

				dataOffset = headerOffset + 512L;
				// A header whose name repeats the previous one ends the method without building an
				// index.
				if(!firstName.equals(name)) {
					slashIndex = name.indexOf("/");
					if(this.rootFolder == null && slashIndex != -1) {
						this.rootFolder = name.substring(0, slashIndex + 1);
					}

					int s;
					if(this.namePrefix == null && this.rootFolder != null && name.startsWith(this.rootFolder) && name.length() > this.rootFolder.length()) {
						String tileEntry = name.substring(this.rootFolder.length());
						int length = tileEntry.length();
						int charsCount = 0;

						int ix;
						for(ix = 0; ix < length; ++ix) {
							if(tileEntry.charAt(ix) == 95) {
								++charsCount;
							}
						}

						// The prefix is cut after the second-to-last underscore of the first entry
						// under the root folder. For "tiles/z_3_7.png" there are two underscores,
						// so the prefix is "tiles/z_" and the extension ".png" gives length 4.
						if(charsCount == 1) {
							this.namePrefix = this.rootFolder;
						} else if(charsCount == 2) {
							this.namePrefix = this.rootFolder + tileEntry.substring(0, tileEntry.indexOf(95) + 1);
						} else {
							s = charsCount - 1;
							ix = 0;

							for(int sx = 0; sx < length; ++sx) {
								if(tileEntry.charAt(sx) == 95) {
									++ix;
								}

								if(s == ix) {
									this.namePrefix = this.rootFolder + tileEntry.substring(0, sx + 1);
									break;
								}
							}
						}

						if(tileEntry.contains(".")) {
							this.extensionLength = tileEntry.substring(tileEntry.lastIndexOf(46)).length();
						} else {
							this.extensionLength = 0;
						}
					}

					if(this.namePrefix != null && name.startsWith(this.namePrefix)) {
						// The text between the prefix and the extension, such as "3_7", is handed
						// to TileEntry along with the data offset and size.
						TileEntry entry = new TileEntry(this, name.substring(this.namePrefix.length(), name.length() - this.extensionLength), dataOffset, tileIndexBytes);

						// The key packs x and y into one integer. For example, x=3 and y=7 give
						// 3000007, and the gap-filling loop uses the same key.
						tiles.put(Integer.valueOf(entry.x * 1000000 + entry.y), entry);
						minX = Math.min(minX, entry.x);
						maxX = Math.max(maxX, entry.x);
						minY = Math.min(minY, entry.y);
						maxY = Math.max(maxY, entry.y);
					} else if(slashIndex == -1 && (name.endsWith(".xml") || name.endsWith(".map"))) {
						if(name.endsWith(".xml")) {
							this.metaType = 10;
						} else if(name.endsWith(".map")) {
							this.metaType = 11;
						}

						this.metaOffset = dataOffset;
						this.metaSize = tileIndexBytes;
					}

					firstName = name;
				} else {
					return;
				}

				position = readEnd;
			}

			// ErrorHandler is created lazily with a double check under its lock before the empty
			// archive is reported.
			if(tiles.size() == 0) {
				if (ErrorHandler.instance == null) {
					synchronized (ErrorHandler.lock) {
						if (ErrorHandler.instance == null) {
							ErrorHandler.instance = new ErrorHandler();
						}
					}
				}
				ErrorHandler errorHandler = ErrorHandler.instance;
				errorHandler.report(new File(filePath), "File do not contain any valid images");
				return;
			}

			TileEntry[] tileEntries = new TileEntry[tiles.size()];
			tiles.values().toArray(tileEntries);
			// A single tile needs no grid filling or sorting. Filled positions get offset -1 and
			// size -1, so readTileBytes returns null for them.
			if(tiles.size() > 1) {
				int[] tileSteps = computeTileSteps(tileEntries);

				// fill the gaps in the tile grid with empty entries
				for(int n = minX; n <= maxX; n += tileSteps[0]) {
					for(int m = minY; m <= maxY; m += tileSteps[1]) {
						if(!tiles.containsKey(n * 1000000 + m)) {
							TileEntry tileIndexEntry = new TileEntry(this, -1L, -1);
							tileIndexEntry.x = n;
							tileIndexEntry.y = m;
							tiles.put(n * 1000000 + m, tileIndexEntry);
						}
					}
				}

				tileEntries = new TileEntry[tiles.size()];
				tiles.values().toArray(tileEntries);
				Arrays.sort(tileEntries, new SelectableComparator(26));
			}

			tilesIndexHolder = new ByteArrayOutputStream();
			tilesIndex = new DataOutputStream(tilesIndexHolder);

			TileEntry tileEntry = null;
			TileEntry[] entries = tileEntries;
			int entryCount = tileEntries.length;

			for(int index = 0; index < entryCount; ++index) {
				tileEntry = entries[index];
				// Each entry becomes a 12-byte big-endian record: the offset, then the size, in
				// the sorted order. A record's position in indexData is therefore its sorted
				// index.
				tilesIndex.write(new byte[]{(byte)((int)((tileEntry.offset >>> 56) & 255L)), (byte)((int)((tileEntry.offset >>> 48) & 255L)), (byte)((int)((tileEntry.offset >>> 40) & 255L)), (byte)((int)((tileEntry.offset >>> 32) & 255L)), (byte)((int)((tileEntry.offset >>> 24) & 255L)), (byte)((int)((tileEntry.offset >>> 16) & 255L)), (byte)((int)((tileEntry.offset >>> 8) & 255L)), (byte)((int)(tileEntry.offset & 255L))});
				tilesIndex.write(new byte[]{(byte)((tileEntry.size >>> 24) & 255), (byte)((tileEntry.size >>> 16) & 255), (byte)((tileEntry.size >>> 8) & 255), (byte)(tileEntry.size & 255)});
			}

			tilesIndex.flush();
			this.indexData = tilesIndexHolder.toByteArray();
			// This needs indexData set just above. Any exception during the scan is only logged,
			// and indexData keeps its earlier value.
			this.initializeTileSize2();
		} catch (Exception e) {
			Logger.error("StorageTar", "indexTarFile()", e);
		} finally {
			if (tilesIndexHolder != null) {
				IOUtils.closeStreamSilent(tilesIndexHolder);
			}
			if (tilesIndex != null) {
				IOUtils.closeStreamSilent(tilesIndex);
			}
			if (in2 != null) {
				IOUtils.closeStreamSilent(in2);
			}
		}
	}

	/**
	 * Takes the first record with a real offset and a positive size, decodes it and stores its
	 * pixel dimensions. An undecodable tile leaves the sizes unchanged.
	 */
	public final void initializeTileSize2() {
		if (this.indexData == null) {
			Logger.warn("StorageTar", "initializeTileSize(), index is not yet ready");
		} else {
			int indexCount = this.indexData.length / 12;
			TileIndexEntry tileIndexEntry = null;

			int i;
			for(i = 0; i < indexCount; ++i) {
				tileIndexEntry = this.readIndexEntry(i);
				if(tileIndexEntry.offset >= 0L && tileIndexEntry.size > 0) {
					break;
				}
			}

			// no entry with tile data found
			if (i >= indexCount) {
				// Without this reset, the variable would still hold the last record checked.
				tileIndexEntry = null;
			}

			if(tileIndexEntry == null) {
				Logger.warn("StorageTar", "initializeTileSize(), unable to find index with tiles");
			} else {
				byte[] data;
				try {
					data = this.readTileBytes(tileIndexEntry);
					Bitmap bitmap = ImageDecoder.INSTANCE.decode(data);
					if (bitmap != null) {
						this.tileWidth = bitmap.getWidth();
						this.tileHeight = bitmap.getHeight();
					} else {
						Logger.warn("StorageTar", "initializeTileSize(), problem with loading of tile");
					}
				} catch (IOException e) {
					Logger.warn(e,"StorageTar", "initializeTileSize()");
				}
			}

		}
	}

}
