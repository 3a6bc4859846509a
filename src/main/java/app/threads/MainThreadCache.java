package app.threads;

/**
 * The main thread, looked up once from {@code Looper.getMainLooper()} by the first caller that needs it
 * (as {@code app.hilt.viewmodel.CloseableRegistry.closeAll()} does) and reused for later main-thread checks.
 */
public final class MainThreadCache {
  public static volatile Thread mainThread;

  private MainThreadCache() {}
}
