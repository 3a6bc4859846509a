/*
 * Serves a multi-zoom map from tar archives. Each zoom switch takes the StorageTar of the chosen
 * map, and fillImageRequest points requests at records in it.
 */
package weltatra.android.maps.filemaps;

import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.utils.StorageTar;

public class FileMapTypeMultiTar extends FileMapTypeMulti {
	// raw map data
	protected StorageTar storageTar;
	
	public FileMapTypeMultiTar(String fileName) {
		super(fileName, true);
	}

	@Override
	public void directDownload(ImageRequest imageRequest) {
		FileMapUtils.directTarDownload(imageRequest);
	}
	
	@Override
	public boolean isFileMapReady() {
		return storageTar != null;
	}

	@Override
	public void fillImageRequest(ImageRequest imgObject, int reqIx, int reqIy) {
		imgObject.tar = storageTar;
		// Records are counted column by column: with 10 rows, tile (2,3) is record 23.
		imgObject.record = storageTar.getTarRecord(mMapConfig.getTileCountY() * reqIx + reqIy);
	}

	@Override
	protected void finishZoom(FileMapTypeAbstract fmm) {
		// Every added map must be a FileMapTypeTar or this cast throws.
		storageTar = ((FileMapTypeTar) fmm).storageTar;
	}
	

}
