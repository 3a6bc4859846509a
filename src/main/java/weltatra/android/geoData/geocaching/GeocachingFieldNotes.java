/*
 * Keeps one geocache field note in memory and stores all notes in a single text file, one line per
 * note. Every static operation reads the whole file through getFieldNotesString, which drops three
 * leading bytes, and every change rewrites the whole file through writeFieldNotes, which writes
 * those three bytes first. A line has the form id,date,log type,"text"; addFieldNote builds it and
 * getFieldNote parses it by fixed offsets. Notes are addressed by their position among lines that
 * hold at least one token, the count of which getFieldNotesCount returns.
 */
package weltatra.android.geoData.geocaching;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import weltatra.android.gui.extension.DataInfo;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

/**
 * Class holding single field note information
 */
public class GeocachingFieldNotes {

	
	private static final String TAG = "GeocachingFieldNotes";
	
	
	/**
	 * Path of the note file under FileSystem.ROOT; the static methods read and write only this
	 * file.
	 */
	private static final String fieldNotesFile = FileSystem.ROOT + "gcFieldNotes.txt";
	
	
	public String gcCode;
	/**
	 * Plain numbers that getFieldNote fills from fixed offsets of the stored timestamp.
	 */
	public int year, month, day, hours, minutes;
	/**
	 * Codes 1, 2 and 3 have their own names in getLogTypeFromCode; any other value is written as
	 * Found it and read back as 0.
	 */
	public int type;
	/**
	 * Stays null until setComment or getFieldNote sets it; getComment turns null into an empty
	 * string, but getAsDataInfo and toString use the field as it is.
	 */
	private String comment;
	
	
	/**
	 * Newlines are removed because each note must fit on one file line: "a\nb" is stored as "ab".
	 * Null and empty both become an empty string.
	 */
	public void setComment(String comment) {
		if (comment == null || comment.length() == 0) {
			this.comment = "";
		} else {
			this.comment = comment.replace("\n", "");
		}
	}
	
	public String getComment() {
		return comment == null ? "" : comment;
	}
	
	public DataInfo getAsDataInfo() {
		DataInfo di = new DataInfo(getLogTypeFromCode(type));
		di.setDescription(comment);
		return di;
	}
	
	@Override
	public String toString() {
		return gcCode + ", " + year + ", " + month + ", " + day + ", " + getLogTypeFromCode(type) + ", " + comment;
	}
	
	
	/*
	 * STATIC METHODS FOR MANIPULATION WITH LOGS
	 */
	
	/**
	 * Add field note to or to create particular file
	 * @param id geocache code
	 * @param fn field note object
	 */
	public static void addFieldNote(String id, GeocachingFieldNotes fn) {
		// This forwards getComment(), so an unset comment is passed through as an empty string.
		addFieldNote(id, fn.year, fn.month, fn.day, fn.hours, fn.minutes, fn.type, fn.getComment());
	}
	
    /**
     * Rereads the full file, appends one line for this note and writes everything back, so the new
     * note always gets the last index. Month, day, hour and minute must come out two characters
     * wide, because getFieldNote reads them at fixed offsets. Errors are logged and swallowed, and
     * writeFieldNotes logs its own write errors, so a failed write also returns normally.
     */
    public static void addFieldNote(String id, int year, int month, int day, int hour, int min, int type, String text) {
    	FileSystem.checkFolders(fieldNotesFile);
    	Logger.d(TAG, "addFieldNote(" + id + ", " + year + ", " + month + ", " + day + ", " + hour + ", " + min + ", " + type + ", " + text + ")");
    	try {
    		StringBuffer fieldNotes = new StringBuffer();
    		
    		// Null means no file, or no content past the three leading bytes; the new note then
    		// becomes the first line.
    		String actualFn = getFieldNotesString();
    		if (actualFn != null) {
    			fieldNotes.append(actualFn);
    		}
    		
	    	// create field notes new item
	    	String logType = getLogTypeFromCode(type);
	    	fieldNotes.append(id).append(",").append(year).append("-").append(UtilsFormat.formatDouble(month, 0, 2)).append("-");
	    	fieldNotes.append(UtilsFormat.formatDouble(day, 0, 2)).append("T").append(UtilsFormat.formatDouble(hour, 0, 2));
	    	fieldNotes.append(":").append(UtilsFormat.formatDouble(min, 0, 2)).append("Z,").append(logType);
	    	// getFieldNote splits this line on commas and reads the id, date and type in this order,
	    	// then the text after the first ",\"" without its closing quote. This field order must
	    	// stay in step with it.
	    	fieldNotes.append(",\"").append(text).append("\"\n");
	    	
	    	writeFieldNotes(fieldNotes.toString());
    	} catch (Exception e) {
    		Logger.e(TAG, "addFieldNote(" + id + ", " + year + ", " + month + ", " + day + ", " + type + ", " + text + ")", e);
    	}
	}
	
    /**
     * Returns each note whose id equals cacheId, in file order, or an empty list. index counts
     * every token-bearing line, matching or not, so it equals the global position getFieldNote
     * expects; each match rereads the file.
     */
    public static ArrayList<GeocachingFieldNotes> getFieldNotes(String cacheId) {
    	String fieldNotes = getFieldNotesString();
    	ArrayList<GeocachingFieldNotes> notes = new ArrayList<GeocachingFieldNotes>();
    	if (fieldNotes != null) {
    		int index = 0;
    		StringTokenizer token = new StringTokenizer(fieldNotes, "\n");
    		while (token.hasMoreTokens()) {
    			String line = token.nextToken();
    			StringTokenizer token2 = new StringTokenizer(line, ",");
    			if (token2.hasMoreTokens()) {
    				String cache = token2.nextToken();
    				if(cache.equals(cacheId)) {
    					notes.add(getFieldNote(index));
    				} 
    				index++;
    			}
    		}
    	}
    	return notes;
    }
    
