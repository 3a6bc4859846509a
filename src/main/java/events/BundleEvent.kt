package events

import android.os.Bundle

/** An event that carries the [bundle] of arguments it was sent with. */
data class BundleEvent(val bundle: Bundle)
