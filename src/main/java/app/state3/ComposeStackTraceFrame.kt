/*
 * Holds one frame's group key, optional source info and group offset.
 */
package app.state3

import app.util14.AppHelpers

internal data class ComposeStackTraceFrame(val groupKey: Int, val sourceInfo: AppHelpers?, val groupOffset: Int?)
