/*
 * Drives the map items screen: it builds a tree of map groups and files rooted at a configured
 * key, keeps the selected item and load progress, and decides which fragment or notice the
 * attached MapItemsActivity shows. Selection flows through setCurrentItem, which persists the key,
 * starts a delayed detail load for unloaded files and refreshes the view. onTakeView then renders
 * in a fixed order: running-task progress first, then a pending error, then a pending message,
 * then the group or file fragment, or else it starts the tree loader. The constructor registers
 * with the event dispatcher, and onDestroy must run to cancel the detail task and unregister.
 */
package com.dradenia.locus.basic.features.mapItems;

import actions.PresenterAction;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import async.DelayedTask;

import bus.EventDispatcher;
import bus.OnEvent;

import com.dradenia.locus.settings.AppSettings;

import content.ErrorMessage;

import dialogs.NoticeFactory;

import events.MapItemsChangedEvent;

import fragments.ActivityAction;
import fragments.ActivityMessageAction;
import fragments.MapGroupFragment;
import fragments.MapItemFragment;

import groups.MapGroupUtils;

import items.MapItemBase;
import items.MapItemFile;
import items.MapItemGroup;

import java.io.File;
import java.util.ArrayList;

import keys.MapItemKey;

import loaders.LoaderAction;

import app.storeitems.LoadingSwitcher;

import o.Logger;

import weltatra.android.locus.R;

import app.toast.ToastDuration;

import app.error.ErrorInfo;

import org.greenrobot.eventbus.ThreadMode;

import app.locus.background.PaidStorage;

import presenter.BasePresenter;

import tasks.TaskRunnable;

import threads.MainThread;

import app.context.ResourceUtils;
import app.connectivity.StringUtils;

import app.views.ViewUtils;

/**
 * Keys identify items in the tree, and findItem/searchGroup map a key string back to the group or
 * file object held under rootGroup.
 */
public class MapItemsPresenter extends BasePresenter {

    /**
     * Map item key that defines current root group.
     */
    public final MapItemKey mapKey;
    /**
     * Root group for all available map files.
     */
    public final MapItemGroup rootGroup;
    /**
     * Task that loads details of the selected map file.
     */
    public DelayedTask pendingTask;
    /**
     * Currently selected map item.
     */
    public MapItemBase currentItem;
    /**
     * File passed to this screen by the intent.
     */
    public File mapFile;

    // progress for correct refresh of screen
    public int progress = -1;

    public MapItemsPresenter() {
        // check that root map key si populated
        MapItemKey key = AppSettings.get().getMapItemsKey();
        // If settings return a key with no value, a key is built from the map items directory so
        // rootGroup always has a key to match against.
        if (key.getValue() == null) {
            key = new MapItemKey(AppSettings.get().getMapItemsDir());
        }
        mapKey = key;

        // keep root item
        rootGroup = new MapItemGroup(null, mapKey);
        // The root group is the default selection until setCurrentItem picks something else.
        currentItem = rootGroup;
        progress = -1;

        // register for events
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        // close task
        if (pendingTask != null) {
            // Cancelling first stops a detail load from reporting back to a presenter that is
            // being torn down.
            pendingTask.cancel();
        }
        pendingTask = null;

        // unregister from events
        EventDispatcher.getDefault().unregister(this);
    }

    @OnEvent(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MapItemsChangedEvent e) {
        Logger.debug("onEventBusEvent(" + e + ")");

        // search for object
        MapItemGroup group = (MapItemGroup) findItem(e.key.getValue());
        MapGroupUtils.update(group);

        // update layout
        refreshView();
    }

    // show progress for gather group data
    public static void updateProgress2(MapItemsPresenter presenter, int proc) {
        Logger.debug("updateProgress(" + proc + ")");
        if (proc == presenter.progress) {
            return;
        }

        // store progress
        presenter.progress = proc;

        // update on view if is possible
        MainThread.post(0L, new PresenterAction(presenter, 1));
    }

