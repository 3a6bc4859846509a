package channels

import kotlinx.coroutines.channels.ProducerScope

/** The scope of a channel producer (callbackFlow / produce) as the compiled suspend lambdas use it. */
typealias ProducerChannel = ProducerScope<Any?>
