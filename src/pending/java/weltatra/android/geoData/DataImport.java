/*
 * Imports geodata by picking a KML, GPX or LOC parser and passing it an XmlPullParser plus a
 * FileImportHandler. For files, a .zip archive is first unpacked into a shared cache folder and
 * one of its files is chosen. For strings, the format is picked by looking for the root tag. The
 * class also builds lowercase, underscore-joined file names, optionally made unique inside a
 * folder. A static before/current state pair is shared by all callers.
 */
package weltatra.android.geoData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataImport {
	
	protected static final int STATE_NONE = 0;
	private static final String TAG = "DataImport";
	public static final int TYPE_WAYPOINT = 1;
	public static final int TYPE_WAYPOINTS_CLOUD = 2;
	public static final int TYPE_ROUTE = 3;
	public static final int TYPE_NETWORKLINK = 4;
	public static final int TYPE_MULTI = 9;
	public static final int TYPE_CORRUPT = 10;
	
	/**
	 * Previous and current parse state, written only through setState; being static, they are
	 * shared across every import rather than kept per parse.
	 */
	protected static int sBefore = 0;
	protected static int sActual = 0;
	
	public static void parseGeoData(File file, FileImportHandler handler) {
		FileInputStream fis = null;
		try {
			if (file.exists()) {
				// Returns the unpacked file's path for a .zip, otherwise the file's own path. If
				// unpacking fails it returns the archive path, which then matches none of the
				// extensions below.
				String path = extractZipFile(file);
				file = new File(path);	
				
				// create xml parser
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            XmlPullParser parser = factory.newPullParser();		            
	            fis = new FileInputStream(file);
	            parser.setInput(fis, "utf-8");
	            
	            // The choice is made by file-name ending alone. A name matching none of them, or a
	            // missing file, leads to no handler call from this method.
	            if (file.getName().toLowerCase().endsWith("kml")) {
	            	DataImportKml.parseKml(file.getAbsolutePath(), parser, handler);
	            } else if (file.getName().toLowerCase().endsWith("gpx")) {
	            	DataImportGpx.parseGpx(file.getAbsolutePath(), parser, handler);
	            } else if (file.getName().toLowerCase().endsWith("loc")) {
	            	DataImportLoc.parseLoc(file.getAbsolutePath(), parser, handler);
	            }
			} 				
		} catch (Exception ex) {
			Logger.e(TAG, "parseGeoData(" + file.getName() + ")", ex);
		} finally {
			Utils.closeStream(fis);
		} 
	}
	
	private static String extractZipFile(File file) {
	    String filePath;
	    
		if (file.getName().toLowerCase().endsWith(".zip")) {
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(file);
				File outPutDir = new File(FileSystem.ROOT + "cache/unzip/");
				// The output folder is wiped on every call, so a previous import's unpacked files
				// are gone once the next archive is opened.
				FileSystem.deleteAll(outPutDir.getAbsolutePath(), true);
				outPutDir.mkdirs();
					
				ArrayList<String> fileNames = new ArrayList<String>();
				Enumeration<ZipEntry> enumeration = (Enumeration<ZipEntry>) zipFile.entries();
			    while (enumeration.hasMoreElements()) {
			        ZipEntry zipEntry = enumeration.nextElement();
			        String fileName = outPutDir.getAbsolutePath() + "/" + zipEntry.getName();
			        // Entries whose canonical path would land outside the output folder, such as
			        // names containing "../", are skipped and not recorded.
			        if (!new File(fileName).getCanonicalPath().startsWith(
			        		outPutDir.getCanonicalPath() + File.separator)) {
			        	continue;
			        }
			        if (zipEntry.isDirectory()) {
			        	new File(fileName).mkdirs();
			        	continue;
			        }
			        // Parent folders are made here because an archive may list a file without
			        // listing its directory entry.
			        new File(fileName).getParentFile().mkdirs();
			        InputStream is = null;
			        FileOutputStream fos = null;
			        try {
			        	is = zipFile.getInputStream(zipEntry);
			        
			        	fos = new FileOutputStream(fileName);
						byte[] data = new byte[10240];
						int readed;
						while((readed = is.read(data)) > 0) {
							fos.write(data, 0, readed);
						}		
						fos.flush();
			        } finally {
						Utils.closeStream(fos);
						Utils.closeStream(is);
			        }
					
					fileNames.add(fileName);
				}
			    
			    // skip separate waypoint files when the archive holds more than one file
			    for (int i = 0; i < fileNames.size(); i++) {
			    	// Example: an archive holding "trip.gpx" and "trip-wpts.gpx" yields
			    	// "trip.gpx". A lone "x-wpts.gpx" is still returned. If every file is a -wpts
			    	// file, or the archive is empty, the loop finishes and the archive path is
			    	// returned.
			    	if (fileNames.get(i).toLowerCase().endsWith("-wpts.gpx") && fileNames.size() > 1) {
			    		continue;
			    	} else {
			    		filePath = fileNames.get(i);			    		
			    		return filePath;
			    	}
			    }					
		    } catch (Exception ex) {			    	
		    	Logger.e(TAG, "compute() - unzipping data", ex);
		    } finally {
		    	if (zipFile != null) {
		    		try {
		    			zipFile.close();
		    		} catch (Exception e) {
		    			Logger.e(TAG, "compute() - closing zip", e);
		    		}
		    	}
		    }				
		}
		filePath = file.getAbsolutePath();
		return filePath;
	}
	
	/**
	 * Null or empty input calls onStop(null). Text with no recognised root tag calls onStop with
	 * the raw text and is not parsed.
	 */
	public static void parseGeoData(String data, FileImportHandler handler) {
		try {
			InputStream is;
			
			if (data == null || data.length() == 0) {
				handler.onStop(null);
				return;
			}
			
			// create xml parser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();		            
            is = new ByteArrayInputStream(data.getBytes());
            parser.setInput(is, "utf-8");
            
            // The match needs a space after the tag name, so a root written as "<kml>" with no
            // attributes falls through to the onStop branch.
            if (data.contains("<kml ")) {            	
            	DataImportKml.parseKml(parser, handler);
            } else if (data.contains("<gpx ")) {
            	DataImportGpx.parseGpx(parser, handler);
            } else if (data.contains("<loc ")) {
            	DataImportLoc.parseLoc(parser, handler);
            } else {
            	handler.onStop(data);
            	return;
            }				
		} catch (Exception ex) {
			Logger.e(TAG, "parseGeoData(" + data + ")", ex);
		} 
	}
	
	/**
	 * Shifts the current state into sBefore before storing the new one.
	 */
	protected static void setState(int state) {	
		sBefore = sActual;
		sActual = state;
	}
	
	public static String createNewTrackName(String name) {
		String filePath = FileSystem.ROOT + "tracks/";
		return fileName(name, filePath, ".trk");
	}
	
	/**
	 * Example: "My Trip #2!" keeps only letters, digits and whitespace, giving "My Trip 2". That
	 * becomes "my_trip_2" + dotEnd inside filePath. If it exists, counters 1, 2, … formatted by
	 * Utils.addZerosBefore with width 3 are appended until a free name is found. Returns "" on any
	 * exception.
	 */
	public static String fileName(String desiredName, String filePath, String dotEnd) {
		try {
			if (desiredName == null || desiredName.equals(""))
				desiredName = "GeoData";
			
			// remove unwanted chars
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < desiredName.length(); i++) {
				char c = desiredName.charAt(i);
				// The "GeoData" default is applied before this filter, so a name made only of
				// symbols ends up empty and the result is just filePath + dotEnd.
				if (Character.isLetterOrDigit(c) || Character.isWhitespace(c))
					buffer.append(c);
			}
			desiredName = buffer.toString();
			
			// split by space
			StringTokenizer stoken = new StringTokenizer(desiredName.trim(), " ");	
			Vector<String> dataVector = new Vector<String>();
			while (stoken.hasMoreTokens()) {
				dataVector.add(stoken.nextToken());
			}  
			// construct the final name
			String name = "";
			for (int i = 0; i < dataVector.size(); i++) {
				name += dataVector.get(i).toLowerCase();
				if (i < dataVector.size() - 1)
					name += "_";
			}
			
			if (FileSystem.exists(filePath + name + dotEnd)) {
				int i = 0;
				do {
					i++;
				} while (FileSystem.exists(filePath + name + "_" + Utils.addZerosBefore(String.valueOf(i), 3) + dotEnd));
				name += "_" + Utils.addZerosBefore(String.valueOf(i), 3);
			}
			name += dotEnd;
			
			return filePath + name;
		} catch (Exception ex) {
			Logger.e(TAG, "filePath(" + desiredName + ", " + filePath + ", " + dotEnd + ")", ex);
			return "";
		}	
	}
	
	/**
	 * Same cleanup as the three-argument version, but it returns only the bare name with dotEnd,
	 * with no folder prefix and no check for an existing file.
	 */
	public static String fileName(String desiredName, String dotEnd) {
		try {
			if (desiredName == null || desiredName.equals(""))
				desiredName = "GeoData";
			
			// remove unwanted chars
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < desiredName.length(); i++) {
				char c = desiredName.charAt(i);
				if (Character.isLetterOrDigit(c) || Character.isWhitespace(c))
					buffer.append(c);
			}
			desiredName = buffer.toString();
			
			// split by space
			StringTokenizer stoken = new StringTokenizer(desiredName.trim(), " ");	
			Vector<String> dataVector = new Vector<String>();
			while (stoken.hasMoreTokens()) {
				dataVector.add(stoken.nextToken());
			}  
			// construct the final name
			String name = "";
			for (int i = 0; i < dataVector.size(); i++) {
				name += dataVector.get(i).toLowerCase();
				if (i < dataVector.size() - 1)
					name += "_";
			}
			
			name += dotEnd;
			
			return name;
		} catch (Exception ex) {
			Logger.e(TAG, "filePath(" + desiredName + ", " + dotEnd + ")", ex);
			return "";
		}	
	}

}
