/*
 * Gives each thread its own Random, created on that thread's first getRandom call, so threads
 * never share one instance.
 */
package app.random;

import java.lang.ThreadLocal;

import java.util.Random;

public final class ThreadLocalRandomSource
    extends RandomSource {

    public final ThreadLocal<Random> randomHolder = ThreadLocal.withInitial(Random::new);

    @Override
    public final Random getRandom() {
        return (Random) randomHolder.get();
    }
}
