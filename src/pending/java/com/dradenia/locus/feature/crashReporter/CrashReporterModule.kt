/*
 * Wraps a crash reporter as an app feature module and forwards each CrashReporter call to it
 * unchanged. The public no-argument constructor always supplies a DefaultCrashReporter.
 */
package com.dradenia.locus.feature.crashReporter

import com.dradenia.locus.core.MainApplication

/**
 * Crash reporter module.
 */
class CrashReporterModule private constructor(
    private val cr: CrashReporter
) : FeatureModule(), CrashReporter {

    constructor() : this(DefaultCrashReporter())

    override fun destroy(app: MainApplication) {
        cr.destroy(app)
    }

    override fun doTestCrash() {
        cr.doTestCrash()
    }

    override fun extraLog(msg: String) {
        cr.extraLog(msg)
    }

    override fun initialize(app: MainApplication) {
        cr.initialize(app)
    }

    override fun onAppStart(app: MainApplication) {
        // The base start hook runs first, then the reporter is initialized.
        super.onAppStart(app)
        initialize(app)
    }

    override fun onAppStop(app: MainApplication) {
        // The base stop hook runs before the reporter is destroyed, the reverse of the start
        // order.
        super.onAppStop(app)
        destroy(app)
    }

    override fun report(title: String, text: String, callback: ((CrashReporter.Result) -> Unit)?) {
        cr.report(title, text, callback)
    }

    override fun report(e: Throwable, callback: ((CrashReporter.Result) -> Unit)?) {
        cr.report(e, callback)
    }

    override fun showBugForm() {
        cr.showBugForm()
    }
}
