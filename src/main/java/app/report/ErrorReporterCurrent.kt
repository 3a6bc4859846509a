package app.report

import app.layout.compose.ErrorReporter

/**
 * The crash-report log that a handled failure is reported to, reached from [ErrorReporter] as its
 * callers write it (`ErrorReporter.current().report(e) { details }`, CalcAndStartAction).
 */
fun ErrorReporter.current(): CrashReporter = CrashReporter.get()
