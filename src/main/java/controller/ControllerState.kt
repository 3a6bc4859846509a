package controller

/**
 * State of the controller that owns a device connection, as StreamConnection's three-value
 * constructor keeps it in its owner field. StreamConnection reads nothing from it.
 */
class ControllerState
