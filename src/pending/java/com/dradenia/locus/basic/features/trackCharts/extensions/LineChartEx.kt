/*
 * Extends LineChart so that its init swaps in LineChartRendererEx and LineChartTouchListener and
 * registers a ValueSelectedListener bound to this chart.
 */
package com.dradenia.locus.basic.features.trackCharts.extensions

import android.content.Context
import android.util.AttributeSet

import charts.ChartEventHandler
import charts.LineChartRendererEx
import charts.LineChartTouchListener

import com.github.mikephil.charting.charts.LineChart

import listeners.ValueSelectedListener

class LineChartEx @JvmOverloads constructor(
    context:
    Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {

    var onChartEventHandler: ChartEventHandler? = null

    override fun init() {
        // super.init() runs first, so the default renderer and touch listener it sets are then
        // overwritten below.
        super.init()

        mRenderer = LineChartRendererEx(this, mAnimator, mViewPortHandler)
        mChartTouchListener = LineChartTouchListener(this, mViewPortHandler.matrixTouch)

        this.setOnChartValueSelectedListener(ValueSelectedListener(this, 13))
    }
}
