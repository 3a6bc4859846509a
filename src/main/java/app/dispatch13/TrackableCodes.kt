package app.dispatch13

import locus.api.objects.geocaching.GeocachingTrackable
import java.util.Locale

/** Digits of the base-31 part of reference codes (no I, L, O, S, U). */
private const val CODE_CHARS = "0123456789ABCDEFGHJKMNPQRTVWXYZ"

/**
 * Reference code ("TB" + body) of a trackable from its numeric id [GeocachingTrackable.a], the
 * inverse of parseReferenceCode (app.ui.helpers), which the trackable DTO mapping uses to fill
 * the id: ids below 0x10000 are written in hexadecimal ("TB1", "TBFFFF"), larger ones in base 31
 * after adding 411120 (65536 gives "TBG000"). An id of 0 or less (no code known) gives "".
 */
fun trackableCode(trackable: GeocachingTrackable): String {
    val id = trackable.a
    if (id <= 0L) {
        return ""
    }
    if (id < 0x10000L) {
        return "TB" + id.toString(16).uppercase(Locale.US)
    }
    var value = id + 411120L
    val body = StringBuilder()
    while (value > 0L) {
        body.append(CODE_CHARS[(value % 31L).toInt()])
        value /= 31L
    }
    return "TB" + body.reverse().toString()
}
