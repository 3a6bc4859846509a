/*
 * Adds a writeTo that takes an explicit JsonWriterConfig.
 */
package json;

import java.io.IOException;

public interface JsonStreamWritable extends JsonAppendable {

    void writeTo(StringBuilder sb, JsonWriterConfig json) throws IOException;

}