    @Override
    public final void onTakeView(Object view) {
        MapItemsActivity a = (MapItemsActivity) view;
        // The view may be detached; nothing is rendered until onTakeView is called again with a
        // live activity.
        if (a == null) {
            Logger.debug("onViewCreated(), view not yet ready");
            return;
        }

        // loading is still running, show its progress
        if (task != null) {
            int proc = progress;
            LoadingSwitcher switcher = a.loadingSwitcher;
            // Switches the progress bar to determinate and puts a cancel action on the fab only if
            // either was hidden, so repeated calls during loading don't reset them.
            if (!ViewUtils.isVisible(switcher.progressBar)
                    || !ViewUtils.isVisible(switcher.fab)) {
                a.loadingSwitcher.progressBar.setIndeterminate(false);
                a.loadingSwitcher.setFabAction(R.drawable.ic_cancel, new ActivityAction(a, 0));
            }
            // A progress of 0 or the initial -1 leaves the bar without a title.
            if (proc > 0) {
                LoadingSwitcher.showProgressTitle$default(a.loadingSwitcher, proc, null, 6);
            }
            return;
        }

        // first of all - check if valid data are available
        if (StringUtils.isNotEmpty(error)) {
            a.loadingSwitcher.showWarning(new ErrorMessage(error.toString()));
            a.loadingSwitcher.scheduleDelayed(ToastDuration.MEDIUM, new ActivityMessageAction(a, 1));
            // Clearing the error after showing it makes it a one-shot notice; the next onTakeView
            // falls through to the message or content.
            error = null;

        } else if (StringUtils.isNotEmpty(message)) {
            String msg = message;
            ErrorInfo notice = NoticeFactory.create(4, "MapActivityItems", msg, null);
            notice.iconRes = R.drawable.ic_content_files;
            notice.description = msg;
            a.loadingSwitcher.showResult(notice);
            a.loadingSwitcher.scheduleDelayed(ToastDuration.MEDIUM, new ActivityMessageAction(a, 0));
            // Like the error, the message is consumed so it appears only once.
            message = null;

        } else {
            // if container is already in list then show details
            if (rootGroup.children != null) {

                if (currentItem == null) {
                    a.loadingSwitcher.showWarning(new ErrorMessage(
                            "T:WFT??, error", null, 254));
                    return;
                }

                // check type
                if (currentItem instanceof MapItemGroup) {
                    // is group
                    String title = ResourceUtils.getStringRes(R.string.screen_map_items);
                    MapItemGroup group = (MapItemGroup) currentItem;
                    MapGroupFragment fragment = new MapGroupFragment();
                    Bundle args = new Bundle();
                    // The fragment receives only the key string and resolves the group itself, so
                    // the key must stay findable in this tree.
                    args.putString("group", group.key.getValue());
                    fragment.setArguments(args);
                    a.showFragment(title, fragment);

                } else if (currentItem instanceof MapItemFile) {
                    // is file
                    FragmentManager fm = a.getSupportFragmentManager();
                    View container = a.contentView;
                    Fragment f = fm.findFragmentById(container.getId());
                    // If a MapItemFragment already occupies the content container it is refreshed
                    // in place rather than replaced, which keeps its state when only details
                    // changed.
                    if (f instanceof MapItemFragment) {
                        ((MapItemFragment) f).refresh();
                    } else {
                        MapItemFile mif = (MapItemFile) currentItem;
                        String title = mif.getName();
                        MapItemFragment fragment = new MapItemFragment();
                        Bundle args = new Bundle();
                        args.putString("item", mif.key.getValue());
                        fragment.setArguments(args);
                        a.showFragment(title, fragment);
                    }
                }

                a.updateLayout();

            } else {
                // Starts the loader that fills rootGroup; once it finishes, the next onTakeView
                // finds children and shows content.
                runTask(new LoaderAction(this, 1), true, false);

            }
        }
    }

    /**
     * Method to find item in map items tree.
     * @param itemKey identifier of item
     * @return corresponding object or <code>null</code> if not found
     */
    public final MapItemBase findItem(String itemKey) {
        MapItemKey key = new MapItemKey(itemKey);
        // Wraps the string in a key so comparison uses MapItemKey equality, then searches
        // depth-first from the root.
        return searchGroup(rootGroup, key);
    }

    /**
     * Method to search for specific group.
     * @param parent group to be searched
     * @param key key to be searched
     * @return corresponding object or <code>null</code> if not found
     */
    public static MapItemBase searchGroup(MapItemGroup parent, MapItemKey key) {
        // Children are visited in list order and a group's subtree is fully searched before its
        // next sibling, so with duplicate keys the first match in that order wins; returns null
        // for a null parent or when no node matches.
        if (parent == null) {
            return null;
        }

        // first of all process itself
        if (parent.key.equals(key)) {
            return parent;
        }

        // process all children
        if (parent.children == null) {
            return null;
        }
        for (MapItemBase e : (ArrayList<MapItemBase>) parent.children) {
            if (e instanceof MapItemFile) {
                MapItemFile temp = (MapItemFile) e;
                if (temp.key.equals(key)) {
                    return temp;
                }
            } else if (e instanceof MapItemGroup) {
                MapItemGroup temp = (MapItemGroup) e;
                if (temp.key.equals(key)) {
                    return temp;
                } else {
                    // The recursive call recompares temp's key, which already failed here, and
                    // then descends into its children.
                    MapItemBase v = searchGroup(temp, key);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final void onViewCreated(Object view, Bundle bundle) {
        MapItemsActivity a = (MapItemsActivity) view;

        // get data from intent
        String extraString = a.getIntent().getStringExtra("file");

        // A missing or empty "file" extra leaves mapFile null.
        if (StringUtils.isNotEmpty(extraString)) {
            mapFile = new File(extraString);
        }
    }

    public final void setCurrentItem(MapItemBase mib) {
        // Passing null resets the selection to the root group rather than clearing it, so
        // currentItem is never null after this call.
        if (mib != null) {
            currentItem = mib;
        } else {
            currentItem = rootGroup;
        }

        // store last selected item
        String itemKey = currentItem.key.getValue();
        // The selected key is saved under KEY_S_MAP_ITEMS_LAST_FILE; an empty key is stored as an
        // empty string rather than skipped, overwriting any earlier value.
        if (StringUtils.isNotEmpty(itemKey)) {
            PaidStorage.prim.putPref(itemKey,
                    "KEY_S_MAP_ITEMS_LAST_FILE");
        } else {
            PaidStorage.prim.putPref("",
                    "KEY_S_MAP_ITEMS_LAST_FILE");
        }

        if (currentItem instanceof MapItemFile) {
            MapItemFile mif = (MapItemFile) currentItem;

            // load details if needed
            if (!mif.loaded) {
                // Only one detail load runs at a time: selecting another unloaded file cancels the
                // previous task before starting a new one.
                if (pendingTask != null) {
                    pendingTask.cancel();
                }
                pendingTask = null;
                TaskRunnable loader = new TaskRunnable(4, this, mif);
                pendingTask = new DelayedTask(loader, null);
                pendingTask.start();
            }
        }

        refreshView();
    }
}
