package app.store.ui2

/**
 * State of a store screen; [VersionedState] pairs one with a version so equal states can still
 * be told apart. [NegativeResult] is the failed state, with its error.
 */
internal sealed interface ScreenState
