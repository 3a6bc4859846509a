package app.activity

/**
 * In a vehicle (car, bus...).
 */
class InVehicleActivity(confidence: Int) : ActivityItem(confidence)
