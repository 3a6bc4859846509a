/*
 * Holds optional extra details of a waypoint and packs them into one byte array and back: keyed
 * text parameters, phone, mail and url lists, and an image. converDataToByte writes five sections
 * in a fixed order, each led by an int count. convertByteToData reads them in that same order, so
 * the two methods must change together. A null field is written as a zero count and read back as
 * null, not as an empty collection.
 */
package weltatra.android.geoData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.R;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsIO;

public class WaypointExtra {

	/**
	 * If you want to add new search provider to an application, please, create
	 * number, which is now not used
	 */
	public final static int PAR_MAP_ID = 0;
	public final static int PAR_MAP_EDIT_URI = 1;
	public final static int PAR_EXTRA_01 = 4;
	public final static int PAR_EXTRA_02 = 5;
	public final static int PAR_INTENT_EXTRA = 6;
	public final static int PAR_SOURCE = 7;
	public final static int PAR_PHOTO_URL = 8;
	// description
	public final static int PAR_DESCRIPTION = 10;

	// maps
	public final static int PAR_STREET = 16;
	public final static int PAR_CITY = 17;
	public final static int PAR_REGION = 18;
	public final static int PAR_POST_CODE = 19;

	// first parametr ID, which will be shown in a menu
	public final static int FIRST_PARAMETR_TO_SHOW = 15;

	public Hashtable<Integer, String> parametres;
	public String[] url, phone, mail;
	public Bitmap image;
	protected static Hashtable<Integer, String> parametreNames;

	private static final String TAG = "WaypointExtra";

	static {
		// Only these five keys get display names. The names are looked up through Loc once, when
		// the class loads.
		parametreNames = new Hashtable<Integer, String>();
		parametreNames.put(PAR_DESCRIPTION, Loc.get(R.string.description));
		parametreNames.put(PAR_STREET, Loc.get(R.string.street));
		parametreNames.put(PAR_CITY, Loc.get(R.string.city));
		parametreNames.put(PAR_REGION, Loc.get(R.string.region));
		parametreNames.put(PAR_POST_CODE, Loc.get(R.string.post_code));
	}

	/**
	 * Returns null if any write fails. The 10 KB buffer is only a starting size and grows as
	 * needed.
	 */
	public byte[] converDataToByte() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10 * 1024);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// write parameters
			if (parametres == null) {
				dos.writeInt(0);
			} else {
				dos.writeInt(parametres.size());
				// Entries are written in the Hashtable's enumeration order, so equal content may
				// give different bytes. The reader puts each pair back by key and does not depend
				// on that order.
				Enumeration<Integer> en = parametres.keys();
				while (en.hasMoreElements()) {
					Integer key = en.nextElement();
					String value = parametres.get(key);
					dos.writeInt(key);
					UtilsIO.writeString(dos, value);
				}
			}

			// write phone numbers
			if (phone == null) {
				dos.writeInt(0);
			} else {
				dos.writeInt(phone.length);
				for (String ph : phone) {
					UtilsIO.writeString(dos, ph);
				}
			}

			// write mails
			if (mail == null) {
				dos.writeInt(0);
			} else {
				dos.writeInt(mail.length);
				for (String ph : mail) {
					UtilsIO.writeString(dos, ph);
				}
			}

			// write urls
			if (url == null) {
				dos.writeInt(0);
			} else {
				dos.writeInt(url.length);
				for (String ph : url) {
					UtilsIO.writeString(dos, ph);
				}
			}

			// write image as a byte array
			if (image == null) {
				dos.writeInt(0);
			} else {
				// The image is stored as a length followed by its raw bytes, so a length of zero
				// means there is no image.
				byte[] img = Images.getBitmapAsByte(image);
				dos.writeInt(img.length);
				dos.write(img);
			}
			dos.flush();
			return baos.toByteArray();
		} catch (Exception ex) {
			Logger.e(TAG, "convertDataToByte()", ex);
		} finally {
			Utils.closeStream(dos);
			Utils.closeStream(baos);
		}
		return null;
	}

	/**
	 * Returns null for null or empty input, or if any read fails, for example on data cut short.
	 */
	public static WaypointExtra convertByteToData(byte[] data) {
		if (data == null || data.length == 0)
			return null;

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			WaypointExtra we = new WaypointExtra();
			int count;

			// read parameters
			count = dis.readInt();
			// A negative count also leaves the field null, because only positive counts are read.
			// Reading then goes on to the next section.
			if (count > 0) {
				we.parametres = new Hashtable<Integer, String>();
				for (int i = 0; i < count; i++) {
					Integer key = dis.readInt();
					String value = UtilsIO.readString(dis);
					we.parametres.put(key, value);
				}
			}

			// read phone numbers
			count = dis.readInt();
			if (count > 0) {
				we.phone = new String[count];
				for (int i = 0; i < count; i++) {
					we.phone[i] = UtilsIO.readString(dis);
				}
			}

			// read mails
			count = dis.readInt();
			if (count > 0) {
				we.mail = new String[count];
				for (int i = 0; i < count; i++) {
					we.mail[i] = UtilsIO.readString(dis);
				}
			}

			// read urls
			count = dis.readInt();
			if (count > 0) {
				we.url = new String[count];
				for (int i = 0; i < count; i++) {
					we.url[i] = UtilsIO.readString(dis);
				}
			}

			// read image from a byte array
			count = dis.readInt();
			if (count > 0) {
				// For example, a stored length of 2048 allocates 2048 bytes, which are then
				// decoded into the Bitmap.
				byte[] img = new byte[count];
				dis.read(img);
				// BitmapFactory returns null when the bytes are not a decodable image, so image
				// stays null in that case.
				we.image = BitmapFactory.decodeByteArray(img, 0, img.length);
			}
			return we;
		} catch (Exception ex) {
			Logger.e(TAG, "convertByteToData()", ex);
		} finally {
			Utils.closeStream(dis);
			Utils.closeStream(bais);
		}
		return null;
	}
}
