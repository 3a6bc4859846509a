package app.inputs

/** The setter of a [app.ui.content.CallbackMutableState] (its `component2()`), by variant. */
typealias StateSetter = app.mapoverlay.StateSetterLambda
