/*
 * Size resolver holding a fixed Size2: resolveSize returns it straight away without suspending or
 * touching the continuation, and two resolvers are equal when their sizes are equal.
 */
package app.sizing;

import kotlin.coroutines.Continuation;

/** A [SizeResolver] with a fixed [Size]. */
public final class RealSizeResolver implements SizeResolver {
    public final Size2 size;


    public RealSizeResolver(Size2 size) {
        this.size = size;
    }

    @Override public Object resolveSize( Continuation completion) {
        return size;
    }

    @Override public boolean equals(Object obj) {

        return this == obj || (obj instanceof RealSizeResolver && size.equals(((RealSizeResolver)obj).size));
    }

    @Override public int hashCode() {
        return size.hashCode();
    }

    @Override public String toString() {
        return "RealSizeResolver(size=" + size + ')';
    }
}
