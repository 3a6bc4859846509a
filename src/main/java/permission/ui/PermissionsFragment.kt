/*
 * A fragment that requests the permissions named in its extraPermissions string-array argument and
 * reports back through a fragment result when it closes. getExtraPermissions maps those strings to
 * Permission entries and feeds the request call, the text shown while requesting, and the
 * analytics state. Finishing the request calls dismiss, which posts the result under REQUEST_TAG
 * before closing.
 */
package permission.ui

import android.os.Bundle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import capture.Permission
import app.util13.RequestPermissions

class PermissionsFragment : BaseViewModelFragment<PermissionsViewModel>() {

    private val viewModel by viewModels<PermissionsViewModel>()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        RequestPermissions(
            *getExtraPermissions().toTypedArray(),
            onFinished = { dismiss() },
        ) {
            Text(getExtraPermissions().joinToString())
        }
    }

    override fun dismiss() {
        // The bundle is empty, so listeners only learn that the screen closed, not which
        // permissions were granted.
        val bundle = Bundle().apply {}
        setFragmentResult(REQUEST_TAG, bundle)
        super.dismiss()
    }

    companion object {
        @JvmField
        val REQUEST_TAG = "REQUEST_" + PermissionsFragment::class.java.simpleName
    }

    override fun createViewModel() = viewModel

    fun getExtraPermissions(): List<Permission> {
        val ePermissionsVal = arguments?.getStringArray("extraPermissions")
        if (ePermissionsVal == null) {
            return emptyList()
        }

        // Strings matching no Permission entry are dropped, and a missing argument gives an empty
        // list. The result is recomputed on every call.
        return ePermissionsVal.mapNotNull { item ->
            Permission.entries.firstOrNull { it.permission == item }
        }
    }

    override fun getState(): AnalyticsParams = AnalyticsParams(
        screenName = "Permissions",
        screenClass = "PermissionsFragment",
        arguments = "Permissions: ${getExtraPermissions().joinToString()}"
    )
}
