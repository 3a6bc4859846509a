package listing;

import java.util.List;

/**
 * Result of a job that produces a list of items (e.g. the files an archive extraction wrote).
 * The concrete class tells how the job ended (for the extraction: completed or stopped by an
 * error), {@link #getList()} gives the items produced either way.
 */
public abstract class ListProvider<T> {

    /** The items the job produced (the list itself, not a copy). */
    public abstract List<T> getList();
}
