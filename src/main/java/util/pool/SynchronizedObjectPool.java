package util.pool;

public final class SynchronizedObjectPool extends ObjectPool {

    /**
     * Only acquire and tryRelease take this lock.
     */
    public final Object lock = new Object();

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
    public boolean tryRelease(Object instance) {
        synchronized (lock) {
            return super.tryRelease(instance);
        }
    }
}
