package ntrip.ui

/** The fragment's owner producer (cases 28 and 29) under its compiled short name. */
typealias m0_2 = ViewModelSupplier
