/*
 * Multi-zoom map for URL sources without direct download: on a zoom switch, mapPath becomes the
 * chosen config's URL base, which appendRequests prefixes to tile names.
 */
package weltatra.android.maps.filemaps;

import weltatra.android.maps.download.ImageRequest;

public class FileMapTypeMultiUrl extends FileMapTypeMulti {

	public FileMapTypeMultiUrl(String fileName) {
		super(fileName, false);
	}

	@Override
	protected void finishZoom(FileMapTypeAbstract fmm) {
		mapPath = mMapConfig.getMapUrlBase();
	}
	
	@Override
	protected boolean isFileMapReady() {
		return true;
	}

	@Override
	public void fillImageRequest(ImageRequest imgObject, int reqIx, int reqIy) {
	}

	@Override
	public void directDownload(ImageRequest imageRequest) {				
	}
}
