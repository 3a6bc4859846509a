package app.resources;

import app.diskimage.ImgDirectory;
import app.diskimage.ImgSubFile;

import app.dbfile.DataReader;
import app.dispatch20.MultiActionListener;
import app.util4.TypedHolder;

import java.util.ArrayList;

/**
 * Holds the objects used together; closing it closes every entry in closeables.
 */
public final class ResourceBundle implements AutoCloseable {
	// from its callers (DiskImageDecoder.readCharacterInfo reads tree, rgn and lbl; the remaining
	// sub-file its shape reader takes is NET): the map's TRE, RGN, LBL and NET sub-files.
	public final ImgSubFile tree;
	public final ImgSubFile rgn;
	public final ImgSubFile lbl;
	public final ImgSubFile net;
	public final TypedHolder timer;
	public final ArrayList closeables;
	public final MultiActionListener closeAction;

	public ResourceBundle(ImgDirectory ignore,
				   ImgSubFile tree, ImgSubFile rgn, ImgSubFile lbl, ImgSubFile net,
				   TypedHolder timer, ArrayList closeables) {
		this.tree = tree;
		this.rgn = rgn;
		this.lbl = lbl;
		this.net = net;
		this.timer = timer;
		this.closeables = closeables;
		// Built last, after every other field is set, because it is handed this bundle.
		this.closeAction = new MultiActionListener(this, 12);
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
