/*
 * Looks up Throwable's public addSuppressed and getSuppressed methods by reflection once, when the
 * object is first used. Either value stays null if no matching method is found.
 */
package mk0

import java.lang.reflect.Method

object ReflectThrowable {
    /**
     * Method signature: public final void addSuppressed(Throwable exception)
     */
    val addSuppressed: Method?

    /**
     * Method signature: public final Throwable[] getSuppressed()
     */
    val getSuppressed: Method?

    init {
        var addSuppressed: Method? = null
        var getSuppressed: Method? = null
        for (method in Throwable::class.java.methods) {
            when {
                // Only the overload taking exactly one Throwable is accepted.
                method.name == "addSuppressed" &&
                        method.parameterTypes.let { (it.size == 1) && (it[0] == Throwable::class.java) }
                    -> addSuppressed = method
                method.name == "getSuppressed"
                    -> getSuppressed = method
            }
            // The scan stops as soon as both methods have been found.
            if ((addSuppressed != null) && (getSuppressed != null)) break
        }

        this.addSuppressed = addSuppressed
        this.getSuppressed = getSuppressed
    }
}
