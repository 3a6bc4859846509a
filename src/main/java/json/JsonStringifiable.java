/*
 * Adds a toJson that renders with a given JsonWriterConfig.
 */
package json;

public interface JsonStringifiable extends JsonConvertible {

    String toJson(JsonWriterConfig json);

}
