package app.values

/**
 * A computation mode the routing source does not offer. An Exception (unlike NotImplementedError),
 * so the source's own error handling catches it and reports its generic error.
 */
class UnsupportedModeException(
    /** Code of the unsupported mode, 0 when not told. */
    @JvmField val mode: Int,
) : UnsupportedOperationException("Unsupported computation mode ($mode)")
