/*
 * Previews, centred in the view, how the text in the clipboard dialog's input field parses as a
 * location. Each draw re-reads etInput and shows one of three things: a no-text message, an
 * invalid-value message, or the formatted latitude and longitude. An altitude line is added when
 * the point has one and Z editing is enabled, and both lines are painted with pText and pAltitude
 * from the dialog.
 */
package com.dradenia.locus.features.locationPicker.dialogs

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import clipboard.ParseClipboardDialog
import formatting.CoordinateFormatter
import app.context.ResourceUtils
import helpers.UiViewUtils
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import presentation.PresenterView

internal class ClipboardPreviewView(
	val fragment: ParseClipboardDialog,
	activity: PresenterView
) : View(activity) {

	/**
	 * One Rect, reused by each draw to measure text height.
	 */
	var bounds = Rect()

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val text = fragment.etInput!!
		val displayText = text.text.toString()

		val settings = LogSettings.current
		if (LogHelper.toPriority(settings.level) <= 3) {
			LogWriter.debug(null, LogHelper.buildTag(0, settings.tag, StringBuilder()),
				"  onDraw: $displayText")
		}

		val primaryText: String
		var secondaryText = ""
		if (displayText.isEmpty()) {
			primaryText = ResourceUtils.getStringRes(R.string._no_text)
		} else {
			val currentLocation = ParseClipboardDialog.parseLocation(displayText)
			if (currentLocation == null) {
				primaryText = ResourceUtils.getStringRes(R.string.invalid_value)
			} else {
				primaryText = String.format("%s, %s",
					CoordinateFormatter.formatLatitude(currentLocation.latitude),
					CoordinateFormatter.formatLongitude(currentLocation.longitude))

				val z = currentLocation.altitude?.takeIf { ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true) }
				secondaryText = z?.let { UiViewUtils.getAltitudeFormatter().format(it.toDouble()) }?.toString() ?: ""
			}
		}

		// prepare values for drawing
		val halfWidth = (width / 2).toFloat()
		val halfHeight = height / 2

		// draw the text
		var bonusY = 0
		if (ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true) && !secondaryText.isBlank()) {
			val pFlavor = fragment.pAltitude
			pFlavor.getTextBounds(secondaryText, 0, secondaryText.length, bounds)
			bonusY = 24
			canvas.drawText(secondaryText,
				halfWidth,
				((bounds.bottom - bounds.top) / 2 + halfHeight + bonusY).toFloat(),
				pFlavor)
		}

		val pStrong = fragment.pText
		pStrong.getTextBounds(primaryText, 0, primaryText.length, bounds)
		val bonusY2 = (bounds.bottom - bounds.top) / 2 + halfHeight - bonusY
		canvas.drawText(primaryText,
			halfWidth,
			bonusY2.toFloat(),
			pStrong)
	}

}
