package altitude;

/** Importance of a location listener's updates relative to the other listeners. */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
