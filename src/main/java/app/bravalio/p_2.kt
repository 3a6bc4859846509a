package app.bravalio

/** The dialogs' composable content (case 12: the GC-code search's buttons) under its compiled short name. */
typealias p_2 = dialogs.ComposeContentLambda
