package search2;

/**
 * Immutable holder; both fields are assigned once and never checked for null.
 */
public final class SearchOptions {
  public final MapManagerViewModel filter;
  public final AuthUser sort;

  public SearchOptions(MapManagerViewModel filter, AuthUser sort) {
    this.filter = filter;
    this.sort = sort;
  }
}
