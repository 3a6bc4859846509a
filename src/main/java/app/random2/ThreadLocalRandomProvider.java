/*
 * Supplies the calling thread's ThreadLocalRandom as this source's Random, so each thread gets its
 * own generator without locking.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomSource;

public final class ThreadLocalRandomProvider extends RandomSource {
    @Override
    public Random getRandom() {
        ThreadLocalRandom tcr = ThreadLocalRandom.current();
        tcr.getClass(); // null-check intrinsic
        return tcr;
    }
}
