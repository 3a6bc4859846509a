package selectionPoint

/**
 * Marks a screen that hosts the selection-point sheet (app.point.SelectionItemFragment) with the
 * extra segment features: the sheet shows its segment panel (track chart, recalculate button)
 * only when the hosting activity implements this interface, and fails with code 13 otherwise.
 * The route planner implements it.
 */
interface SelectionPointListener