    /**
     * Parses the note at a global position; returns null for a missing file or an index past the
     * last note.
     */
    public static GeocachingFieldNotes getFieldNote(int index) {
    	String fieldNotes = getFieldNotesString();
    	if (fieldNotes != null) {
    		int count = 0;
    		StringTokenizer token = new StringTokenizer(fieldNotes, "\n");
    		while (token.hasMoreTokens()) {
    			String line = token.nextToken();
    			StringTokenizer token2 = new StringTokenizer(line, ",");
    			if (token2.hasMoreTokens()) {
    				String cache = token2.nextToken();
    				if(index == count) {
    					GeocachingFieldNotes gcFn = new GeocachingFieldNotes();
    					gcFn.gcCode = cache;
    					// For 2012-03-05T09:07Z, offsets 0-4 give 2012, 5-7 give 03, 8-10 give 05,
    					// 11-13 give 09 and 14-16 give 07.
    					String date = token2.nextToken();
    					gcFn.year = Utils.parseInt(date.substring(0, 4));
    					gcFn.month = Utils.parseInt(date.substring(5, 7));
    					gcFn.day = Utils.parseInt(date.substring(8, 10));
    					gcFn.hours = Utils.parseInt(date.substring(11, 13));
    					gcFn.minutes = Utils.parseInt(date.substring(14, 16));
    					gcFn.type = getLogCodeFromString(token2.nextToken());
    					// The text is cut from the whole line, not the tokenizer, so commas inside
    					// the comment survive; only the closing quote is dropped.
    					String text = line.substring(line.indexOf(",\"") + 2);
    					gcFn.comment = text.endsWith("\"") ? text.substring(0, text.length() - 1) : text;
         				return gcFn;
    				} 
    				count++;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Counts the same lines getFieldNote indexes, so valid indexes run from 0 to the result minus
     * one; a missing file gives 0.
     */
    public static int getFieldNotesCount() {
    	String fieldNotes = getFieldNotesString();
    	if (fieldNotes != null) {
    		int count = 0;
    		StringTokenizer token = new StringTokenizer(fieldNotes, "\n");
    		while (token.hasMoreTokens()) {
    			String line = token.nextToken();
    			StringTokenizer token2 = new StringTokenizer(line, ",");
    			if (token2.hasMoreTokens()) {
    				count++;
    			}
    		}
    		return count;
    	}
    	return 0;    	
    }
    
    /**
     * Here index counts only the lines of cacheId: index 1 removes that cache's second note,
     * unlike the global index of getFieldNote. With no match the file is rewritten unchanged,
     * minus any blank lines.
     */
    public static void deleteFieldNote(String cacheId, int index) {
    	String fieldNotes = getFieldNotesString();
    	if (fieldNotes != null) {
    		String newFieldNotes = "";
    		StringTokenizer token = new StringTokenizer(fieldNotes, "\n");
    		int count = 0;
    		while (token.hasMoreTokens()) {
    			String line = token.nextToken();
    			StringTokenizer token2 = new StringTokenizer(line, ",");
    			if (token2.hasMoreTokens()) {
    				String cache = token2.nextToken();
    				if(cache.equals(cacheId)) {
    					if (count != index) {
    						newFieldNotes += line + "\n";
    					}
    					count++;
    				} else {
    					newFieldNotes += line + "\n";
    				}
    			}
    		}
    		
    		// Removing the last note leaves only the three leading bytes, which
    		// getFieldNotesString then reads as null.
    		writeFieldNotes(newFieldNotes);
    	}
    	
    }
    
    private static String getFieldNotesString() {
    	byte[] bytes = FileSystem.loadBytes(new File(fieldNotesFile));
    	// The first three bytes are skipped without checking them; the rest is decoded with the
    	// default charset that getBytes also uses when writing.
    	return bytes == null || bytes.length <= 3 ? null : new String(bytes, 3, bytes.length - 3);
    }
    
    private static void writeFieldNotes(String fieldNotes) {
    	FileOutputStream outStream = null;
		try {
			// create field notes file including BOM  
	    	File fnFile = new File(fieldNotesFile);
	    	// The file is replaced, not appended to, so callers must pass the complete content.
	    	if (fnFile.exists()) {
	    		fnFile.delete();
	    	}
	        fnFile.createNewFile();
	        outStream = new FileOutputStream(fnFile);
	        outStream.write(new byte[] { (byte)0xEF, (byte)0xBB, (byte)0xBF });
	        outStream.write(fieldNotes.getBytes());
		} catch (Exception e) {
			// Errors are only logged; callers cannot tell a failed write from a successful one.
			Logger.e(TAG, "writeFieldNotes(" + fieldNotes + ")", e);
		} finally {
			Utils.closeStream(outStream);
		}
    }
    
    /**
     * Get Finder log type
     * @param logType log type to parse
     * @return log type
     */
    public static String getLogTypeFromCode(int logType) {
		// Every other code, including 0 and negatives, falls to Found it.
		switch (logType) {
			case 1: return "Didn't find it";
			case 2: return "Write note";
			case 3: return "Needs maintenance";
			default: return "Found it";
		}
    }

    /**
     * Get Finder log type
     * @param logType log type to parse
     * @return log type
     */
    private static int getLogCodeFromString(String logType) {
		// Reverses getLogTypeFromCode ignoring case; unknown text gives 0.
		if (logType.equalsIgnoreCase("Didn't find it")) {
			return 1;
		} else if (logType.equalsIgnoreCase("Write note")) {
			return 2;
		} else if (logType.equalsIgnoreCase("Needs maintenance")) {
			return 3;
		}
		
		return 0;
    }

}
