/*
 * Contract for objects that append their own JSON text to a StringBuilder.
 */
package json;

import java.io.IOException;

public interface JsonAppendable {

    void writeTo(StringBuilder sb) throws IOException;

}
