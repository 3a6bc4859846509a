/*
 * Shared stateless factory that gives every thread it creates the name kronos-android, for
 * KronosClient's executor.
 */
package kronos;

import java.util.concurrent.ThreadFactory;

public final class KronosThreadFactory implements ThreadFactory {
    public static final KronosThreadFactory INSTANCE = new KronosThreadFactory();
    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "kronos-android");
    }
}
