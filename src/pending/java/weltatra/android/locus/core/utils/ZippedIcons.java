/*
 * Reads icon images out of zip archives in the icons folder under FileSystem.ROOT. The constructor
 * opens the archive and takes its entry list once; later calls decode entries into bitmaps on
 * demand, so the ZipFile stays open while the object is in use. The static helpers scan the
 * folder, open one archive by name, or resolve a "scheme:zipFileName:iconName" string, and they
 * close any archive they discard or finish with.
 */
package weltatra.android.locus.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import weltatra.android.locus.core.R;
import weltatra.android.settings.Loc;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class ZippedIcons {
	
	private static final String TAG = "ZippedIcons";
	
	private ZipFile iconsFile = null;
	private ArrayList<ZipEntry> iconsFileEntries = null;

	/**
	 * Icon file in .zip format
	 */
	private File mFile;

	public ZippedIcons(File file) {
		mFile = file;

		try {
			// A missing file only shows a toast. Both fields stay null, so getIconsCount reports 0
			// and the static helpers drop the object.
			if (!mFile.exists()) {
				ManagerNotify.toastShortMessage(Loc.get(R.string.file) + " '" + mFile.getName() + "', " + Loc.get(R.string.didnt_find_it));
			} else {
				iconsFile = new ZipFile(file, ZipFile.OPEN_READ);
				iconsFileEntries = new ArrayList<ZipEntry>(); 
				// Every entry is kept, directory entries included, in the archive's own order;
				// this order fixes the indexes used by getIcons and getIconsName.
				Enumeration<ZipEntry> entry = (Enumeration<ZipEntry>) iconsFile.entries();
				while (entry.hasMoreElements()) {
					iconsFileEntries.add(entry.nextElement());
				}
			}
		} catch (IOException e) {
			// If opening fails, iconsFile and iconsFileEntries stay null.
			Logger.e(TAG, "ZippedIcons()", e);
		}
	}

	// ===============================================
	// GETTERS =======================================
	// ===============================================
	
	public int getIconsCount() {
		return iconsFileEntries != null ? iconsFileEntries.size() : 0;
	}

	public String getName() {
		return mFile.getName();
	}

	public Bitmap[] getIcons() {
		InputStream iStream = null;
		try {
			// icons[i] comes from entry i, so getIconsName(i) names it. An entry BitmapFactory
			// cannot decode leaves null in its slot. After a failed constructor the null list
			// throws here and the method returns null.
			Bitmap[] icons = new Bitmap[iconsFileEntries.size()];
			for (int i = 0; i < iconsFileEntries.size(); i++) {
				iStream = iconsFile.getInputStream(iconsFileEntries.get(i));
				icons[i] = BitmapFactory.decodeStream(iStream);
				Utils.closeStream(iStream);
			}
			return icons;
		} catch (Exception e) {
			Logger.e(TAG, "getIcons()", e);
		} finally {
			Utils.closeStream(iStream);
		}
		return null;
	}
	
	public String getIconsName(int index) {
		// index must lie between 0 and getIconsCount() - 1.
		return iconsFileEntries.get(index).getName();
	}

	public Bitmap getIcon(String name) {
		InputStream iStream = null;
		try {
			for (int i = 0; i < iconsFileEntries.size(); i++) {
				// The match is exact on the full entry name, including any folder path inside the
				// archive, and the first match wins.
				if (iconsFileEntries.get(i).getName().equals(name)) {
					iStream = iconsFile.getInputStream(iconsFileEntries.get(i));
					// The bitmap is decoded before the finally block closes the stream.
					return BitmapFactory.decodeStream(iStream);				
				}
			}
			return null;
		} catch (Exception e) {
			Logger.e(TAG, "getIcons()", e);
		} finally {
			Utils.closeStream(iStream);
		}
		return null;
	}

	// ===============================================
	// STATIC ========================================
	// ===============================================

	/**
	 * Return all accessible zip files from sdcard. Their name has to end with
	 * ".zip" (case-insensitive)
	 * 
	 * @return list of icon archives that contain at least one entry
	 */
	public static ArrayList<ZippedIcons> getZippedIcons() {
		Vector<File> files = FileSystem.getFiles1(FileSystem.ROOT + "icons/",
		new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().toLowerCase().endsWith(".zip");
			}
		});

		ArrayList<ZippedIcons> icons = new ArrayList<ZippedIcons>();
		for (int i = 0; i < files.size(); i++) {
		    ZippedIcons zippedIcons = new ZippedIcons(files.get(i));
			if (zippedIcons.getIconsCount() > 0) {
				icons.add(zippedIcons);
			} else {
				// Empty or unopenable archives are closed here; the kept ones stay open for the
				// caller.
				closeZip(zippedIcons.iconsFile);
			}
		}
		return icons;
	}

	public static ZippedIcons getZippedIcons(String fileName) {
		File file = new File(FileSystem.ROOT + "icons/" + fileName);
		ZippedIcons zippedIcons = new ZippedIcons(file);
		if (zippedIcons.getIconsCount() > 0) {
			return zippedIcons;
		}
		closeZip(zippedIcons.iconsFile);
		return null;
	}

	/**
	 * Load icon defined as "scheme:zipFileName:iconName"
	 * 
	 * @param name icon definition
	 * @return bitmap icon
	 */
	public static Bitmap getZippedIcon(String name) {
		Bitmap img = null;
		try {
			// Names shorter than "file:" (five characters) get the empty image without any lookup.
			if (name == null || name.length() < "file:".length()) {
				img = Images.IMAGE_EMPTY_B;
			} else {
				StringTokenizer tokens = new StringTokenizer(name, ":");
				// The first token, the scheme, is skipped. For "file:marks.zip:pin.png" the
				// archive is icons/marks.zip and the entry is pin.png; an icon name ends at the
				// next colon.
				tokens.nextToken();
				ZippedIcons zip = getZippedIcons(tokens.nextToken());
				try {
					img = zip.getIcon(tokens.nextToken());
				} finally {
					// The archive is opened and closed on every lookup. If it was missing or
					// empty, zip is null and the catch below returns null.
					closeZip(zip.iconsFile);
				}
			}
			return img;
		} catch (Exception e) {
			Logger.e(TAG, "getZippedIcon(" + name + ")", e);
			return null;
		}						
	}

	private static void closeZip(ZipFile zipFile) {
		// Null arrives for archives whose constructor found no file or could not open it.
		if (zipFile == null) {
			return;
		}
		try {
			zipFile.close();
		} catch (IOException e) {
			Logger.e(TAG, "closeZip()", e);
		}
	}
}
