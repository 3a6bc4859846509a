/*
 * Provides one shared ReviewDefaults instance, a ReviewsUiState subclass adding no members.
 */
package app.review;

public final class ReviewDefaults extends ReviewsUiState {

    public static final ReviewDefaults INSTANCE = new ReviewDefaults();
}
