package app.views

import app.storeitems.LoadingSwitcher

/**
 * Shows the loading view of this switcher ([visible]) or hides it and shows the content again, as
 * the switcher does for a loading or a finished state ([LoadingSwitcher.setState]).
 */
fun LoadingSwitcher.setVisible(visible: Boolean) {
    if (visible) {
        showLoadingDefault(false)
    } else {
        postLoadingVisibility(false)
    }
}
