/*
 * Wraps one of several small no-argument tasks in a single Function0 object, chosen by an integer
 * kind and fed by one integer argument and one captured object. Callers pick the constructor that
 * matches their argument order, then call invoke. invoke casts the captured object to the type its
 * kind expects and returns a Compose state, a view, a log string, or Unit after a side effect.
 * Kind 9 routes an action code to dialogs, screens or action-registry calls on the main activity.
 */
package app.compose

import android.bluetooth.BluetoothGattDescriptor
import android.os.Bundle
import android.view.View

import androidx.compose.runtime.mutableIntStateOf

import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService
import com.dradenia.locus.features.store.gui.StoreActivity


import app.actions4.ActionComponentFactory

import app.actions5.ActionSource

import app.actions7.ActionRegistry2

import app.base2.MainActivityBase

import ble.gatt.GattUtils as GattFormat

import app.collections.ArrayChecks

import app.context.AppContextHolder

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService as CustomLiveTracking

import app.listeners.PersonalTrackDialog as LiveTrackingPersonalFragment

import app.navigation.Navigator

import androidx.compose.foundation.pager.PagerState as PageState



import app.services.AppComponents



import app.store.StoreLauncher

import app.notification.NotificationsFragment

import app.taskstatus.GcOfflinizerInfoFragment



import dialogs.DialogHelper

class BoundLambda : Function0<Any?> {
    /**
     * Selects the branch of invoke; any kind without a branch makes invoke throw
     * IllegalStateException.
     */
    @JvmField
    val kind: Int
    /**
     * The integer input, which serves as a target value, view id, starting page, visible count,
     * status or action code, depending on kind.
     */
    @JvmField
    val arg: Int
    /**
     * Cast inside invoke to the type its kind needs, so a mismatched object fails with
     * ClassCastException only when invoked, not when built.
     */
    @JvmField
    val captured: Any?

    constructor(arg: Int, captured: Any?, kind: Int) {
        this.kind = kind
        this.arg = arg
        this.captured = captured
    }

    /**
     * Sets the same fields as the other constructor with the first two parameters swapped, so a
     * caller can pass the captured object first; kind stays last in both.
     */
    constructor(captured: Any?, arg: Int, kind: Int) {
        this.kind = kind
        this.captured = captured
        this.arg = arg
    }

    override fun invoke(): Any? = when (kind) {

        // picks the entry of the array that lies closest to arg
        0 -> {
            // Worked example: values [10, 4, 7] with arg 6 give distances 4, 2 and 1, so best
            // moves from 10 to 4 to 7 and the state holds 7. The strict comparison keeps the
            // earlier entry on a tie, so [5, 7] with arg 6 yields 5.
            val values = captured as IntArray
            val target = arg
            // An empty array is reported through ArrayChecks and yields null instead of a state.
            if (values.isEmpty()) {
                ArrayChecks.reportEmpty()
                null
            } else {
                var best = values[0]
                val count = values.size - 1
                // A one-element array skips the loop and returns its only value.
                if (count != 0) {
                    var bestDist = Math.abs(best - target)
                    for (k in 1..count) {
                        val candidate = values[k]
                        val dist = Math.abs(candidate - target)
                        if (bestDist > dist) {
                            best = candidate
                            bestDist = dist
                        }
                    }
                }
                // The winner is wrapped in a fresh mutable Compose int state on every call.
                mutableIntStateOf(best)
            }
        }

        // arg is used as the view id, and the lookup runs again on every invoke.
        1 -> (captured as StoreActivity).findViewById<View>(arg)

        2 -> {
            @Suppress("UNCHECKED_CAST")
            val pageCount = captured as () -> Int
            // Starts the pager at page arg with no offset; the page count is read through the
            // captured function rather than fixed here.
            PageState(arg, 0.0F, pageCount)
        }


        // shows the first arg items and hides the rest
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val items = captured as List<FolderItem>
            val visibleCount = arg
            // Example: arg 2 over four items shows items 0 and 1 and hides items 2 and 3. arg 0
            // hides all, and an arg at or past the size shows all. setVisible is called only when
            // the current value differs.
            items.forEachIndexed { pos, item ->
                if (pos < visibleCount) {
                    if (!item.visible.value) {
                        item.setVisible(true)
                    }
                } else if (item.visible.value) {
                    item.setVisible(false)
                }
            }
            Unit
        }

