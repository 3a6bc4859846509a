/*
 * Reads the action id, item id and item name from the fragment arguments on attach, then replaces
 * a missing item id or name with an empty string in onCreate so subclasses never see null there.
 */
package app.nortarex;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;

public abstract class BaseActionFragment extends BaseTabFragment {
    public int actionId;
    public String itemId;
    public CharSequence itemName;

    public boolean isActionVisible() {
        return false;
    }

    public CharSequence getItemName() {
        return this.itemName;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseBundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which is also actionId's value when there
            // are no arguments.
            this.actionId = bundle.getInt("actionId");
            this.itemId = this.getArguments().getString("itemId");
            this.itemName = this.getArguments().getCharSequence("itemName");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.itemId == null) {
            this.itemId = "";
        }
        if (this.itemName == null) {
            this.itemName = "";
        }
    }
}
