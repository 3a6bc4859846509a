/*
 * Shows the right-hand detail pane for one WMS map in the dual-screen map manager. onAttach reads
 * the "mapUniqueId" argument, looks the map up in MapManager and, when it is found, fetches its
 * catalog info by base URL; every later step reads these two fields. onCreateView picks a view by
 * action id: 2 gives a table of the server's contact data, 51 or 52 give a RecyclerView handed to
 * WmsDetailHandler, and any other id gives an empty layout. For 51 and 52, onStart also opens an
 * action mode whose confirm item saves the map's changes and whose cancel item closes the mode and
 * refreshes the host.
 */
package com.dradenia.locus.features.mapManager.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import o.ActionMode;
import o.ContactFormatter;
import o.DetailPanel;
import o.DetailPanelState;
import o.HelpDialog;
import o.IconProvider;
import o.MapInfo;
import o.MapManager;
import o.MapProviderCatalog;
import o.MenuUtils;
import o.ShTitleView;
import o.StringResolver;
import o.Toaster;
import o.ViewUtils;
import o.ViewUtils;
import o.WmsDetailHandler;
import o.WmsInfo;
import o.WmsMap;

/**
 * Wrapper for showing WMS detail data in Locus map manager interface
 */
public class MapWmsDetail extends DualScreenRight {

    // map info
    private MapInfo mapInfo;

    // WMS map
    private WmsMap wmsMap;
    
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView and onStart, so both can rely on wmsMap and mapInfo being
        // resolved here.
        super.onAttach(activity);

        // load WMS map from arguments list
        String uniqueId = "";
        if (getArguments() != null) {
            uniqueId = getArguments().getString("mapUniqueId");
        }
        // getString returns null when the key is absent, so the id falls back to an empty string
        // just as it does when there are no arguments at all.
        if (uniqueId == null) {
            uniqueId = "";
        }
        // A missing map leaves wmsMap null, which makes onCreateView return an empty layout and
        // onStart skip the menu; a map of another type makes this cast throw ClassCastException.
        wmsMap = (WmsMap) MapManager.Companion.getInstance().getMapById(uniqueId);

