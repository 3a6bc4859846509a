package app.address

import android.location.Address

/**
 * Stores [line] as the address line at [index] (0 = street and house number, higher indexes =
 * finer or coarser parts such as sub-localities), replacing what was there.
 */
fun Address.putAddressLine(index: Int, line: String?) {
    setAddressLine(index, line)
}
