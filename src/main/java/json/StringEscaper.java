/*
 * Strategy that appends an escaped form of a string to an output builder.
 */
package json;

public interface StringEscaper {

    void escapeTo(String value, StringBuilder output);

}
