// Not built: cases 5 and 10 of app.fragment.SuspendInvoker (the flow operators of
// app/collectors/TransformCollector.kt), moved here unchanged; no site builds a SuspendInvoker
// with label 5 or 10, and the built class throws for them.
package app.fragment

import app.collectors.TransformCollector
            5 -> (function as Flow<Any?>).collect(TransformCollector(collector, argument, 0))
            10 -> (function as Flow<Any?>).collect(TransformCollector(collector, argument, 8))
