package com.dradenia.android.library.permissions

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus as EventBusProvider
import o.Logger
import common.PermissionHelper
import common.PermissionsResult
import common.ScanFlags
import common.removeFragment
import common.showFragment

/**
 * Custom fragment that can easily be used to request specific permissions by the system.
 * This fragment works in conjunction with [PermissionsResult] event.
 */
class PermissionsFragment : Fragment() {

    /**
     * Permission request code received from the outside.
     */
    private var requestCode = 0

    /**
     * All permissions requested to be verified.
     */
    private var permissions: Array<String> = emptyArray()

    /**
     * Subset of [permissions] that are not granted and request dialog will be displayed.
     */
    private var missingPermissions: Array<String> = emptyArray()

    /**
     * Subset of [missingPermissions] that need rationale.
     */
    private var rationalePermissions: Array<String> = emptyArray()

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance is not recreated on configuration changes, so onCreate does not run
        // again and the request is not issued twice. The fields filled here are still set when the
        // result arrives.
        retainInstance = true
        // On bad arguments an event is still posted, with empty result arrays and possibly no
        // permissions, and the fragment removes itself.
        if (!loadArguments()) {
            // something is wrong, dispatch event
            dispatchResult(permissions)
            return
        }

        // verify all requested permissions are defined in the manifest
        permissions.forEach {
            // An undeclared permission throws before any event is posted, so listeners get no
            // PermissionsResult for this request.
            if (!PermissionHelper.isPermissionDeclared(requireActivity(), permission = it)) {
                throw IllegalArgumentException("Permission $it not declared in the manifest.")
            }
        }

        // get current missing permissions
        missingPermissions = permissions
                .filter { !PermissionHelper.isPermissionGranted(requireActivity(), it) }
                .toTypedArray()
        // When everything is already granted, the event is posted at once with empty rationale and
        // denied arrays.
        if (missingPermissions.isEmpty()) {
            // all permissions are granted so far, exit
            dispatchResult()
            return
        }

        // check missing permissions that really needs rationale
        rationalePermissions = missingPermissions
                .filter { ScanFlags.rationaleEnabled && shouldShowRequestPermissionRationale(it) }
                .toTypedArray()
        // The rationale list is captured before the request, so the result handler can compare it
        // with the state after the user answers.
        Logger.debug("onCreate($savedInstanceState), rationale needed for: ${rationalePermissions.contentToString()}")

        // start request to scan permissions missing, same request with or without rationale
        if (rationalePermissions.isNotEmpty()) {
            // 1357 is an internal code matched in onRequestPermissionsResult. The caller's
            // requestCode is only echoed back in the event.
            requestPermissions(missingPermissions, 1357)
        } else {
            requestPermissions(missingPermissions, 1357)
        }
    }

    /**
     * Verify passed arguments to the fragment.
     *
     * @return `true` if everything is ok, otherwise `false`
     */
    private fun loadArguments(): Boolean {
        // check request code
        requestCode = arguments?.getInt("extraRequestCode") ?: -1
        // The value is -1 only when there are no arguments at all. A missing key reads as 0 and
        // passes.
        if (requestCode < 0) {
            Logger.error("loadArguments(), invalid request code")
            return false
        }

        // load permissions
        permissions = arguments?.getStringArray("extraPermissions") ?: emptyArray()
        if (permissions.isEmpty()) {
            Logger.error("loadArguments(), no permissions defined, exiting")
            return false
        }

        // everything loaded ok
        return true
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // process categorized result of scan
        when (requestCode) {
            // grantResults is ignored. The grant state of each missing permission is read again,
            // and granted ones appear in neither list.
            1357 -> {
                val newRationale = mutableListOf<String>()
                val denied = mutableListOf<String>()
                val fromRationale = mutableListOf<String>()
                missingPermissions.forEach {
                    if (!PermissionHelper.isPermissionGranted(requireActivity(), it)) {
                        when {
                            // A permission that is still missing and may still show rationale is
                            // reported as rationale. Any other missing permission is reported as
                            // denied.
                            ScanFlags.rationaleEnabled && shouldShowRequestPermissionRationale(it) ->
                                // we should provide rationale to the user
                                newRationale.add(it)

                            else -> {
                                // this permission was denied, in case that
                                // the rationale was needed, mark
                                denied.add(it)
                                if (rationalePermissions.contains(it)) {
                                    fromRationale.add(it)
                                }
                            }
                        }
                    }
                }
                // The event always carries the full requested list, with only the still-missing
                // subsets split out.
                dispatchResult(newRationale.toTypedArray(), denied.toTypedArray())
            }
        }
    }

    /**
     * Method that informs [PermissionsResult] event to the outside of the fragment.
     *
     * @param rationalePermissions    subset of permissions that need rationale
     * @param deniedPermissions    subset of permissions that are denied
     */
    private fun dispatchResult(
            rationalePermissions: Array<String> = emptyArray(),
            deniedPermissions: Array<String> = emptyArray()
    ) {
        // notify listeners for the result and close the fragment
        EventBusProvider.getDefault().post(PermissionsResult(
                requestCode = requestCode,
                permissions = permissions,
                rationalePermissions = rationalePermissions,
                deniedPermissions = deniedPermissions))
        // With no activity attached the event is still posted, but the fragment is not removed.
        activity?.removeFragment(this)
    }

    companion object {

        /**
         * Launch permissions verification request.
         *
         * @param act   host activity
         * @param permissions   set of permissions to be requested
         * @param requestCode   request code to be notified back by [PermissionsResult] event
         */
        fun launch(
                act: FragmentActivity,
                permissions: Array<String>,
                requestCode: Int) {
            // create fragment
            val f = PermissionsFragment()

            // pass arguments
            f.arguments = Bundle().apply {
                // These keys must match the ones read in loadArguments.
                putInt("extraRequestCode", requestCode)
                putStringArray("extraPermissions", permissions)
            }

            // display fragment
            act.showFragment(
                    frgTag = "FRAGMENT_TAG_PERMISSIONS",
                    frg = f)
        }
    }
}
