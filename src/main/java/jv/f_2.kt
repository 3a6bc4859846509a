package jv

/** The restart lambdas of compiled composables (case 9: SearchCacheGcCodeFragment.renderCacheCode). */
typealias f_2 = app.ui.compose.ComposableDispatchLambda
