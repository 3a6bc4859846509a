package math

/**
 * Dense matrix of doubles, [rows] x [cols]. [data] holds one array per row, so whole rows can be
 * swapped by exchanging the row arrays.
 */
class Matrix(
    @JvmField val rows: Int,
    @JvmField val cols: Int
) {
    @JvmField
    val data: Array<DoubleArray> = Array(rows) { DoubleArray(cols) }

    /**
     * Fills the matrix row by row with [values]: for a 2 x 1 matrix setValues(a, b) gives the column
     * (a, b).
     */
    fun setValues(vararg values: Double) {
        require(values.size == rows * cols) { "Expected ${rows * cols} values, got ${values.size}" }
        var i = 0
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                data[row][col] = values[i++]
            }
        }
    }

    /**
     * Turns this square matrix into the identity matrix.
     */
    fun setIdentity() {
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                data[row][col] = if (row == col) 1.0 else 0.0
            }
        }
    }

    /**
     * Multiplies every entry by [factor].
     */
    fun scale(factor: Double) {
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                data[row][col] *= factor
            }
        }
    }
}
