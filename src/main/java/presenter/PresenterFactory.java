package presenter;

/**
 * Creates the presenter of a view.
 */
public interface PresenterFactory<P extends BasePresenter> {

    /**
     * Create a new presenter instance.
     */
    P createPresenter();
}
