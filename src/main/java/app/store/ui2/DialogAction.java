/*
 * Seven dialog button actions, each paired with the string resource used as its label and exposed
 * through res.
 */
package app.store.ui2;

import weltatra.android.locus.R;

public enum DialogAction {

    ADD(R.string.add),
    DOWNLOAD(R.string.download),
    LOGIN(R.string.login_button_login),
    PURCHASE(R.string.purchase),
    REMOVE(R.string.remove),
    SUBSCRIBE(R.string.subscribe),
    UPDATE(R.string.update);

    DialogAction(int res) {
        this.res = res;
    }

    public final int res;

}
