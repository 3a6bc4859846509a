/*
 * Value holder for one page of search results: paging details plus the service list. Equality,
 * hashing and the text form are built from both fields.
 */
package search2;

import java.util.ArrayList;

public final class SearchResponse2 {
  public final WslSearchResultPage paging;
  public final ArrayList services;

  public SearchResponse2(WslSearchResultPage paging, ArrayList services) {
    this.paging = paging;
    this.services = services;
  }

  @Override
  public final boolean equals(Object object) {
    if (this != object) {
      if (object instanceof SearchResponse2) {
        SearchResponse2 o = (SearchResponse2) object;
        // Both fields are dereferenced directly, so equals and hashCode need them to be non-null.
        if (this.paging.equals(o.paging) && this.services.equals(o.services)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Paging hash times 31 plus the services hash, matching the fields that equals compares.
    return this.services.hashCode()
      + (this.paging.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return "SearchResponseEntity(paging=" + this.paging + ", services=" + this.services + ")";
  }
}
