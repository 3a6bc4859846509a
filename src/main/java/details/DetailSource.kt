package details

/**
 * The point panel's source of a detail: its point ([app.wrapper.MultiTypeHolder.item]) and the
 * activity that shows it ([app.wrapper.MultiTypeHolder.host]), the holder that the point panel's
 * actions (PointMenuAction and the guide button) read.
 */
typealias DetailSource = app.wrapper.MultiTypeHolder
