/*
 * Declares the contract for geocaching data that is read from and saved to binary data streams.
 */
package weltatra.android.geoData.geocaching;

import java.io.DataInputStream;
import java.io.DataOutputStream;

abstract public class GeocachingAbstract {

	public abstract void readDataFromDis(DataInputStream dis);

	public abstract void saveDataToDos(DataOutputStream dos);
}
