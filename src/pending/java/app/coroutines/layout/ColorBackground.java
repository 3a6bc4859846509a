/*
 * Holds one long color value and returns it unchanged from a().
 */
package app.coroutines.layout;

public final class ColorBackground implements x2.o_2 {
    public final long color;

    public ColorBackground(long color) {
        this.color = color;
    }

    @Override
    public final long a() {
        return this.color;
    }
}
