package libraries

import licenses.LicenseBuilder

/**
 * Makes one entry of the about screen's library list: the entry is keyed by the library's [name]
 * and filled in by [configure] (a licence callback such as core.DispatchLambda, ui2.LicenseSetup or
 * sync.work.TaskDispatcher, each of which sets the licence, its text and the links for one case).
 * The list sorts the entries by their key (about2.ComparableFieldComparator).
 */
fun LibraryInfo(name: String, configure: (LicenseBuilder) -> Any?): LicenseBuilder {
    val entry = LicenseBuilder(name)
    configure(entry)
    return entry
}
