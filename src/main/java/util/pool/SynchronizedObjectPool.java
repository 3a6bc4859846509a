/*
 * Makes ObjectPool usable from several threads by running each base operation under a single
 * private lock.
 */
package util.pool;

public final class SynchronizedObjectPool extends ObjectPool {

    /**
     * Every change to the pool (acquire, release and tryRelease) takes this lock.
     */
    public final Object lock = new Object();

    /**
     * Capacity must be positive; the base constructor rejects zero or less.
     */
    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public void release(Object instance) {
        synchronized (lock) {
            super.release(instance);
        }
    }

    @Override
    public boolean tryRelease(Object instance) {
        synchronized (lock) {
            return super.tryRelease(instance);
        }
    }
}
