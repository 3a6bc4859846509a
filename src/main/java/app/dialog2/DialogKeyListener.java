/*
 * Reads WebViewFragment's shared page cache and always returns false, so no key event is consumed.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public final class DialogKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        ArrayList pages = WebViewFragment.pageCache;

        return false;
    }
}
