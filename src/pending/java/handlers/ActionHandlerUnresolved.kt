package handlers

// The parts of ActionHandler that no site of the program builds, moved here with their lines
// unchanged: the two-argument constructor (kind 22) and cases 13 (connect-sensor item text),
// 19 and 20 (settings screen content of a navigation entry) and 22 (release of a retained state).
// Their classes (app.ui8.SettingsHolder, app.sync.RetainedState/StateOwner, app.screens.ScreenContent,
// app.navigation.NavigationEntry, AdapterDeviceItem.deviceType.descriptor(), adapter.details) stand
// nowhere in the program. This file stays out of the build; ActionHandler throws for these kinds.

import app.ui8.SettingsHolder
import app.sync.RetainedState
import app.sync.StateOwner
import app.screens.ScreenContent
import app.navigation.NavigationEntry

@Suppress("UNCHECKED_CAST", "unused")
private class ActionHandlerUnresolvedParts(val target: Any?, val kind: Int) {
    /**
     * Always builds kind 22; owner is not kept.
     */
    constructor(state: RetainedState, owner: StateOwner) : this(state, 22)

    fun invoke(param1: Any?): Any? {
        when (kind) {
            13 -> {
                val item = target as ConnectSensorItem
                val textBuilder = param1 as TextBuilder
                // The item must also be an AdapterDeviceItem, or the cast throws. The text is
                // symbol, space, label, then a new line with the adapter details.
                textBuilder.appendText((item as AdapterDeviceItem).deviceType.descriptor().symbol)
                textBuilder.appendStyled(" ")
                textBuilder.appendSpan(item.deviceType.descriptor().label)
                textBuilder.appendStyled("\n")
                textBuilder.append(item.adapter.details, "")
                return Unit
            }
            19 -> {
                val holder = target as SettingsHolder
                // The navigation entry is not used; only the holder goes into the content.
                val nav = param1 as NavigationEntry
                return ScreenContent(holder, 2)
            }
            20 -> {
                val fragment = target as SettingsCategoryId
                val scope = param1 as NavigationEntry
                return ScreenContent(fragment, 3)
            }
            22 -> {
                val state = target as RetainedState
                val t = param1 as Throwable?
                state.release(null)
                return Unit
            }
            else -> throw IllegalStateException("ActionHandler: no case $kind")
        }
    }
}
