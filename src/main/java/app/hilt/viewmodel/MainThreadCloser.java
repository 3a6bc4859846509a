package app.hilt.viewmodel;

import java.io.Closeable;

/** A {@link Closeable} that closes all resources in a {@link CloseableRegistry} on the main thread. */
public final class MainThreadCloser implements Closeable {
  public final CloseableRegistry registry;

  public MainThreadCloser(CloseableRegistry registry) {
    this.registry = registry;
  }

  /**
   * Closing delegates to the registry, which must be called on the main thread.
   */
  @Override
  public final void close() {
    registry.closeAll();
  }
}
