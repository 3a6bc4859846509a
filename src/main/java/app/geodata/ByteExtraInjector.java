/*
 * Adapts one byte into a Kotlin single-argument function: invoke casts its argument to
 * GeoDataExtra and returns the result of d(0, array holding only that byte).
 */
package app.geodata;

import locus.api.objects.extra.GeoDataExtra;

import kotlin.jvm.functions.Function1;

public final class ByteExtraInjector implements Function1 {

    public final byte value;

    public ByteExtraInjector(byte b) {
        this.value = b;
    }

    @Override
    public final Object invoke(final Object arg) {
        final GeoDataExtra extra = (GeoDataExtra) arg;
        extra.getClass();
        return extra.d(0, new byte[] { value });
    }
}
