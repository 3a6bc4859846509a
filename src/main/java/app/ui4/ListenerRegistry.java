package app.ui4;

/**
 * Supports the {@link #register(ViewConsumer)} method to accept new listeners
 * to receive references to the View.
 */
public interface ListenerRegistry {
  /**
   * Register a new consumer to receive View references.
   *
   * @param consumer View listener.
   */
  void register(ViewConsumer consumer);
}
