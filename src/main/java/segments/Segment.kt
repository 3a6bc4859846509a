/*
 * A segment identified only by its id, which decides equality.
 */
package segments

public data class Segment(public val id: String)
