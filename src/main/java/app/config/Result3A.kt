/*
 * Pairs an integer 3A status with optional frame metadata as an immutable value compared field by
 * field.
 */
package app.config

import app.camera4.FrameMetadata

class Result3A {

    val status: Int
    val frameMetadata: FrameMetadata?

    constructor(status: Int, frameMetadata: FrameMetadata?) {
        this.status = status
        this.frameMetadata = frameMetadata
    }

    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once; otherwise both status and metadata must match,
        // with null metadata equal only to null.
        if (this !== other) {
            if (other is Result3A) {
                val result3A: Result3A = other
                if (this.status != result3A.status || this.frameMetadata != result3A.frameMetadata) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        val i: Int = this.status
        val frameMetadata: FrameMetadata? = this.frameMetadata
        // Status times 31 plus the metadata hash, with null metadata counting as 0; for example
        // status 2 with no metadata hashes to 62.
        return (if (frameMetadata == null) 0 else frameMetadata.hashCode()) + i * 31
    }

    override fun toString(): String {
        return "Result3A(status=Status(value=" + this.status + "), frameMetadata=" + this.frameMetadata + ")"
    }
}
