package svg.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.storeitems.LoadingSwitcher;

/**
 * The views of a screen made by ContainerBuilder: the root layout, the content view (the inner
 * container, or the last view of the inner layout), and the optional top app bar, loading
 * switcher, floating action button and bottom buttons panel (null when not enabled).
 */
public final class ContainerViews {

    public final ViewGroup root;
    public final View content;
    public final TopAppBarView topAppBar;
    public final LoadingSwitcher loading;
    public final FloatingActionButton fab;
    public final PanelButtons panelButtons;

    public ContainerViews(ViewGroup root, View content, TopAppBarView topAppBar, LoadingSwitcher loading,
            FloatingActionButton fab, PanelButtons panelButtons) {
        this.root = root;
        this.content = content;
        this.topAppBar = topAppBar;
        this.loading = loading;
        this.fab = fab;
        this.panelButtons = panelButtons;
    }

    /** The root layout. */
    public ViewGroup getRootView() {
        return root;
    }

    /** The content view. */
    public View getContainer() {
        return content;
    }

    /** The root layout (what a fragment or dialog shows). */
    public View getContainerView() {
        return root;
    }

    /** The content view. */
    public View getView() {
        return content;
    }

    /** The content view as a list, or null when the content is not a RecyclerView. */
    public RecyclerView getList() {
        return content instanceof RecyclerView ? (RecyclerView) content : null;
    }

    /** Same as getList. */
    public RecyclerView getRecyclerView() {
        return getList();
    }

    /** Same as getList. */
    public RecyclerView getRecycler() {
        return getList();
    }

    /** The top app bar, or null. */
    public TopAppBarView getTopBar() {
        return topAppBar;
    }

    /** The top app bar, or null. */
    public TopAppBarView getToolbar() {
        return topAppBar;
    }

    /** The loading switcher, or null. */
    public LoadingSwitcher getLoadingSwitcher() {
        return loading;
    }

    /** The loading switcher, or null. */
    public LoadingSwitcher getSwitcher() {
        return loading;
    }

    /** The buttons panel, or null. */
    public PanelButtons getButtons() {
        return panelButtons;
    }

    /** The buttons panel, or null. */
    public PanelButtons getButtonsBar() {
        return panelButtons;
    }

    /** The buttons panel, or null. */
    public PanelButtons getButtonsPanel() {
        return panelButtons;
    }

    /** The buttons panel at the bottom of the container, or null. */
    public PanelButtons getBottom() {
        return panelButtons;
    }

    /** The view of the id inside the root layout, or null. */
    public <T extends View> T findView(int id) {
        return root.findViewById(id);
    }

    /** The view of the id inside the root layout, or null. */
    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }
}
