/*
 * Immutable pair of a service entity used as the filter and a tag set used as the sort.
 */
package search2;

import com.dradenia.android.wsLibrary.data.network.model.ServiceEntity;

public final class SearchOptions {
  public final ServiceEntity filter;
  public final TagSet sort;

  public SearchOptions(ServiceEntity filter, TagSet sort) {
    this.filter = filter;
    this.sort = sort;
  }
}
