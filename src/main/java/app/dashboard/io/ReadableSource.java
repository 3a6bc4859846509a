/*
 * Named input that opens as a byte stream and exposes a ThemeHolder source.
 */
package app.dashboard.io;

import java.io.FileNotFoundException;
import java.io.InputStream;

import app.locus.lambda.ThemeHolder;

public interface ReadableSource {
    ThemeHolder getSource();
    InputStream openStream() throws FileNotFoundException;
    String getName();
}
