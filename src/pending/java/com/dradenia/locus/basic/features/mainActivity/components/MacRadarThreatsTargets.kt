/*
 * Draws one filled and outlined arc per radar target, placed further down the canvas the larger
 * the target's IconCompatParcelizer() value, and draws nothing unless tracking. MacRadarThreats
 * passes an instance as the canvas draw lambda, and invoke only forwards to draw.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import o.BaseRequestDelegate
import o.HttpException
import o.UserDataResponseBuilder
import o._complete
import kotlin.jvm.functions.Function1 as dBp
import kotlin.jvm.internal.Lambda as dCe
import kotlin.Unit as dyZ
import o.escapeXml10
import o.getMarketplace
import o.getPort
import o.setRepeatMode
import o.submitReceiptVerificationFailureMetrics

/**
 * Draws radar threats as arcs placed by their distance.
 */
internal class MacRadarThreatsTargets(
    private val isTargetFound: Boolean, private val findResult: _complete
) : dCe<dyZ>(1), dBp<getMarketplace, dyZ> {

    fun draw(drawScope: getMarketplace) {
        if (!isTargetFound) return

        // Scales target values by BaseRequestDelegate.write(size) / 140; with a write() of 280 px
        // the factor is 2, so a target value of 35 is drawn at offsetY 70.
        val diameterFactor = BaseRequestDelegate.write(drawScope.`MediaBrowserCompat$ItemReceiver`()) / 140.0f
        // A 2dp stroke, turned into pixels through drawScope only when the border is drawn.
        val strokeWidth = getPort.`MediaBrowserCompat$CustomActionResultReceiver`(2.0f)

        for (target in findResult.write()) {
            val offsetY = target.IconCompatParcelizer() * diameterFactor
            // Shortening the width by 4dp and starting at 2dp leaves 2dp free at each side; the
            // height is twice read(size) and is the same for every target.
            val width = BaseRequestDelegate.read(drawScope.`MediaBrowserCompat$ItemReceiver`()) -
                    drawScope.IconCompatParcelizer(getPort.`MediaBrowserCompat$CustomActionResultReceiver`(4.0f))
            val height = BaseRequestDelegate.read(drawScope.`MediaBrowserCompat$ItemReceiver`()) * 2.0f
            val size = HttpException.RemoteActionCompatParcelizer(width, height)

            // draw fill
            val topLeftCenter = escapeXml10.write(
                drawScope.IconCompatParcelizer(getPort.`MediaBrowserCompat$CustomActionResultReceiver`(2.0f)), offsetY)
            // Fill and border take the same 0.0f, -180.0f, true, top-left and size, so the border,
            // drawn second, lies exactly on the fill's edge.
            UserDataResponseBuilder.write(drawScope, setRepeatMode.write.`MediaBrowserCompat$MediaItem`(), 0.0f,
                -180.0f, true, topLeftCenter, size, 0.0f, null, null, 0, 960, null)

            // draw border
            UserDataResponseBuilder.write(drawScope, setRepeatMode.write.read(), 0.0f, -180.0f, true,
                topLeftCenter, size, 0.0f,
                submitReceiptVerificationFailureMetrics(drawScope.IconCompatParcelizer(strokeWidth),
                    0.0f, 0, 0, null, 30, null),
                null, 0, 832, null)
        }
    }

    override fun invoke(p1: getMarketplace): dyZ {
        draw(p1)
        return dyZ
    }
}
