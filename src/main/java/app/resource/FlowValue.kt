@file:Suppress("UNUSED_TYPEALIAS_PARAMETER")

package app.resource

/**
 * A load state ([IdleState], [ResourceLoading], [ResourceSuccess], [ResourceError]) under the name
 * the store screens use, with the type of the data the success holds ([T]) named for the reader;
 * the states themselves keep their data untyped ([ResourceSuccess.item]).
 */
typealias FlowValue<T> = FileItem
