/*
 * Runs a suspend state machine that builds a notification from a fixed title and two address
 * strings, then inserts it through the dialog's use case. No target is kept. Whatever the insert
 * returns is dropped, and the run ends with Unit whether the insert finished at once or after a
 * resume. create gives each launch its own copy starting at state 0, and the typed invoke starts
 * that copy with a unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.locus.basic.utils.development.dialogs

import kotlin.jvm.functions.Function2 as addChildrenForAccessibility
import o.getAccessibilityPaneTitle
import o.getFitsSystemWindows
import kotlin.Unit
import kotlin.coroutines.Continuation as setAllowedHandwritingDelegatorPackage
import o.setElegantTextHeight
import kotlin.coroutines.jvm.internal.SuspendLambda as setWillNotDraw
import o.zzdog

@Suppress("UNCHECKED_CAST")
internal class DevNotificationsDialogWriteReadAction(
    internal val dialog: DevNotificationsDialog,
    continuation: setAllowedHandwritingDelegatorPackage<in DevNotificationsDialogWriteReadAction>?
) : setWillNotDraw(2, continuation as setAllowedHandwritingDelegatorPackage<Any?>?), addChildrenForAccessibility<Any?, Any?, Any?> {

    // current step of the coroutine
    internal var state = 0

    fun IconCompatParcelizer(
        scope: setElegantTextHeight,
        continuation: setAllowedHandwritingDelegatorPackage<in Unit>
    ): Any? {
        // Creates a copy bound to the given continuation and runs its first step right away. The
        // caller gets either Unit or the suspension marker.
        return (create(scope, continuation) as DevNotificationsDialogWriteReadAction)
            .invokeSuspend(Result.success(Unit))
    }

    override fun create(
        value: Any?,
        completion: setAllowedHandwritingDelegatorPackage<*>
    ): setAllowedHandwritingDelegatorPackage<Unit> {
        // Only the dialog is copied, because this machine keeps no other state besides its step
        // counter.
        return DevNotificationsDialogWriteReadAction(dialog,
            completion as setAllowedHandwritingDelegatorPackage<in DevNotificationsDialogWriteReadAction>)
            as setAllowedHandwritingDelegatorPackage<Unit>
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return IconCompatParcelizer(scope as setElegantTextHeight,
            continuation as setAllowedHandwritingDelegatorPackage<in Unit>)
    }

    /**
     * Unlike the HGT variant, both branches end in the same Unit return. The resumed value is
     * never read beyond the check call, so nothing survives the suspension except the step number.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = getFitsSystemWindows.AudioAttributesCompatParcelizer()
        val current = state
        if (current != 0) {
            if (current != 1) {
                // Reached only if the machine is resumed with a step other than 0 or 1, meaning it
                // was never started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            getAccessibilityPaneTitle.write(result)
        } else {
            getAccessibilityPaneTitle.write(result)
            val addNotificationUseCases = dialog.addNotificationUseCases

            // create notification data to insert
            val notificationInfo = zzdog.IconCompatParcelizer_4.AudioAttributesCompatParcelizer(
                "Locus Map for free forever!",
                "https://www.product.example/wp-content/uploads/2025/04/feat_02_.jpg",
                "https://www.product.example/classic-last-season/"
            )

            // insert it
            state = 1
            // state is set to 1 before this call, so that a resume after suspension takes the
            // first branch and simply finishes with Unit.
            if (addNotificationUseCases.write(notificationInfo, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
