/*
 * Adapts popup list rows for two owners chosen by constructor: a PopupMenuHelper or a theme
 * selection fragment, stored untyped in owner and recast by kind. For the helper, every row view
 * gets one display mode and a fixed single-line height. For the fragment, each row's left area
 * gets a click handler built from the row's item and the fragment. Anything the switch does not
 * single out falls back to the base adapter.
 */
package app.popup;

import android.content.Context;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import app.context.ResourceUtils;

import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

import app.locus.intents.IntentApiHelper;

import app.store.DispatchTask;

import app.themes.BaseThemeSelectionFragment;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.R;

public final class PopupListAdapter extends ListItemAdapter {
    public final Object owner;
    public final int kind;

    public PopupListAdapter(PopupMenuHelper helper, Context context, ArrayList<ListItemParams> items) {
        super(context, items);
        this.kind = 0;
        this.owner = helper;
    }

    public PopupListAdapter(ArrayList<ListItemParams> items, BaseThemeSelectionFragment fragment, Context context) {
        super(context, items);
        this.kind = 1;
        this.owner = fragment;
    }

    /**
     * Only the fragment-owned adapter replaces item setup; it binds a DispatchTask carrying the
     * item and fragment as the left-area click action instead of calling the base configuration.
     */
    @Override
    public void configureItem(ListItemView itemView, ListItemParams item, int position) {
        switch (this.kind) {
            case 1:
                itemView.getClass();
                itemView.setLeftAreaClickable((kotlin.jvm.functions.Function0) new DispatchTask(3, item, (BaseThemeSelectionFragment) this.owner));
                break;
            default:
                super.configureItem(itemView, item, position);
                break;
        }
    }

    @Override
    public void configureView(ListItemView view) {
        // For the helper, the helper's whole item list is scanned so all rows share one layout:
        // display mode 1 if any item has a non-null extra, otherwise 0.
        switch (this.kind) {
            case 0:
                view.getClass();
                Object itemWithExtra = null;
                Iterator<?> it = ((PopupMenuHelper) this.owner).items.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    Object extra = ((ListItemParams) item).extra;
                    if (extra != null) {
                        itemWithExtra = item;
                        break;
                    }
                }
                if (itemWithExtra != null) {
                    view.setDisplayMode(1);
                } else {
                    view.setDisplayMode(0);
                }
                // The height is applied the same way for both display modes, so rows stay
                // single-line sized.
                int height = ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_height);
                IntentApiHelper.setHeight(height, view);
                break;
            default:
                super.configureView(view);
                break;
        }
    }
}
