package app.di

import bridemex.BrideMexFragmentEntryPoint
import javax.inject.Provider

/**
 * The fragment component of the track-warnings sheet, as the sheet reads it when first attached:
 * it casts its generated component to its members injector ([BrideMexFragmentEntryPoint]) and to
 * this class, then takes its dependency from [dependencyProvider] (what Hilt generates as the
 * fragment component on the singleton component [appComponent]; no annotation processing runs
 * here).
 */
class SingletonComponentImpl(@JvmField val appComponent: AppComponentImpl) : BrideMexFragmentEntryPoint {

    /** A new [BrideMexDependency] for each sheet that asks. */
    @JvmField
    val dependencyProvider: Provider<BrideMexDependency> = Provider { BrideMexDependency() }
}
