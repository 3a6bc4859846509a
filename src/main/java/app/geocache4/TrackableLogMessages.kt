package app.geocache4

import androidx.compose.ui.text.font.FontWeight
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.ui6.appendStyled
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

/**
 * Appends the message of a trackable log that failed to publish: "Problem with log of" and the
 * trackable's name in bold, and with [extendInfo] a second paragraph with the trackable's code
 * and the type of the log (its label, or its id when it is no known type).
 */
fun TextBuilder.getErrorLogMessage(extendInfo: Boolean, log: TrackableLog) {
    append("Problem with log of ")
    appendStyled(log.b, fontWeight = FontWeight.Bold)
    if (extendInfo) {
        append("\n\n${log.a}, ")
        val type = GcaTrackableLogType.entries.firstOrNull { it.gcApiId == log.f }
        if (type != null) {
            append(AnnotatedText(type.label), "")
        } else {
            append(log.f.toString())
        }
    }
}
