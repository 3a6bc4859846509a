/*
 * Contract for objects that return their JSON text as a String.
 */
package json;

public interface JsonConvertible {

    String toJson();

}
