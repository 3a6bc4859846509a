package app.webserver

import android.location.Address
import app.core3.ContactPickerFragment
import app.geocode.AndroidGeocoder
import app.dialog.EventViewModel
import app.ui4.ElmeVioEvent
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * The launch parameters of a contact picker as BackgroundTask reads them: the request key that
 * its result (and the contacts search dialog it opens) answers to.
 */
class ContactPickerParams(val requestKey: String?)

/** The picker's parameters; its view model holds the request key it was started with. */
fun ContactPickerFragment.requireParams(): ContactPickerParams =
    ContactPickerParams(viewModel.requestKey)

/**
 * Shows a resolved contact point: the picker hands it back to its caller under the request key
 * and closes, as it does for every picked point.
 */
fun ContactPickerFragment.showPoint(point: Point) {
    returnResult(point)
}

/** Sends [event] to the screen's event flow (EventViewModel.dispatchEvent). */
fun EventViewModel.sendEvent(event: ElmeVioEvent) {
    dispatchEvent(event)
}

/**
 * Geocodes [query] (at most [limit] addresses, near [location] when one is given) into [result];
 * the contact picker resolves a contact's address this way.
 */
fun AndroidGeocoder.search(query: String, limit: Int, location: Location?, result: ArrayList<Address>) {
    geocode(query, limit, location, result)
}
