package app.review;

/**
 * State of the reviews screen: not loaded yet ({@link ReviewDefaults}), loaded (SuccessState,
 * with the reviews) or failed (ErrorState, with its ErrorInfo).
 */
public abstract class ReviewsUiState {
}
