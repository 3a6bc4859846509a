package fragments

/** The hash set that a collect.SetWrapper holds. */
typealias ItemSet = androidx.collection.MutableScatterSet<Any?>
