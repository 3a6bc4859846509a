package app.resources;

import com.google.android.gms.internal.ads.bn0_2;
import com.google.android.gms.internal.ads.js0_2;
import com.google.android.gms.internal.ads.ni0_2;
import com.google.android.gms.internal.ads.pc_2;

import app.dbfile.DataReader;
import app.core4.Dispatcher;
import app.diskimage.TileOrigin;
import app.dispatch20.MultiActionListener;
import app.util4.TypedHolder;

import java.util.ArrayList;

/**
 * Holds the objects used together; closing it closes every entry in closeables.
 */
public final class ResourceBundle implements AutoCloseable {
	public final Dispatcher reader;
	public final bn0_2 writer;
	public final ni0_2 decoder;
	public final js0_2 encoder;
	public final TypedHolder timer;
	public final ArrayList closeables;
	public final MultiActionListener closeAction;

	public ResourceBundle(pc_2 ignore,
				   Dispatcher reader, bn0_2 writer, ni0_2 decoder, js0_2 encoder,
				   TypedHolder timer, ArrayList closeables) {
		this.reader = reader;
		this.writer = writer;
		this.decoder = decoder;
		this.encoder = encoder;
		this.timer = timer;
		this.closeables = closeables;
		// Built last, after every other field is set, because it is handed this bundle.
		this.closeAction = new MultiActionListener(this, 12);
	}
	/**
	 * True while anything is pending or any of the three ranges is non-empty, meaning its to is
	 * above its from.
	 */
	public static boolean isDirty(TileOrigin q) {
		return q.pendingCount != 0
			   || q.firstTo > q.firstFrom
			   || q.secondTo > q.secondFrom
			   || q.thirdTo > q.thirdFrom;
	}
	
	
	
	@Override
	public void close() {
		// Every element must be a DataReader, or the cast throws and the remaining elements are
		// not closed.
		for (Object o : this.closeables) {
			DataReader resource = (DataReader)o;
			// Close failures are swallowed so one failing reader does not stop the others from
			// closing.
			try {
				resource.close();
			} catch (Throwable ignored) {
			}
		}
	}
}
