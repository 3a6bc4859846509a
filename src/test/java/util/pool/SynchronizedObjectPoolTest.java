package util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SynchronizedObjectPoolTest {

    @Test
    public void releaseWaitsForTheLock() throws InterruptedException {
        final SynchronizedObjectPool pool = new SynchronizedObjectPool(4);
        Thread releaser = new Thread(() -> pool.release(new Object()));
        synchronized (pool.lock) {
            releaser.start();
            releaser.join(300);
            assertTrue(releaser.isAlive());
            assertEquals(0, pool.size);
        }
        releaser.join();
        assertEquals(1, pool.size);
    }
}
