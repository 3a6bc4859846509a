/*
 * Hosts the settings dual-screen, with SettingsChooser on the left and a SettingsDetail on the
 * right. The detail gets the tapped row's Header id, title resource and icon through its arguments
 * bundle.
 */
package com.dradenia.locus.settings.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight
import o.DualScreenArgs
import o.Header

class SettingsFragment : DualScreenFragment() {

    override fun createLeftFragment(): DualScreenLeft {
        return SettingsChooser()
    }

    override fun createDetailFragment(itemSub: DualScreenArgs): Fragment {
        return createDetail(itemSub)
    }

    protected fun createDetail(itemSub: DualScreenArgs): DualScreenRight {
        val fragment = SettingsDetail()
        // This throws ClassCastException if the row's header is not a Header.
        val header = itemSub.header as Header
        val bundle = Bundle().apply {
            putInt("id", header.id)
            putInt("titleRes", header.titleRes)
            putInt("icon", header.icon)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun getPanelWidth(): Int
        {
            // width is resolved through a reflective static call
            val floatValue = try {
                // Passes 300.0f to a static method looked up by reflection. The Float it returns
                // is truncated by toInt, so 412.8 becomes 412.
                Class.forName("o.\u0408\u04cf")
                    .getMethod("\u0399", Float::class.javaPrimitiveType)
                    .invoke(null, 300.0f) as Float
            } catch (e: Throwable) {
                // Rethrows the wrapped cause, so a failure inside the invoked method surfaces as
                // its own exception rather than as InvocationTargetException.
                throw e.cause ?: e
            }
            return floatValue.toInt()
        }

    override fun getStoragePrefix(): String {
        return "SETTINGS"
    }

    companion object
}
