/*
 * Immutable record pairing a session id and timestamp with free-form string key-value extras.
 */
package analytics

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String>
)
