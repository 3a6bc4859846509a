package app.gallery;

/**
 * Background chosen for the track image: the default one ({@link DefaultSelection}), none
 * ({@link EmptySelection}) or a photo picked by the user ({@link SelectedPhoto}).
 */
public abstract class CustomBackgroundState {
}
