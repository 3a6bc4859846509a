package o;

/**
 * What a search fragment's presenter tells its view when the search is done: the view closes its
 * host (MvpSearchFragment finishes the whole search activity, not only itself).
 */
public interface Callback {

    /** The search is over; close the host screen. */
    void onFinish();
}
