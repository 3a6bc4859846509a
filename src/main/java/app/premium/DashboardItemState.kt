package app.premium

import app.dialog.EventViewModel

/**
 * View model of [ExclusiveOfferFragment]: the screen shows only texts of the resources, so it
 * holds no state and sends no events of its own beyond those of [EventViewModel].
 */
class DashboardItemState : EventViewModel()
