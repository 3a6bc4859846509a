package presenter;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Drives the presenter of one MVP host (fragment, dialog, view). The presenter is created on
 * first use by the factory and kept in a process-wide store under an id; the id goes into the
 * host's saved state, so the host instance created after a configuration change gets the same
 * presenter back. It is destroyed only by {@link #destroy(boolean)} with true.
 *
 * @param <P> type of the presenter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PresenterDelegate<P extends BasePresenter> {

    private static final String KEY_ID = "presenter_id";
    private static final String KEY_DATA = "presenter_data";

    // presenters that live longer than their host, by id
    private static final Map<String, BasePresenter> STORE = new HashMap<>();

    /**
     * Factory of the presenter, null if the host has none.
     */
    public PresenterFactory<P> presenterFactory;

    /**
     * The presenter, null until first used.
     */
    public P presenter;

    // id of the presenter in the store
    private String presenterId;

    // state handed over by restoreState(), used once when the presenter is resolved
    private Bundle pendingState;

    public PresenterDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    /**
     * Get the presenter: the kept one for a restored host, otherwise a new one from the factory.
     * @return presenter or null if there is no factory
     */
    public P getPresenter() {
        if (presenter != null) {
            return presenter;
        }
        Bundle state = pendingState;
        pendingState = null;

        // presenter kept over a configuration change
        if (state != null) {
            String id = state.getString(KEY_ID);
            if (id != null) {
                synchronized (STORE) {
                    presenter = (P) STORE.get(id);
                }
                if (presenter != null) {
                    presenterId = id;
                    return presenter;
                }
            }
        }

        // new presenter
        if (presenterFactory == null) {
            return null;
        }
        presenter = presenterFactory.createPresenter();
        if (presenter != null) {
            presenterId = UUID.randomUUID().toString();
            synchronized (STORE) {
                STORE.put(presenterId, presenter);
            }
            presenter.create(state == null ? null : state.getBundle(KEY_DATA));
        }
        return presenter;
    }

    /**
     * Hands over the state saved by {@link #saveState()}. Has to be called before the presenter
     * is first used; a presenter that already exists is kept.
     */
    public void restoreState(Bundle state) {
        if (presenter == null) {
            pendingState = state;
        }
    }

    /**
     * State of the presenter to be kept in the host's saved state.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        P current = getPresenter();
        if (current != null) {
            Bundle data = new Bundle();
            current.save(data);
            bundle.putBundle(KEY_DATA, data);
            bundle.putString(KEY_ID, presenterId);
        }
        return bundle;
    }

    /**
     * The host was created around the presenter.
     * @param view the host
     * @param savedState the host's saved state
     */
    public void create(Object view, Bundle savedState) {
        P current = getPresenter();
        if (current != null) {
            current.viewCreated(view, savedState);
        }
    }

    /**
     * Attach the view to the presenter.
     */
    public void attachView(Object view) {
        P current = getPresenter();
        if (current != null) {
            current.takeView(view);
        }
    }

    /**
     * Detach the view from the presenter.
     */
    public void detachView() {
        if (presenter != null) {
            presenter.dropView();
        }
    }

    /**
     * The host is destroyed.
     * @param finished true if the host is gone for good: the presenter is destroyed; false if the
     *                 host will be created again (configuration change): the presenter is kept
     */
    public void destroy(boolean finished) {
        if (presenter == null) {
            return;
        }
        if (finished) {
            synchronized (STORE) {
                STORE.remove(presenterId);
            }
            presenter.destroy();
        } else if (presenter.view != null) {
            presenter.dropView();
        }
        presenter = null;
        presenterId = null;
    }
}
