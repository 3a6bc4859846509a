/*
 * Downloads every image URL of one tile request on a background thread and merges the successful
 * ones into one bitmap plus its JPEG bytes. The run method walks ir.data as name/value pairs and
 * calls downloadImage for each "filename" entry. Only usable images are collected, and a failed
 * image becomes the result instead. Callers poll resLoaded, then read resBitmap, resData and
 * resValid. The destroyNow method sets a volatile flag that is checked between downloads and
 * draws, so the thread can stop early.
 */
package weltatra.android.maps.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import weltatra.android.maps.MapImages;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

/**
 * Thread that downloads all images of one tile request and composes them
 * into a single result bitmap.
 */
public class TileDownloader extends Thread {
    
    private static final String TAG = "TileDownloader";

    /**
     * The request holding the urls and request properties of the tile
     */
    public ImageRequest ir;

    /**
     * Completion signal; run writes the other result fields first and sets this flag last, in its
     * finally block.
     */
    public volatile boolean resLoaded;
    public byte[] resData;
    public long startTime;
    private ArrayList<Image> images;
    public Bitmap resBitmap;
    public boolean resValid;
    private volatile boolean destroy;

    /**
     * Creates a new tile-downloading thread.
     * 
     * @param ir
     *            request of the tile
     */
    public TileDownloader(ImageRequest ir) {
        // set all image request params
        this.ir = ir;
        startTime = System.currentTimeMillis();
        images = new ArrayList<Image>();
        // The default result is the unknown-problem image with resValid false, so a request
        // without "filename" entries still returns a placeholder.
        resBitmap = MapImages.getImageUnknownProblem();
        resValid = false;
        resLoaded = false;
        destroy = false;
    }
    
    public void destroyNow() {
    	destroy = true;
    }

