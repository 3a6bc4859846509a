package app.random;

import com.google.android.gms.common.api.internal.j0_2;

import java.util.Random;

public final class ThreadLocalRandomSource
    extends RandomSource {

    public final j0_2 randomHolder = new j0_2(23);

    @Override
    public final Random getRandom() {
        // The cast assumes randomHolder.get() returns a java.util.Random.
        Random random = (Random) randomHolder.get();
        return random;
    }
}
