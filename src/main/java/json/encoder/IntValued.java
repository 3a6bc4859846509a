/*
 * Enums implementing this are written by JsonObjectWriter as their getCode() number.
 */
package json.encoder;

public interface IntValued
{
    int getCode();
}
