package pointer;

/**
 * The state of pointer event dispatch.
 */
public enum DispatchState {
    /**
     * The pointer event is in an unknown dispatching state.
     */
    Unknown,
    /**
     * The pointer event is in the process of being dispatched.
     */
    Dispatching,
    /**
     * The pointer event is not in the process of being dispatched.
     */
    NotDispatching
}
