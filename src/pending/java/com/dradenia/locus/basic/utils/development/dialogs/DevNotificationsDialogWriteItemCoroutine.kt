/*
 * Runs a two-step suspend state machine that asks the dialog's use case to insert an HGT download
 * notification, then hands the returned value to the target given at construction. create makes a
 * fresh copy for each run. The typed invoke starts that copy with a unit result, and invokeSuspend
 * drives it. Only state and savedShape carry data across the suspension. State 0 builds and
 * inserts the item, and state 1 finishes after a resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.locus.basic.utils.development.dialogs

import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadHgt
import kotlin.jvm.functions.Function2 as addChildrenForAccessibility
import o.getAccessibilityPaneTitle
import o.getFitsSystemWindows
import kotlin.Unit
import kotlin.coroutines.Continuation as setAllowedHandwritingDelegatorPackage
import o.setElegantTextHeight
import o.setItemImageShape
import kotlin.coroutines.jvm.internal.SuspendLambda as setWillNotDraw

/**
 * Inserts the HGT download notification and stores the result into [shape].
 */
@Suppress("UNCHECKED_CAST")
internal class DevNotificationsDialogWriteItemCoroutine(
    internal val shape: setItemImageShape<Int>,
    internal val dialog: DevNotificationsDialog,
    continuation: setAllowedHandwritingDelegatorPackage<in DevNotificationsDialogWriteItemCoroutine>?
) : setWillNotDraw(2, continuation as setAllowedHandwritingDelegatorPackage<Any?>?), addChildrenForAccessibility<Any?, Any?, Any?> {

    // current step of the coroutine
    internal var state = 0

    // target kept over the suspension point
    internal var savedShape: Any? = null

    fun RemoteActionCompatParcelizer(
        scope: setElegantTextHeight,
        continuation: setAllowedHandwritingDelegatorPackage<in Unit>
    ): Any? {
        // Builds a new instance bound to the caller's continuation and runs its first step at
        // once. The return value is either Unit or the suspension marker, which tells the caller
        // that completion will come later.
        return (create(scope, continuation) as DevNotificationsDialogWriteItemCoroutine)
            .invokeSuspend(Result.success(Unit))
    }

    override fun create(
        value: Any?,
        completion: setAllowedHandwritingDelegatorPackage<*>
    ): setAllowedHandwritingDelegatorPackage<Unit> {
        // Copies shape and dialog into a new instance whose state starts at 0. This keeps each
        // run's progress apart from the template instance handed to launch.
        return DevNotificationsDialogWriteItemCoroutine(shape, dialog,
            completion as setAllowedHandwritingDelegatorPackage<in DevNotificationsDialogWriteItemCoroutine>)
            as setAllowedHandwritingDelegatorPackage<Unit>
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return RemoteActionCompatParcelizer(scope as setElegantTextHeight,
            continuation as setAllowedHandwritingDelegatorPackage<in Unit>)
    }

    /**
     * If the insert completes without suspending, the else branch takes its result as value and
     * falls through to store it. If the insert suspends, the marker is returned, and a later call
     * with state 1 takes the target from savedShape and the value from the resume result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var value = result.value
        val suspended = getFitsSystemWindows.AudioAttributesCompatParcelizer()
        val current = state
        val target: setItemImageShape<Any?>
        if (current != 0) {
            if (current != 1) {
                // Any state other than 0 or 1 means the machine was resumed without being started
                // first.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            target = savedShape as setItemImageShape<Any?>
            getAccessibilityPaneTitle.write(value)
        } else {
            getAccessibilityPaneTitle.write(value)
            target = shape as setItemImageShape<Any?>
            val addNotificationUseCases = dialog.addNotificationUseCases

            // create fake info
            val notificationInfo = ActionDownloadHgt.Companion.IconCompatParcelizer()
            // Both fields are set before the insert call because a suspended insert re-enters at
            // state 1, and that branch reads its target only from savedShape.
            savedShape = target
            state = 1
            val inserted = addNotificationUseCases.write(notificationInfo, this)
            if (inserted === suspended) {
                return suspended
            }
            value = inserted
        }
        // Both paths meet here with the insert result, so the target gets exactly one value per
        // run.
        target.IconCompatParcelizer(value)
        return Unit
    }
}
