/*
 * Immutable paging descriptor for search results. It holds the page number, the page size, the
 * last page and the total service count. Equality, hashing and the text form all use all four
 * fields.
 */
package search2;

import v1.HashUtils;

import app.dispatch20.PathUtils;

import pointer.PointerUtils;

public final class WslSearchResultPage {
  public final int page;
  public final int size;
  public final int lastPage;
  public final int numberAllServices;

  public WslSearchResultPage(int page, int size, int lastPage, int numberAllServices) {
    this.page = page;
    this.size = size;
    this.lastPage = lastPage;
    this.numberAllServices = numberAllServices;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof WslSearchResultPage)) {
      return false;
    }
    WslSearchResultPage  o = (WslSearchResultPage) object;
    // Fields are compared in declaration order, and the first difference returns false.
    if (this.page != o.page) {
      return false;
    }
    if (this.size != o.size) {
      return false;
    }
    if (this.lastPage != o.lastPage) {
      return false;
    }
    return this.numberAllServices == o.numberAllServices;
  }

  @Override
  public final int hashCode() {
    // The page hash is multiplied by 31 and passed through two HashUtils.combine steps, with size
    // and then lastPage, before numberAllServices is added.
    return Integer.hashCode(this.numberAllServices)
      + HashUtils.combine(
        this.lastPage,
        HashUtils.combine(
          this.size,
          Integer.hashCode(this.page) * 31,
          31
        ),
        31
      );
  }

  @Override
  public final String toString() {
    // The helper writes the prefix and the first two values up to ", lastPage="; appendAndClose
    // then adds lastPage, the numberAllServices label and value, and the closing parenthesis.
    StringBuilder sb = PointerUtils.builderWithTwoInts(this.page, this.size, "WslSearchResultPage(page=", ", size=", ", lastPage=");
    return PathUtils.appendAndClose(this.lastPage, this.numberAllServices, ", numberAllServices=", ")", sb);
  }
}
