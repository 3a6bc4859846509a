package settings

/**
 * Settings of a device connection, as StreamConnection's three-value constructor keeps them.
 * StreamConnection reads nothing from them.
 */
class Settings
