/*
 * Reads a single tile from an RMAP file through the file's index table. readTile looks up the
 * tile's data offset and reads a type id there. Type 2 is a palette image: it is inflated with the
 * file's shared inflater and expanded by createPixels into the file's shared pixel buffer. Type 7
 * is an encoded image passed to the raster decoder, and any other id yields the unavailable
 * bitmap. readTile is synchronized because every call reuses that inflater and pixel buffer.
 */
package app.map.codec;

import android.graphics.Bitmap;

import app.binary.ByteArrayReader;
import app.maps.MapFeatures;
import app.maptiles.TileBitmaps;

import com.dradenia.locus.settings.Prefs;

import map.tile.TileContent;
import map.tile.TileRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;

public final class TileReader {

    /**
     * Offsets that createPixels uses to place a source image smaller than the tile.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Position of the index table in the file; its entries start 16 bytes after this offset.
     */
    public long indexOffset;

    public final RmapMapFile file;

    /**
     * Tiles per row in the index table, used to turn (x, y) into an entry number.
     */
    public int columns;

    public TileReader(RmapMapFile mapFile) {
        this.file = mapFile;
    }

    /** Create image pixels using palette. */
    public int[] createPixels(int imgWidth, int imgHeight, int width, int height, byte[] dataChunk) throws IOException {
        // Requires exactly one palette index byte per source pixel.
        if (dataChunk.length != imgWidth * imgHeight) {
            throw new IOException("createImage, wrong data:" + dataChunk.length + ", width:" + imgWidth + ", height:" + imgHeight);
        }


        int[] pixels = file.getPixels();
        Arrays.fill(pixels, 0);
        // A source image smaller than the tile is placed using the offset; for example, width 256,
        // imgWidth 100 and offsetX 300 give 44 - 100 = -56, so only 44 columns are drawn.
        int startX = (imgWidth != width) ? (offsetX % width) - imgWidth : 0;
        int startY = (imgHeight != height) ? (offsetY % height) - imgHeight : 0;
        int pixelWidth = imgWidth + startX;
        int pixelHeight = imgHeight + startY;
        for (int y = 0; y < pixelHeight; y++) {
            for (int x = 0; x < pixelWidth; x++) {
                int pixelIx = x + (y * width);
                int colorIx = x + (y * pixelWidth);
                // Skips positions that fall outside the data chunk.
                if (colorIx < 0 || colorIx >= dataChunk.length) {
                    continue;
                }

                int p = file.getPalette()[dataChunk[colorIx] & 0xFF];
                // An opaque black pixel in the last drawn column is not copied, so that position
                // keeps the cleared value.
                if ((x == pixelWidth - 1) && (p == 0xff000000)) {
                    continue;
                }
                pixels[pixelIx] = p;
            }
        }
        return pixels;
    }

    public synchronized TileContent readTile(TileRequest request) throws IOException, DataFormatException {
        int tileX = request.x;
        int tileY = request.y;

        // Each index entry is an 8-byte offset; for example, columns 10 and tile (3, 2) give entry
        // 23, read at indexOffset + 16 + 184.
        long offset = indexOffset + 16 + (tileY * columns + tileX) * 8;
        ByteArrayReader idReader = RmapMapFile.readerAt(file, offset, 8);
        long resetOffset = idReader.readLong();
        // A zero or negative offset is rejected as an error.
        if (resetOffset <= 0) {
            throw new IOException("invalid offset: " + resetOffset);
        }
        idReader = RmapMapFile.readerAt(file, resetOffset, 4);
        int id = idReader.readInt();
        if (id == 2) { // palette based, compressed tile
            if (file.getPalette().length == 0) {
                throw new IOException("palette not ready");
            }
            idReader = RmapMapFile.readerAt(file, resetOffset + 4, 12);
            int width = idReader.readInt();
            // Height is stored negated, so it is flipped before validation.
            int height = idReader.readInt() * -1;
            int length = idReader.readInt();
            if (width <= 0 || height <= 0
                    || width > request.tileWidth || height > request.tileHeight) {
                throw new IOException("invalid tile size, width:" + width + ", height:" + height);
            }
            if (length < 0) {
                throw new IOException("invalid data length: " + length);
            }
            final byte[] data = file.readBytes(length, resetOffset + 4 + 12);
            // The shared inflater is reset before each tile so that state from the previous tile
            // does not carry over.
            file.getCache().reset();
            file.getCache().setInput(data);
            byte[] tdata = new byte[width * height];
            file.getCache().inflate(tdata);
            int[] pixels = createPixels(width, height, request.tileWidth, request.tileHeight, tdata);
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(pixels, request.tileWidth, request.tileHeight, conf);

            if (bitmap == null) {
                throw new IOException("problem with loading of images");
            }
            // create bitmap with MUTABLE flag for future shading process
            // RMAP is a personal map: its tiles are shaded when shading of personal maps is on
            if (Prefs.mapShading.isPersonalMapsEnabled()) {
                bitmap = bitmap.copy(conf, true);
            }
            TileContent imageRequest = new TileContent(request.hash);
            imageRequest.setImage(bitmap, true);
            return imageRequest;
        } else if (id == 7) { // encoded image data
            idReader = RmapMapFile.readerAt(file, resetOffset + 4, 4);
            int imageLength = idReader.readInt();
            if (imageLength < 0) {
                throw new IOException("invalid image length: " + imageLength);
            }
            byte[] data = file.readBytes(imageLength, resetOffset + 4 + 4);
            return MapFeatures.createRasterRequest(request.hash, data);

        } else {
            int hash = request.hash;
            Bitmap unavailableImg = TileBitmaps.getUnavailableBitmap();
            TileContent imageRequest = new TileContent(hash);
            imageRequest.image = unavailableImg;
            // Marked valid and returned normally, unlike the errors above, which are thrown.
            imageRequest.isValid = true;
            return imageRequest;
        }
    }

}
