/*
 * Contract for an object that exposes an integer index and a Number value.
 */
package app.units;

public interface ValueSource {

    int getIndex();

    Number getValue();
}
