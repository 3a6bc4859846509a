package com.dradenia.locus.basic.features.search.onlineDradenia

import android.widget.CompoundButton
import app.locus.background.PaidStorage

/**
 * Listener that stores state of the "use location" checkbox.
 */
internal object UseLocationListener : CompoundButton.OnCheckedChangeListener {

    /**
     * Persists immediately under the key onSearch reads, so the choice applies to the next search.
     * The object is stateless, so one instance serves every checkbox.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // apply new value
        PaidStorage.prim.putPref(isChecked, "KEY_B_ADDRESS_ONLINE_USE_LOCATION")
    }
}
