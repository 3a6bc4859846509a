/*
 * Adds a signature string and an isSpecial check to callable handles.
 */
package app.dispatch5

import app.util3.FunctionDescriptor

interface SignatureHolder : kotlin.jvm.internal.n_2, FunctionDescriptor, CallableHandle {
    val signature: String
    fun isSpecial(): Boolean
}
