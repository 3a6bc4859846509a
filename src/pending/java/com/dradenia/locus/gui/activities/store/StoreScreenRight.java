/*
 * Shows the store's browsable tree of server items in the right pane of a dual screen, starting
 * from the root item the host activity supplies on attach. showItem is the single entry point. A
 * folder whose list is empty is fetched from the server, a folder with items becomes a clickable
 * grid, and a product triggers a detail request. navigateBack finds the current item's parent by a
 * depth-first search from the root. The fields loadingSwitcher, container and currentItem are
 * shared state, and showItem does nothing until createView2 has set loadingSwitcher.
 */
package com.dradenia.locus.gui.activities.store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dradenia.locus.api.server.ServerData;
import com.dradenia.locus.api.server.items.ServerFile;
import com.dradenia.locus.api.server.items.ServerFolder;
import com.dradenia.locus.api.server.items.ServerItem;
import com.dradenia.locus.api.server.items.StoreProduct;
import com.dradenia.locus.gui.custom.ListLoadingSwitcher;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;
import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

public class StoreScreenRight extends DualScreenRight {

    private static final String TAG = StoreScreenRight.class.getSimpleName();

    /**
     * Stays null until createView2 runs, so showItem only logs and returns if called before the
     * view exists.
     */
    ListLoadingSwitcher loadingSwitcher;

    private LinearLayout container;

    /**
     * Taken from the host activity in onAttach and may be null, in which case showItem shows the
     * internet-connection message instead of content.
     */
    private ServerItem rootItem;
    private ServerItem currentItem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a StoreActivity or this cast throws ClassCastException.
        rootItem = ((StoreActivity) activity).getStoreData(this);
        // Either way currentItem starts at the root, or null when no store data is available yet.
        if (rootItem != null) {
            currentItem = rootItem;
        } else {
            currentItem = null;
        }
    }

    @Override
    protected final View createView2(LayoutInflater inflater, ViewGroup container) {
        // set view
        View v = inflater.inflate(R.layout.view_loading_switcher_linear_layout,
                container, false);

        // The switcher wraps the inflated view and flips between loading, message and content
        // states around the inner container.
        loadingSwitcher = new ListLoadingSwitcher(v, R.id.linear_layout_container);
        this.container = (LinearLayout) v.findViewById(R.id.linear_layout_container);
        this.container.setPadding(0, 0, 0, 0);

        // fill view items
        showItem(currentItem);

        return v;
    }

    @Override
    public final boolean navigateBack() {
        // Compares by reference, so only the exact root instance counts as the top level.
        if (currentItem == rootItem) {
            // already at root, nothing to go back to
            return false;
        }

        // find parent
        ServerItem parentItem = findParent(rootItem, currentItem);
        // The search returns null when the current item is not reachable below the root, for
        // example if the root is not a folder, so the view falls back to the root and still
        // reports the back press as handled.
        if (parentItem != null) {
            showItem(parentItem);
        } else {
            showItem(rootItem);
        }

        return true;
    }

    /**
     * Depth-first search by reference identity that returns the folder directly holding target.
     * Example: root folder A holds folder B, which holds product P. Calling findParent(A, P)
     * checks B against P, recurses into B, finds P there and returns B.
     */
    private ServerItem findParent(ServerItem current, ServerItem target) {
        if (current instanceof ServerFolder) {
            ServerFolder currentFolder = (ServerFolder) current;

            ServerItem item;
            ServerFolder folder;
            // The size is read once before looping, so the folder's list must not change during
            // the search.
            for (int i = 0, ie = currentFolder.items.size(); i < ie; i++) {
                item = (ServerItem) currentFolder.items.get(i);
                if (item == target) {
                    return current;
                }

                if (item instanceof ServerFolder) {
                    folder = (ServerFolder) item;
                    ServerItem parent = findParent(folder, target);
                    if (parent != null) {
                        return parent;
                    }
                }
            }
        }
        // Reached when current is not a folder or when target is not found anywhere beneath it.
        return null;
    }

    private void showItem(ServerItem item) {
        // Guards calls made from onAttach-time state before createView2 has built the switcher.
        if (loadingSwitcher == null) {
            Logger.d(TAG, "createView(), view not yet ready!");
            return;
        }

        // check item
        if (item == null) {
            // currentItem is left unchanged on a null item, so navigation state still refers to
            // the last shown item.
            loadingSwitcher.showMessage(null, false, getString(R.string.problem_with_internet_connection));
            return;
        }
        // Loading is shown first. The grid path replaces it through showView, while the request
        // paths leave it visible until their listeners act. Any other item type leaves it showing.
        loadingSwitcher.showLoading();

        // store current item
        this.currentItem = item;

        if (item instanceof ServerFolder) {
            ServerFolder folder = (ServerFolder) item;
            // An empty item list is treated as not yet downloaded, so the folder contents are
            // requested, with this fragment handed to the listener.
            if (folder.items.size() == 0) {
                // request content of folder
                ServerData.getInstance().requestFolder(
                        new CategoryLoadListener(this), folder.id);
            } else {
                if (folder.items.size() == 0) {
                    loadingSwitcher.showMessage(null, false, "TEXT: no data");
                } else {
                    // show content of folder
                    GridView gv = (GridView) View.inflate(dualActivity, R.layout.store_grid_list, null);
                    // The grid adapter and the click listener both get the same folder, so click
                    // positions map onto folder.items.
                    gv.setAdapter(new StoreGridAdapter(dualActivity, folder.items));
                    gv.setOnItemClickListener(new ItemClickListener(this, folder));
                    showView(gv);
                }
            }
        } else if (item instanceof StoreProduct) {
            StoreProduct product = (StoreProduct) item;
            // Product details always come from the server, and the response goes to
            // ProductLoadListener, which holds this fragment.
            ServerData.getInstance().requestItemDetail(new ProductLoadListener(this), product.id);
        }
    }

    // shows the detail screen of a loaded item
    void showItemDetail(ServerFile file) {
        showView(StoreItemDetail.createView(dualActivity, file));
    }

    /**
     * Unbinds the container's previous children before adding the new full-size view, then
     * switches the loading switcher to its content state.
     */
    private void showView(View v) {
        // remove previous content
        CustomActivity.unbindViewGroupReferences2(container);

        // create new content
        container.addView(v,
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        loadingSwitcher.showContent(null, false);
    }

}
