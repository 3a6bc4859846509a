/*
 * Packages the arguments for one later call to showButtonIfEllipsized as a no-argument function
 * that can be handed off and run when needed. The boolean reference is shared with whoever created
 * it, so when invoke writes to it, both the creator and the called function see the change.
 */
package app.about

import android.widget.Button
import android.widget.TextView
import app.dialog.BaseDrawerActivity
import locus.api.objects.geoData.GeoData
import kotlin.jvm.internal.Ref

/**
 * Deferred call to showButtonIfEllipsized (GeoDataComposables.kt). The constructor used decides whether flag is
 * raised first.
 */
internal class GeoDataUpdateAction : Function0<Unit> {

    /**
     * The constructors set this only to 0 or 1, and invoke treats any non-zero value the same as
     * 1.
     */
    private val kind: Int
    private val titleView: TextView
    private val flag: Ref.BooleanRef
    private val text: String
    private val actionButton: Button
    private val geoData: GeoData
    private val callback: BaseDrawerActivity

    override fun invoke() {
        when (kind) {
            0 -> {
                flag.element = true
                showButtonIfEllipsized(titleView, flag, text, actionButton, geoData, callback)
            }

            else -> {
                showButtonIfEllipsized(titleView, flag, text, actionButton, geoData, callback)
            }
        }
    }

    constructor(
        titleView: TextView,
        flag: Ref.BooleanRef,
        text: String,
        actionButton: Button,
        geoData: GeoData,
        callback: BaseDrawerActivity
    ) {
        this.kind = 1
        this.titleView = titleView
        this.flag = flag
        this.text = text
        this.actionButton = actionButton
        this.geoData = geoData
        this.callback = callback
    }

    /**
     * Differs from the constructor above only in taking flag before titleView, so the argument
     * order at the call site chooses kind; swapping the first two arguments changes what invoke
     * does.
     */
    constructor(
        flag: Ref.BooleanRef,
        titleView: TextView,
        text: String,
        actionButton: Button,
        geoData: GeoData,
        callback: BaseDrawerActivity
    ) {
        this.kind = 0
        this.flag = flag
        this.titleView = titleView
        this.text = text
        this.actionButton = actionButton
        this.geoData = geoData
        this.callback = callback
    }
}
