package app.http.auth;

/**
 * Mode value used by {@link RequiresMode}.
 */
public enum Requirement {
    /**
     * Declaration order fixes each constant's ordinal. Keep NO, OPTIONAL, REQUIRED.
     */
    NO,

    OPTIONAL,

    REQUIRED
}
