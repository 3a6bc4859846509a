package app.callbacks;

/**
 * A listener registered in {@link app.results.ResultListenerRegistry} for activity results.
 * BaseActivity.onActivityResult walks the registered listeners before it handles the result
 * itself.
 */
public interface ResultListener {
}
