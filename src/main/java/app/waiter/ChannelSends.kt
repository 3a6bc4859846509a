@file:JvmName("ChannelSends")

package app.waiter

import kotlinx.coroutines.channels.SendChannel

/**
 * Non-suspending send for Java code that feeds a channel from a callback (the listeners a
 * callbackFlow registers): Kotlin's trySend, whose JVM name Java can't call. The element is
 * dropped when the channel is full or already closed; nothing is thrown.
 * @param channel channel (or the ProducerScope of a callbackFlow)
 * @param element element to send
 * @return true if the element was added
 */
fun <E> trySendFrom(channel: SendChannel<E>, element: E): Boolean =
    channel.trySend(element).isSuccess
