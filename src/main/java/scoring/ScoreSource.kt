package scoring

/**
 * A grid of cell states that a tally reads cell by cell (TaggedHolder.updateGrid counts states 0
 * and 2 of rows 0-1, columns 1-2).
 */
fun interface ScoreSource {

    /** The state of the cell at [row] and [column]. */
    fun stateAt(row: Int, column: Int): Int
}
