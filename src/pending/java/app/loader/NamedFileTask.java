package app.loader;

import app.map.reader.MapFileReader;

import java.io.File;

/**
 * Adds nothing beyond passing the file and name to MapFileReader.
 */
public final class NamedFileTask extends MapFileReader {
   public NamedFileTask(File file, String name) {
      super(file, name);
   }
}
