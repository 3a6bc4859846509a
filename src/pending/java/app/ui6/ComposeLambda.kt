@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui6

import kotlinx.coroutines.launch
import app.map.state.FloatAnimationAction as TransformJob

/**
 * Several composable lambdas merged into one class; [id] selects the body that runs.
 */
class ComposeLambda(
    val id: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * The trailing id picks the branch. The Int before it is ignored.
     */
    constructor(first: Any?, second: Any?, third: Any?, unused: Int, id: Int) :
            this(id, first, second, third)

    /**
     * Each id expects its own types in first, second, third, p1 and p2. A mismatch fails with
     * ClassCastException at the casts. Every branch returns ek0.z_2.a.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (id) {
            5 -> {
                val scope = first as kotlinx.coroutines.CoroutineScope
                // from its site: TransformJob (FloatAnimationAction kind 0) takes the state and the bounds
                // untyped and casts them itself (to its Animator and AnimationTarget); RouteComposable hands
                // in its onTap and owner.
                val state = second
                val bounds = third
                // Here p1 is the zoom and p2 the pan, with no composer involved. Every call hands
                // a new TransformJob to un0.e0_2.v on scope.
                val zoom = p1 as Float
                // from its consumer: FloatAnimationAction kind 0 reads the pan as app.geometry2.Offset.
                val pan = p2 as app.geometry2.Offset
                (scope).launch(
                    kotlin.coroutines.EmptyCoroutineContext,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    TransformJob(
                        state,
                        zoom,
                        pan,
                        bounds,
                        null,
                        0
                    ) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            else -> {
                // Every other id is built by no site of the program: those cases stand in
                // ComposeLambdaUnbuiltCases.
                throw IllegalStateException("ComposeLambda id $id is built by no site")
            }
        }
    }
}
