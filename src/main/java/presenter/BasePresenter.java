package presenter;

import android.os.Bundle;

/**
 * Base of the presenters of the MVP screens (MvpFragment, MvpDialogFragment, MvpView). A presenter
 * outlives its view: {@link PresenterDelegate} keeps it over a configuration change and hands it
 * the new view instance, so the presenter keeps its data and only re-publishes it.
 * <p>
 * Order of the hooks: {@link #onCreate(Bundle)} once, then for every host instance
 * {@link #onViewCreated(Object, Bundle)}, then any number of {@link #onTakeView(Object)} /
 * {@link #onDropView()} pairs (resume / pause of the host), {@link #onSave(Bundle)} when the host
 * saves its state and {@link #onDestroy()} once at the end.
 *
 * @param <V> type of the view (fragment, dialog, view) the presenter drives
 */
public abstract class BasePresenter<V> {

    /**
     * The attached view, null while no view is attached.
     */
    public V view;

    /**
     * True once the presenter was destroyed.
     */
    private boolean destroyed;

    // HOOKS

    /**
     * Called once after the presenter is created.
     * @param savedState state written by {@link #onSave(Bundle)} before the process was recreated,
     *                   null on a fresh start
     */
    public void onCreate(Bundle savedState) {
    }

    /**
     * Called each time a host instance is created around this presenter (also after a
     * configuration change), with the host and the host's saved state.
     */
    public void onViewCreated(V view, Bundle savedState) {
    }

    /**
     * Called when a view is attached (and again by {@link #refreshView()}): show the current state
     * on it.
     */
    public void onTakeView(V view) {
    }

    /**
     * Called before the view is detached.
     */
    public void onDropView() {
    }

    /**
     * Called when the host saves its state; values put into the bundle come back in
     * {@link #onCreate(Bundle)} if the process is recreated.
     */
    public void onSave(Bundle state) {
    }

    /**
     * Called once when the presenter is finished for good.
     */
    public void onDestroy() {
    }

    // LIFECYCLE (driven by PresenterDelegate)

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void viewCreated(V view, Bundle savedState) {
        onViewCreated(view, savedState);
    }

    public final void takeView(V view) {
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        onDropView();
        this.view = null;
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    /**
     * Finishes the presenter: the view is dropped and {@link #onDestroy()} runs (only once).
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (view != null) {
            dropView();
        }
        onDestroy();
    }

    /**
     * Check if the presenter was already destroyed.
     */
    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Publishes the current state to the attached view again. Nothing happens without a view.
     */
    public final void refreshView() {
        V current = view;
        if (current != null) {
            onTakeView(current);
        }
    }
}
