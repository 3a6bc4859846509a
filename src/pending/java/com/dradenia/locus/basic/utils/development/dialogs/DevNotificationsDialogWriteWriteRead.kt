/*
 * Coroutine body for the store-updates entry, built as a two-argument suspend lambda bound to one
 * dialog. invoke and write make a fresh copy through create and start it with a Unit result.
 * invokeSuspend runs as a state machine: state 0 builds criteria from CheckStoreUpdatesWorker and
 * calls the dialog's addNotificationUseCases.write, and state 1 finishes after a resume. Any other
 * state throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.locus.basic.utils.development.dialogs

import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker
import o.AuthenticatorSelectionCriteria
import o.ErrorCodeUnsupportedErrorCodeException
import kotlin.jvm.functions.Function2 as addChildrenForAccessibility
import o.getAccessibilityPaneTitle
import o.getFitsSystemWindows
import kotlin.Unit
import kotlin.coroutines.Continuation as setAllowedHandwritingDelegatorPackage
import o.setElegantTextHeight
import kotlin.coroutines.jvm.internal.SuspendLambda as setWillNotDraw

/**
 * Coroutine that adds the store-updates notification created by [CheckStoreUpdatesWorker].
 */
internal class `DevNotificationsDialog$write$write$read`(
    internal val dialog: DevNotificationsDialog,
    completion: setAllowedHandwritingDelegatorPackage<in `DevNotificationsDialog$write$write$read`>?
) : setWillNotDraw(2, completion as setAllowedHandwritingDelegatorPackage<Any?>?),
    addChildrenForAccessibility<Any?, Any?, Any?> {

    // state of the coroutine
    internal var state = 0

    /**
     * Returns a new instance bound to the same dialog with state 0; value is not used.
     */
    override fun create(
        value: Any?,
        completion: setAllowedHandwritingDelegatorPackage<*>
    ): setAllowedHandwritingDelegatorPackage<Unit> {
        return `DevNotificationsDialog$write$write$read`(
            dialog,
            completion as setAllowedHandwritingDelegatorPackage<in `DevNotificationsDialog$write$write$read`>
        ) as setAllowedHandwritingDelegatorPackage<Unit>
    }

    override fun invoke(scopeArg: Any?, continuationArg: Any?): Any? {
        return write(
            scopeArg as setElegantTextHeight,
            continuationArg as setAllowedHandwritingDelegatorPackage<in Unit>
        )
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = getFitsSystemWindows.AudioAttributesCompatParcelizer()
        // State 0 is the first entry; state 1 means the continuation was resumed after the write
        // call suspended.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resume, the result passes through getAccessibilityPaneTitle.write and the body
            // then ends with Unit.
            getAccessibilityPaneTitle.write(result)
        } else {
            getAccessibilityPaneTitle.write(result)
            val notificationRepo: ErrorCodeUnsupportedErrorCodeException =
                dialog.addNotificationUseCases

            // notify
            val criteria: AuthenticatorSelectionCriteria =
                CheckStoreUpdatesWorker.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(5)
            // Set before the call, so that a later resume of this continuation takes the state-1
            // branch instead of building and sending the criteria again.
            state = 1
            // A return identical to the marker read at entry means the call suspended, and that
            // marker is passed up unchanged; any other return completes at once.
            if (notificationRepo.write(criteria, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }

    fun write(
        scope: setElegantTextHeight,
        completion: setAllowedHandwritingDelegatorPackage<in Unit>
    ): Any? {
        // Runs a new copy, not this object, with Result.success(Unit) as its first input.
        return (create(scope, completion) as `DevNotificationsDialog$write$write$read`)
            .invokeSuspend(Result.success(Unit))
    }
}
