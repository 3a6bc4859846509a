package app.share2

import app.dialog.BaseViewModelFragment
import app.form.FormFieldState
import app.geocode.AddressLookup
import kotlinx.coroutines.flow.StateFlow
import locus.api.objects.geoData.Point

// Members that ShareTextMessageFragment calls under other names than the classes write them.

/**
 * The point with the address found for the location ([AddressLookup.getFirstPoint], with the
 * coordinates in the same order as ShareLocationViewModel passes them); null when none is found.
 */
fun AddressLookup.getAddressPoint(lat: Double, lon: Double, type: Int): Point? = getFirstPoint(lat, lon, type)

/**
 * The address of [point] as [AddressLookup.formatAddress] writes it for [type] and [flags] (flags
 * 12: plain text, one line per address part).
 */
fun AddressLookup.getAddressLines(point: Point, type: Int, flags: Int): String = formatAddress(point, type, flags)

/** The field's current text, as the field holds it. */
val FormFieldState<*>.state: StateFlow<String>
    get() = textFlow

/** Sets the field's text, as an edit of the user would ([FormFieldState.onInputChanged]). */
fun FormFieldState<*>.update(text: String) = onInputChanged(text)

/** Closes the dialog of this fragment. */
fun BaseViewModelFragment<*>.closeScreen() = dismiss()
