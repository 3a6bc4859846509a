package app.sizing;

import kotlin.coroutines.Continuation;

/**
 * Represents a size to be resolved asynchronously.
 *
 * @see RealSizeResolver
 */
public interface SizeResolver {
    /**
     * Built once when the interface initializes, and it resolves to Size2.UNDEFINED.
     * defaultSizeResolver returns a fresh but equal instance on each call.
     */
    RealSizeResolver DEFAULT_RESOLVER = defaultSizeResolver();

    /**
     * Resolves the size.
     *
     * @see RealSizeResolver
     */
    Object resolveSize( Continuation completion);

    static RealSizeResolver defaultSizeResolver() {
        return new RealSizeResolver(Size2.UNDEFINED);
    }
}
