package app.settings

import app.dispatch3.AbstractPreference
import app.values.LazyValue

/**
 * Stores [newValue] in the preference that a lazily built settings value holds (the NTRIP
 * channels of ntrip.DataChannels hold their preferences so; channelB's is handed to PrefHelper as
 * a preference the same way). Builds the preference on first use.
 * @return true when the stored value changed
 */
fun LazyValue.set(newValue: Any?): Boolean = (value as AbstractPreference).set(newValue)
