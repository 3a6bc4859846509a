package main

import androidx.fragment.app.DialogFragment
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Closes the main menu, the dialog that ActionRunner's case 12 shows as "TAG_DIALOG_MAIN_MENU".
 * Nothing happens when the menu is not open.
 */
fun MainActivityMap.hideMenu() {
    val menu = supportFragmentManager.findFragmentByTag("TAG_DIALOG_MAIN_MENU") ?: return
    if (menu is DialogFragment) {
        menu.dismissAllowingStateLoss()
    } else {
        supportFragmentManager.beginTransaction().remove(menu).commitAllowingStateLoss()
    }
}
