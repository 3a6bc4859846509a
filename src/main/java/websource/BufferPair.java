/*
 * Holds two MutableRect buffers, created with arguments 3 and 4.
 */
package websource;

import app.geometry2.MutableRect;

public final class BufferPair {

    public final MutableRect first = new MutableRect(3);

    public final MutableRect second = new MutableRect(4);
}
