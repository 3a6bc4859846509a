/*
 * Mutable holder pairing a file with a byte size and a count.
 */
package app.io;

import java.io.File;

public final class FileInfo {
	public File file;
	public long sizeBytes;
	public int count;
}
