package app.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import androidx.activity.result.contract.ActivityResultContract
import app.context.AppContextHolder
import geocoding.AddressConverter
import locus.api.objects.geoData.Point

/**
 * Result contracts of [ContactPickerFragment].
 */
object ContactPickerContract {

    /**
     * Picks one contact in the system contact picker (Android 17 and up, see
     * app.config.AppFlags.useSystemPicker) and returns the place of its postal address, or null
     * when nothing was picked or the address can't be located.
     */
    class RequestContact : ActivityResultContract<Unit, Point?>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            // The same request as the picker that SuspendAction case 25 launches: only contacts
            // that have a postal address are offered, and only the address is handed back.
            val intent = Intent(ACTION_PICK_CONTACTS)
            intent.putStringArrayListExtra(EXTRA_REQUESTED_DATA_FIELDS, arrayListOf(POSTAL_ADDRESS_ITEM_TYPE))
            intent.putExtra(EXTRA_MATCH_ALL_DATA_FIELDS, true)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Point? {
            val session = intent?.data
            if (resultCode != Activity.RESULT_OK || session == null) {
                return null
            }
            val context = AppContextHolder.app
            // The session URI lists the picked data rows (ContactsContract.Data columns); data1 is
            // the formatted postal address. It takes no selection.
            val address = context.contentResolver.query(session, arrayOf("data1"), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
            if (address.isNullOrBlank() || !Geocoder.isPresent()) {
                return null
            }
            // As the in-app list does it (BackgroundTask case 22): the first geocoder match of the
            // address, turned into a point.
            val found: List<Address>? = try {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocationName(address, 1)
            } catch (e: Exception) {
                null
            }
            val first = found?.firstOrNull() ?: return null
            return AddressConverter.toPoint(first)
        }
    }

    // android.provider.ContactsPickerSessionContract (API level 37)
    private const val ACTION_PICK_CONTACTS = "android.provider.action.PICK_CONTACTS"
    private const val EXTRA_REQUESTED_DATA_FIELDS = "android.provider.extra.PICK_CONTACTS_REQUESTED_DATA_FIELDS"
    private const val EXTRA_MATCH_ALL_DATA_FIELDS = "android.provider.extra.PICK_CONTACTS_MATCH_ALL_DATA_FIELDS"

    // ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
    private const val POSTAL_ADDRESS_ITEM_TYPE = "vnd.android.cursor.item/postal-address_v2"
}