    /**
     * Downloads all images of the request and stores the combined result
     */
    @Override
    public void run() {
    	try {
    		// try to collect all images
    		for (int i = 0; i < ir.data.length - 1; i=i+2) {    			
    			// check if is this image
    			if (ir.data[i].startsWith("filename")) {
    				// The stop flag is checked before each network request, so at most the
    				// download in progress finishes after destroyNow.
    				if (destroy)
    		        	return;
    				
    				// here we have image
    				Image image = downloadImage(i + 1);
    				// For data {"filename","u1","filename","u2"}, u1 and u2 are each downloaded.
    				// Any failure overwrites the result fields, so the last failure wins unless a
    				// later success replaces it.
    				if (image.valid && image.bitmap != null && image.data != null && image.data.length > 0)
    					images.add(image);
    				else {
    					// failed image, keep it as the result
    					resBitmap = image.bitmap;
    					resData = image.data;
    					resValid = image.valid;
    				}
    			}
    		}
    		
    		if (destroy)
	        	return;
    			
			// With no usable images, the result stays either the last failed image or the
			// constructor's placeholder.
			if (images.size() == 0) {
				
			} else if (images.size() == 1) {
				resBitmap = images.get(0).bitmap;
				resData = images.get(0).data;
				resValid = images.get(0).valid;
				
			} else {
				// The canvas takes the size of the last image. Images are drawn from last to
				// first, so with three images the drawing order is 2, 1, 0 and the first image in
				// the request ends up on top.
				if (!destroy) {
					// composite all images together
					Bitmap bitmap = Bitmap.createBitmap(images.get(images.size() - 1).bitmap.getWidth(), 
							images.get(images.size() - 1).bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(bitmap);
					for (int i = images.size() - 1; i >= 0; i--) {
						if (destroy)
				        	return;
						
						c.drawBitmap(images.get(i).bitmap, 0, 0, null);
					}
					images.clear();
					
					// set returned image
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The merged bitmap is stored as JPEG at quality 70, and JPEG keeps no alpha
					// channel.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos); 

					resBitmap = bitmap;
					resData = baos.toByteArray();
					resValid = true;
					
					Utils.closeStream(baos);
				}
			}            	            
            
        } catch (Exception e) {
            Logger.w(TAG, "run() - imageDownloadError: " + e.toString());
        } finally {
        	// Because this runs in finally, loading is marked finished even after an exception or
        	// an early return on destroy.
        	resLoaded = true;
        }
    }
    
    private Image downloadImage(int urlId) {
    	Image image = new Image();
    	
        // get image
        HttpURLConnection connection = null;
        InputStream is = null;
        DataInputStream dis = null;         
        ByteArrayOutputStream baos = null;
        try {
            //Open a connection to the user-specified URL
            connection = (HttpURLConnection) new URL(ir.data[urlId]).openConnection();

            // read the response
            connection.setDoInput(true);

            // Use HTTP get
            connection
                    .setRequestMethod("GET");

            // Set Headers
            connection.setRequestProperty(
                    "User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");

            // accept PNG images
            connection.setRequestProperty("Accept", "image/png");
            
            // set all headers
            for (int i = urlId + 1; i < ir.data.length; i=i+2) {
            	// Every later pair is scanned, including pairs after other "filename" entries. A
            	// value such as "Referer#x" becomes the header Referer: x. A value without "#"
            	// makes substring throw, and that exception ends this image as a failure.
            	if (ir.data[i].startsWith("property")) {
            		String prop = ir.data[i + 1];
            		String from = prop.substring(0, prop.indexOf("#"));
            		String to = prop.substring(from.length() + 1, prop.length());
            		connection.setRequestProperty(from, to);
            	}
            }
            
            connection.connect();
            // A code of -1, meaning no valid HTTP status, is read like a 200.
            if (connection.getResponseCode() != 200
                    && connection.getResponseCode() != -1) {               
                Logger.w(TAG, "Error while downloading map tile: " + connection.getResponseCode() 
                		+ ", url: " + ir.data[urlId]);
                image.data = null;
                // Unlisted error codes leave bitmap null, so the finally block supplies the
                // unknown-problem image.
                if (connection.getResponseCode() == 400)
                	image.bitmap = MapImages.getImageConnectionNotFound();
                else if (connection.getResponseCode() == 403)
                	image.bitmap = MapImages.getImageForbidden();
                else if (connection.getResponseCode() == 404)
                	image.bitmap = MapImages.getImageConnectionNotFound();
                else if (connection.getResponseCode() == 406)
                	image.bitmap = MapImages.getImageNotExisted();
                else if (connection.getResponseCode() == 500)
                	image.bitmap = MapImages.getImageConnectionNotFound();
            } else {
            	is = connection.getInputStream();
                dis = new DataInputStream(is);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = dis.read(buffer)) != -1) {
                	baos.write(buffer, 0, read);
                }
                image.data = baos.toByteArray();
                // If decoding fails this returns null, and the finally block then replaces the
                // bitmap with a placeholder while data stays filled.
                image.bitmap = BitmapFactory.decodeByteArray(image.data, 0, image.data.length);
                // Downloaded byte counts are added to the shared session and total counters in
                // TileCache.
                TileCache.dataSession += image.data.length;
                TileCache.dataTotal += image.data.length;
            }
        } catch (Exception e) {
            // UnknownHostException is itself an IOException, so it has to be tested first.
            if (e instanceof UnknownHostException)
            	image.bitmap = MapImages.getImageConnectionNotFound();
            else if (e instanceof SocketException || e instanceof IOException)
                Logger.i(TAG, "run() - imageDownloadError: " + e.toString() + " tile: " + ir.data[urlId]);
            else
                Logger.w(TAG, "run() - imageDownloadError: " + e.toString() + " tile: " + ir.data[urlId]);
            
        } finally {
        	Utils.closeStream(baos);
        	Utils.closeStream(dis);
        	Utils.closeStream(is);
        	if (connection != null) connection.disconnect();
        	
        	// fall back to error image if nothing was loaded
            if (image.bitmap == null) {
                // An image counts as valid whenever its bitmap is non-null, which includes the
                // error bitmaps for 400, 403, 404, 406 and 500. Those images have null data, so
                // run treats them as failures but reports resValid true.
                image.bitmap = MapImages.getImageUnknownProblem();
                image.valid = false;
            } else
                image.valid = true;
        }
        
        return image;
    }
    
    /**
     * Holds the outcome of one download: the decoded or placeholder bitmap, the raw bytes, and the
     * validity flag.
     */
    class Image {
    	Bitmap bitmap;
    	byte[] data;
    	boolean valid;
    }
}
