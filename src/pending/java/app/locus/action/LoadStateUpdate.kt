/*
 * A page event holding source load states plus optional mediator states, with equality based on
 * both values.
 */
package app.locus.action

class LoadStateUpdate(
    val sourceLoadStates: PresentationEvent,
    val mediatorLoadStates: PresentationEvent?
) : PageEvent() {
    override fun equals(other: Any?) = this === other || other is LoadStateUpdate &&
            sourceLoadStates == other.sourceLoadStates &&
            mediatorLoadStates == other.mediatorLoadStates

    /**
     * A null mediator hashes as 0, which leaves 31 times the source hash.
     */
    override fun hashCode() =
        sourceLoadStates.hashCode() * 31 +
                (mediatorLoadStates?.hashCode() ?: 0)

    /**
     * The mediator line appears only when it is non-null, and trimMargin strips each line up to
     * its | marker.
     */
    override fun toString() = """PageEvent.LoadStateUpdate (
                    |   sourceLoadStates: $sourceLoadStates
                    ${mediatorLoadStates?.let { "|   mediatorLoadStates: $it\n" } ?: ""}|)
                """.trimMargin()
}
