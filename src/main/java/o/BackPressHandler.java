package o;

/**
 * Offered a back press before the default handling runs (a search fragment stepping back from
 * its results, a dialog returning from an inner page).
 */
public interface BackPressHandler {

    /**
     * @return {@code true} when the back press was consumed here, {@code false} to let the host
     * handle it (close the dialog, pop the fragment)
     */
    boolean onBackPressed();
}