        // get map's info
        if (wmsMap != null) {
            // mapInfo stays null when no map was found; it is only passed on to WmsDetailHandler.
            mapInfo = MapProviderCatalog.getInstance().
                    getInfo(wmsMap.getBaseUrl());
        }
    }

    /**
     * Main create method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (wmsMap == null) {
            return new LinearLayout(activityHost);
        }

        // Ids 51 and 52 build the same layer view; onStart tells them apart from id 2 by opening
        // the action menu for them only.
        if (getActionId() == 2) {
            return buildInfoView();
        } else if (getActionId() == 51) {
            return buildRecyclerView(inflater);
        } else if (getActionId() == 52) {
            return buildRecyclerView(inflater);
        } else {
            return new LinearLayout(activityHost);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();

        if (wmsMap == null) {
            return;
        }

        // Id 2 gets no action menu, because only the layer views have changes to confirm or
        // cancel.
        if (getActionId() == 51) {
            showActionMenu();
        } else if (getActionId() == 52) {
            showActionMenu();
        }
    }

    /**
     * Build view with basic information about current WMS map or server.
     * @return view for showing basic info about WMS server/map
     */
    private View buildInfoView() {
        if (wmsMap == null) {
            return DetailPanel.createEmpty(activityHost);
        }

        DetailPanel p = new DetailPanel() {
           // Read once when the panel is built; fillContent and createHeader both use this same
           // info object.
           final WmsInfo info = wmsMap.getInfo();

            @Override
            public void bindState(ShTitleView titleView, DetailPanelState state) {
                titleView.setVisibility(View.GONE);
                state.setImage(IconProvider.instance.getIcon(1));
                state.setText(wmsMap.getSummary());
            }

            @Override
            public void hideContent(ShTitleView titleView, TableLayout contentView) {
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void fillContent(ShTitleView titleView, TableLayout tableMain) {
                titleView.setText(StringResolver.getString(R.string.info));

                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.contact),
                        info.contactName);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.contact_address),
                        info.contactAddress);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.address),
                        info.address);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.city),
                        info.city);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.state),
                        info.state);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.post_code),
                        info.postCode);
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.country),
                        info.country);
                // phone
                if (info.phone != null) {
                    // A phone row is added only when a number exists; the row is created with the
                    // placeholder "X", and setTextRow then replaces it with the formatted number.
                    String phone = new ContactFormatter.Builder(info.phone).format();
                    Row row = addRow(activityHost, tableMain,
                            StringResolver.getString(R.string.phone), "X");
                    ViewUtils.setTextRow(row.valueView, phone, false, true);
                }
                // email
                if (info.email != null) {
                    // The email row is built the same way: placeholder first, then the formatted
                    // address.
                    String email = new ContactFormatter.Builder(info.email).email();
                    Row row = addRow(activityHost, tableMain,
                            StringResolver.getString(R.string.email), "X");
                    ViewUtils.setTextRow(row.valueView, email, false, true);
                }
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.fees),
                        info.fees);

                // The base URL comes from the map itself, not from its info, and is always the
                // last row.
                addRow(activityHost, tableMain,
                        StringResolver.getString(R.string.base_url),
                        wmsMap.getBaseUrl());
            }

            @Override
            public View createHeader(ShTitleView titleView) {
                // An empty title gives no header, so setDrawLine is never called and no title line
                // is drawn.
                if (info.getTitle().length() == 0) {
                    return null;
                }
                titleView.setDrawLine(true);
                return ViewUtils.instance.createTextView(activityHost,
                        info.getTitle(), null, "", true);
            }
        };
        return p.createView(activityHost);
    }

    /**
     * Build RecyclerView with custom layers tree for current WMS map.
     * @return RecyclerView for showing WMS layers tree
     */
    private View buildRecyclerView(LayoutInflater inflater) {
        // create view
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.view_recycler_view, null);

        // create handler
        new WmsDetailHandler(activityHost, rv, wmsMap, mapInfo);

        return rv;
    }

    /**
     * Create and show custom action menu.
     * Menu is used only for a purpose of selecting custom WMS layers.
     */
    private void showActionMenu() {
        ActionMode.Callback menuCallback = new ActionMode.Callback() {

            // refresh content on exit, unless changes were confirmed
            private boolean notifyAdapterOnDestroy = true;

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case 1:
                        // confirm operation
                        if (wmsMap.hasLayers()) {
                            // With layers chosen, confirm saves the changes, removes the map from
                            // MapManager by its base URL and closes the mode. It then clears
                            // notifyAdapterOnDestroy so that onDestroyActionMode skips its
                            // refresh.
                            wmsMap.saveChanges();
                            MapManager.Companion.getInstance().removeMap(wmsMap.getBaseUrl());
                            mode.finish();
                            notifyAdapterOnDestroy = false;

                            // show dialog about WMS map processing
                            HelpDialog.instance.show(activityHost);
                        } else {
                            // With no layers chosen, the mode stays open and a toast asks the user
                            // to choose layers.
                            Toaster.instance.showToast(R.string.wms_choose_layers,
                                    Toaster.ToastDuration.LONG);
                        }
                        return true;

                    case 2:
                        // cancel operation
                        mode.finish();
                        return true;
                }
                // Returning false leaves any other item id unhandled.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Item ids 2 and 1 must match the cases in onActionItemClicked; cancel is added
                // before confirm, and both are always shown with their text.
                MenuUtils.addItem(menu, activityHost,
                        2, R.string.cancel, R.drawable.ic_cancel,
                        MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                MenuUtils.addItem(menu, activityHost,
                        1, R.string.confirm, R.drawable.ic_ok,
                        MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // release action mode
                activityHost.setActionMode(mode, false);

                // notify main adapter about changes
                if (notifyAdapterOnDestroy) {
                    activityHost.refreshActivity();
                    // The dual fragment's adapter is notified only when the dual-screen layout is
                    // allowed.
                    if (DualScreenFragment.isDualScreenAllowed(activityHost)) {
                        getDualFragment().notifyAdapterChanged();
                    }
                }
            }
        };

        // run action mode
        activityHost.startActionMode(menuCallback);
    }
}