        // For arg 0 and captured 3 this yields "discovery status 0, 3 services"; a null capture
        // prints unknown in place of the count.
        5 -> "discovery status " + arg + ", " + ((captured as Int?) ?: "unknown") + " services"

        6 -> {
            // The characteristic that owns the descriptor is formatted by GattUtils.describe, then
            // the status is appended.
            val descriptor = captured as BluetoothGattDescriptor
            val status = arg
            "subscribe " + GattFormat.describe(descriptor.characteristic) + " status " + status
        }



        // resumes the action with the given code on the activity
        9 -> run resumeTo@{
            val source = ActionSource.SERVICE_RESUME_TO
            val action = arg
            val activity = captured as MainActivityBase
            // The result is unused, but the cast throws ClassCastException before any action runs
            // when the current components are not an ActionComponentFactory.
            AppComponents.current() as ActionComponentFactory
            // First chain: 102 returns after its registry call, 103 and 108 run their step and
            // continue, and the codes in the when run and return. Every code that does not return
            // here goes on to the second chain at the action != 100 test.
            if (action != 102) {
                if (action != 103) {
                    if (action != 108) {
                        when (action) {
                            1106 -> {
                                // Nothing happens while the service is inactive; a paused session
                                // opens the personal dialog instead of running the registry
                                // action.
                                if (!LiveTrackingDradeniaService.isActive()) {
                                    return@resumeTo Unit
                                }
                                if (LiveTrackingDradeniaService.isPaused()) {
                                    DialogHelper.showDialog(activity, LiveTrackingPersonalFragment(), "DIALOG_TAG_LIVE_TRACKING_PERSONAL")
                                    return@resumeTo Unit
                                }
                                ActionRegistry2.executeAction(10036L, activity, null, source)
                                return@resumeTo Unit
                            }
                            1107 -> {
                                if (!CustomLiveTracking.isActive()) {
                                    return@resumeTo Unit
                                }
                                ActionRegistry2.executeAction(10036L, activity, null, source)
                                return@resumeTo Unit
                            }
                            1108 -> {
                                // Unlike the other branches, this call is tagged with the
                                // NOTIFICATION source rather than SERVICE_RESUME_TO.
                                ActionRegistry2.executeAction(10314L, activity, null, ActionSource.NOTIFICATION)
                                return@resumeTo Unit
                            }
                        }
                    } else if (GcOfflinizerService.running) {
                        DialogHelper.showDialog(activity, GcOfflinizerInfoFragment(), "DIALOG_TAG_GC_OFFLINIZER_INFO")
                    }
                } else {
                    ActionRegistry2.executeAction(10014L, activity, null, source)
                }
                // Second chain: 100 opens the navigator screen, 101 opens the store and makes a
                // registry call, 105 shows notifications limited to store tasks, 110 opens the
                // store, and 111 makes a registry call. Any other code only logs a warning.
                if (action != 100) {
                    if (action != 101) {
                        if (action != 105) {
                            if (action != 110) {
                                if (action != 111) {
                                    val category = LogCategory.GENERAL
                                    // The warning is built and written only when the category's
                                    // level priority is 5 or lower. It falls back to LoggerDefault
                                    // when no logger instance is set.
                                    if (category.level.priority <= 5) {
                                        (Logger.instance ?: LoggerDefault)
                                            .w(Logger.createTag(category, null),
                                                "calledResumeTo(" + action + ", " + activity + "), unknown action", null)
                                    }
                                } else {
                                    ActionRegistry2.executeAction(10064L, activity, null, source)
                                }
                            } else {
                                StoreLauncher.open(activity)
                            }
                        } else {
                            val fragment = NotificationsFragment()
                            val bundle = Bundle()
                            bundle.putBoolean("only_store_tasks_visible", true)
                            fragment.arguments = bundle
                            DialogHelper.showFragment(fragment, activity)
                        }
                    } else {
                        StoreLauncher.open(activity)
                        // Runs against the holder's current activity rather than the captured one,
                        // and the !! throws NullPointerException when none is set.
                        ActionRegistry2.executeAction(10008L, AppContextHolder.currentActivity!!, null, source)
                    }
                } else {
                    Navigator.openScreen(activity)
                }
            } else {
                ActionRegistry2.executeAction(10004L, activity, null, source)
            }
            Unit
        }



        // Kinds 1, 2 and 4 are built by no site yet but compile; kinds 3, 7, 8, 10, 11 and the
        // layout-holder branch stand in BoundLambdaUnresolved.kt (no site builds them).
        else -> throw IllegalStateException("case $kind not written")
    }
}
