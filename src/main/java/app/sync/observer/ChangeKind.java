package app.sync.observer;

/**
 * Kind of change reported for an observed URI, derived from the notification flags.
 */
public enum ChangeKind { UPSERT, DELETE }
