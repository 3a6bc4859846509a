package math

/**
 * Matrix operations writing into a caller-supplied result matrix, so that a filter can reuse its
 * buffers on every step.
 */
object MatrixMath {

    /**
     * c = a * b. [c] must not be [a] or [b].
     */
    @JvmStatic
    fun multiply(a: Matrix, b: Matrix, c: Matrix) {
        require(a.cols == b.rows && c.rows == a.rows && c.cols == b.cols) { "Matrix sizes do not match" }
        for (row in 0 until c.rows) {
            for (col in 0 until c.cols) {
                var sum = 0.0
                for (k in 0 until a.cols) {
                    sum += a.data[row][k] * b.data[k][col]
                }
                c.data[row][col] = sum
            }
        }
    }

    /**
     * c = a * transpose(b). [c] must not be [a] or [b].
     */
    @JvmStatic
    fun multiplyByTransposeOfB(a: Matrix, b: Matrix, c: Matrix) {
        require(a.cols == b.cols && c.rows == a.rows && c.cols == b.rows) { "Matrix sizes do not match" }
        for (row in 0 until c.rows) {
            for (col in 0 until c.cols) {
                var sum = 0.0
                for (k in 0 until a.cols) {
                    sum += a.data[row][k] * b.data[col][k]
                }
                c.data[row][col] = sum
            }
        }
    }

    /**
     * c = a + b, entry by entry; [c] may be [a] or [b].
     */
    @JvmStatic
    fun add(a: Matrix, b: Matrix, c: Matrix) {
        require(a.rows == b.rows && a.cols == b.cols && c.rows == a.rows && c.cols == a.cols) {
            "Matrix sizes do not match"
        }
        for (row in 0 until a.rows) {
            for (col in 0 until a.cols) {
                c.data[row][col] = a.data[row][col] + b.data[row][col]
            }
        }
    }
}
