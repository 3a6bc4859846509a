package app.lorlevik.settings

/** One choice of an [EnumSetting]: its stored value and shown text. */
typealias EnumOption = EnumValue
