package app.strings

import java.util.UUID

/**
 * A new string that no other call returns (a random UUID), e.g. a fragment-result request key
 * that ties a listener to one opening of a dialog.
 */
fun uniqueString(): String = UUID.randomUUID().toString()
