/*
 * Holds one tile request and the image that answers it, as plain public fields that TileCache
 * reads and writes. Three constructors pick the source: data alone, data with a tar record, or a
 * tile database handler with x, y and z.
 */
package weltatra.android.maps.download;

import android.graphics.Bitmap;

import weltatra.android.maps.utils.IMapDbHandler;
import weltatra.android.maps.utils.StorageTar;

/**
 * Class which represents image request. Use constructor to
 * take advantage of all its options.
 * 
 */
public class ImageRequest {
	
	public static final String DATA_PROPERTY = "property";
	public static final String DATA_FILENAME = "filename";
	
	//xyz tile
	public int x, y, z;
	/**
	 * When set, TileCache loads and saves the tile through this handler by x, y and z instead of
	 * the disk cache.
	 */
	public IMapDbHandler dbHandler;
	
	//property of where to get image from
	public String[] data;
	
	//database tar
	public StorageTar tar;
	public StorageTar.TarRecord record;
	
	//image variables
	public Bitmap img;
	/**
	 * TileCache sets this for final images, but a timed-out download is cached with it false;
	 * addNewRequests skips requests where it is true.
	 */
	public boolean imgValid;
	public int tileSizeX;
	public int tileSizeY;
	public float drawX;
	public float drawY;
	/**
	 * addNewRequests only queues requests where this is true; every constructor sets it to true.
	 */
	public boolean downloadTile;
	
	public int reduceLeft = 0;
	public int reduceTop = 0;
	public int reduceRight = 0;
	public int reduceBottom = 0;
	
	//time of last use
	public long lastUsed;
	
	/**
	 * Create new image request, which specifies the request type by the data parameter.
	 */
	public ImageRequest(String[] data, int tileSizeX, int tileSizeY, float drawX, float drawY) {
		this.data = data;
		initializeBasics(tileSizeX, tileSizeY, drawX, drawY);
	}
	
	public ImageRequest(String[] data, StorageTar tar, StorageTar.TarRecord record, int tileSizeX, int tileSizeY, float drawX, float drawY) {
		this.data = data;
		this.tar = tar;
		this.record = record;
		initializeBasics(tileSizeX, tileSizeY, drawX, drawY);
	}

	/**
	 * Tile-coordinate form: the draw position starts at 0, 0.
	 */
	public ImageRequest(IMapDbHandler dbHandler, String[] data, int tileSizeX, int tileSizeY, int x, int y, int z) {
		this.dbHandler = dbHandler;
		this.data = data;
		this.x = x;
		this.y = y;
		this.z = z;
		initializeBasics(tileSizeX, tileSizeY, 0, 0);
	}

	/**
	 * Shared reset for all constructors: no image, not valid, never used.
	 */
	private void initializeBasics(int tileSizeX, int tileSizeY, float drawX, float drawY) {
		this.tileSizeX = tileSizeX;
		this.tileSizeY = tileSizeY;
		this.drawX = drawX;
		this.drawY = drawY;
		img = null;
		imgValid = false;
		lastUsed = 0;
		
		downloadTile = true;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("ImageRequest: [").append(data).append(", ").append(
				img != null).append(", ").append(imgValid).append(", ").append(
				tileSizeX).append(", ").append(tileSizeY).append(", ").append(
				drawX).append(", ").append(drawY).append(", ").append(lastUsed
				).append(", xyz:").append(x).append(", ").append(y).append(", ").append(z
				).append(", red:").append(reduceLeft).append(", ").append(reduceTop).append(", ").append(reduceRight
				).append(", ").append(reduceBottom).append("]").toString();
	}	

}
