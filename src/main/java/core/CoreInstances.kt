package core

import chartdata.ChartDataCache

/**
 * Objects that the core keeps one of for the whole process.
 */
object CoreInstances {

    @get:JvmName("chartDataCacheLazy")
    private val chartDataCache by lazy { ChartDataCache() }

    /** The process's chart data cache. */
    @JvmStatic
    fun getChartDataCache(): ChartDataCache = chartDataCache
}
