package app.ui.compose;

/**
 * State of the user profile screen: loading ({@link DefaultState}), loaded (Success, with the
 * user identity and metadata) or failed (Error, with its ErrorInfo).
 */
public abstract class ProfileState {
}
