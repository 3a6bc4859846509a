package app.dispatch1

/** The project's merged comparator, which LogsManagerFragment imports under this package. */
typealias SortComparator = app.route.SortComparator
