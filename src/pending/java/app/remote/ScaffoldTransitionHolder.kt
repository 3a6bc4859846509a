/*
 * Adapts a scaffold state and two lateinit transition objects to the b1_2 interface; a() throws
 * UninitializedPropertyAccessException until scaffoldStateTransition is assigned, and d() until
 * transitionState is.
 */
package app.remote

import app.remote.b1_2
import app.remote.r1_2
import app.remote.z1_2
import androidx.compose.runtime.MutableState

class ScaffoldTransitionHolder(
    val scaffoldState: r1_2
) : b1_2 {

    lateinit var scaffoldStateTransition: v1.o1_2

    lateinit var transitionState: nc0.e_2

    override fun a(): v1.o1_2 {
        return scaffoldStateTransition
    }

    // Fully progressed once the current value equals the target value.
    override fun d(): Float {
        // A b or c of another runtime type throws ClassCastException here.
        val currentValue = ((transitionState.b as v1.x0_2).c as MutableState<Any?>).value as z1_2?
        return if (currentValue == transitionState.r()) 1f else (transitionState.b as v1.x0_2).Z.j()
    }

    override fun g(): r1_2 {
        return scaffoldState
    }
}
