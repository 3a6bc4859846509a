package builders

/** [comparators.ComparatorAdapter], under the name that MultiTypeHolder imports. */
typealias ComparatorAdapter = comparators.ComparatorAdapter
