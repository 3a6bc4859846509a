package com.dradenia.brouterwrapper.service.model.config

/**
 * This enum provides names of the types of UI component handled by the parser.
 */
enum class UIComponentTypes {
    TOGGLE,
    SELECTOR,
    SLIDER,
    /**
     * JSON values must match these names exactly: NUMERIC_INPUT, not NUMERIC_INPUT_FIELD.
     */
    NUMERIC_INPUT,
}
