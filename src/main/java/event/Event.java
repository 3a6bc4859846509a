package event;

/**
 * An event handed to an onEvent handler. Its users call no members on it.
 */
public interface Event {
}
