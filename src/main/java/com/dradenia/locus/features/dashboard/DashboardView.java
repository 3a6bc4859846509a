package com.dradenia.locus.features.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import weltatra.android.locus.R;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicEdit;
import app.dashboard.chart.ChartEditDialog;
import com.dradenia.locus.features.dashboard.rows.DashboardRowEdit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.actions5.ActionSource;
import app.graphics.ThemeColors;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.activity2.BaseActivity;
import app.BitmapUtils;
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChartView;
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChart;
import app.track5.RecordingActions;
import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity;
import app.dashboard5.DashboardBinder;
import app.dashboard3.DashboardItems;
import com.dradenia.locus.basic.features.dashboard.DashboardInfo;
import app.DashboardRow;
import app.DashboardSources;
import app.dashboard5.DashboardUtils;
import app.DefinitionStore;
import app.DragAndDrop;
import app.EventTracker;
import app.daynight.OnNewDataContainer;
import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import o.IconFactory;
import o.ItemAdapter;
import app.dashboard3.StartScreen2;
import app.dashboard5.DashboardFragment;
import app.dashboard5.ItemVisibility;
import o.ListItem;
import o.Logger;
import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;
import app.track5.RecordingController;
import app.track5.StopMode;
import o.RecyclerBuilder;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;
import app.container.TrackViewState;
import com.dradenia.locus.features.dashboard.items.ADashboardItemView;
import app.container.UpdateBuilder;
import o.StringResolver;
import app.TextInputScreen;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import app.ViewHelper;
import app.ViewMap;
import app.ViewUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that en/decodes dashboard boards.
 */
public class DashboardView extends Storable implements LifecycleObserver {

    /**
     * If <code>true</code>, support for modifications is enabled.
     */
    private static boolean editable;

    /**
     * Parent activity of this view.
     */
    private BaseActivity owner;

    /**
     * Dashboard model to store settings and spec.
     */
    public DashboardInfo model;

    /**
     * Container with complete dashboard.
     */
    private LinearLayout container;

    /**
     * In/Out dashboard code.
     */
    private int sourceId;

    /**
     * Top and bottom margin.
     */
    private int topMargin, bottomMargin;

    /**
     * Item views registered by their item type.
     */
    private final ViewMap<ADashboardItemView<?>> cells = new ViewMap<>();

    /**
     * Various objects for copy/paste
     */
    private com.dradenia.locus.features.dashboard.rows.DashboardRow copiedRow = null;
    private DashboardItemBasic copiedStyle = null;

    /**
     * The copied style and the copied row under the names that the menu listeners of the dashboard
     * read (RowMenuClickListener enables its paste entries by them); set together with
     * copiedStyle and copiedRow.
     */
    public DashboardItemBasic basicItem = null;
    public com.dradenia.locus.features.dashboard.rows.DashboardRow row = null;

    /**
     * Text dashboard item that is currently edited.
     */
    private DashboardItemBasicView textItem;

    /**
     * Parent activity, for the row and cell menus (app.dashboard4, MultiTypeHolder).
     */
    public BaseActivity activity;

    /**
     * Constructor.
     *
     * @param owner             parent activity
     * @param source            source File for dashboard
     * @param container         complete dashboard container
     * @param sourceId         dashboard code
     */
    public DashboardView(BaseActivity owner, File source, LinearLayout container, int sourceId) {
        // reset() runs here while owner and container are still null, so it only renews the model
        // and clears cells. The container is cleared separately below.
        this();
        this.owner = owner;
        this.activity = owner;
        ViewUtils.Companion
                .removeAllViews(container, false);
        this.container = container;
        this.sourceId = sourceId;
        // editable is static, so the most recently constructed view decides edit mode for all
        // instances.
        editable = owner instanceof DashboardEditorActivity;
        container.setOrientation(LinearLayout.VERTICAL);

        // load source data
        boolean createEmptyDashboard = false;
        // A null source neither loads nor creates anything, so the container stays empty after the
        // clear above. A missing or zero-length file, or a read error, falls back to the empty
        // layout.
        if (source != null) {
            if (source.exists() && source.length() > 0) {
                try {
                    DataReaderBigEndian data = new DataReaderBigEndian(DefinitionStore.INSTANCE.readBytes(source));
                    read(data);
                } catch (Exception e) {
                    Logger.e("DashboardView", "DashboardView(, problem with reading a dashboard", e);
                    reset();
                    createEmptyDashboard = true;
                }
            } else {
                createEmptyDashboard = true;
            }
        }

        // create empty dashboard if not loaded
        if (createEmptyDashboard) {
            // create basic structure
            addEmptyCell(createRow(-1));
            addEmptyCell(createRow(-1));
            addEmptyCell(createRow(-1));
            addEmptyCell(createRow(-1));
            addEmptyCell(createRow(-1));
        }

        // finish basics
        setBasics2();
    }

    /**
     * Constructor.
     *
     * @param owner             parent activity
     * @param sourceFile        source File for dashboard
     * @param container         complete dashboard container
     */
    public DashboardView(BaseActivity owner, File sourceFile, LinearLayout container) {
        this(owner, sourceFile, container, 0);
    }

    /**
     * Additional Constructor.
     *
     * @param sourceFile     file with dashboard data
     */
    public DashboardView(File sourceFile) throws IOException {
        this();
        // With no owner or container, readObject reads only the model. Errors from readBytes or
        // read are not caught here.
        read(new DataReaderBigEndian(DefinitionStore.INSTANCE.readBytes(sourceFile)));

        // update data
        setBasics2();
    }

    /**
     * Basic constructor.
     */
    public DashboardView() {
        reset();
    }

    /**
     * Finish basic view setups.
     */
    private void setBasics2() {
        Logger.logD("setBasics()");

        // reset margins
        this.topMargin = 0;
        this.bottomMargin = 0;

        // apply currently loaded values
        applyDashboard(UpdateBuilder.freshContainer());

        // register lifecycle observer
        if (owner != null) {
            // The owner's lifecycle then drives EventBus registration and final teardown.
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Reset current dashboard to empty content.
     */
    private void reset() {
        // create brand new model
        model = new DashboardInfo();

        // clear dynamic views
        cells.clear();

        // remove rows
        if (container != null) {
            ViewUtils.Companion
                    .removeAllViews(container, false);
        }
    }

    /**
     * Remove any loaded content from this view remove any listeners and so.
     * WARNING, this will destroy content, use it only on exit !!!
     */
    public void destroyView2() {
        // log stuff
        Logger.logD("destroyView()");
        reset();

        // disable EventBus
        EventBus.getDefault().unregister(this);
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * This is bound to ON_START, not ON_RESUME, and is paired with the unregister on ON_STOP, so
     * registration happens once per start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onResume() {
        // enable EventBus
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // disable EventBus
        EventBus.getDefault().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyView2();
    }

    /**
     * @return <code>true</code> if support for modifications is enabled
     */
    public static boolean isEditable() {
        return editable;
    }

    /**
     * Turns the edit mode of dashboard views on or off (the flag is shared by all of them), e.g.
     * off while DashboardEditorActivity draws the preview.
     */
    public static void setEditable(boolean editable) {
        DashboardView.editable = editable;
    }

    /**
     * @return internal dashboard model
     */
    public DashboardInfo getModel() {
        return model;
    }

    /**
     * @return the dashboard's information (name, author, preview, overlay settings): the model
     * that is read and written with the dashboard
     */
    public DashboardInfo getInfo() {
        return model;
    }

    /**
     * @return complete dashboard container (the rows of cells), as DashboardEditorActivity captures
     * it for the preview
     */
    public LinearLayout getContainer() {
        return container;
    }

    /**
     * Set top margin value (does not refresh margins itself)
     *
     * @param topMargin top margin
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * Set bottom margin value (does not refresh margins itself)
     *
     * @param value bottom margin
     */
    public void setBottomMargin(int value) {
        this.bottomMargin = value;
    }

    /**
     * Method which use predefined margins to set correct layout params.
     */
    public void refreshLayoutParams2() {
        // Margins apply only to containers with MarginLayoutParams. The setters above only store
        // values, so this must be called to apply them.
        ViewGroup.LayoutParams lpTemp = container.getLayoutParams();
        if (!(lpTemp instanceof ViewGroup.MarginLayoutParams)) {
            Logger.logW("DashboardView", "refreshLayoutParams(), invalid layout params:" + lpTemp);
            return;
        }

        // check top margin value
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) (lpTemp);
        // Stored margins apply only when the model enables them, otherwise they are 0.
        if (getModel().useTopMargin()) {
            lp.topMargin = topMargin;
        } else {
            lp.topMargin = 0;
        }

        // check bottom margin value
        if (getModel().useBottomMargin()) {
            lp.bottomMargin = bottomMargin;
        } else {
            lp.bottomMargin = 0;
        }

        // update container
        container.setLayoutParams(lp);
        container.invalidate();
    }

    /**
     * @return a View map with dynamic item values.
     */
    public ViewMap<ADashboardItemView<?>> getCells() {
        return cells;
    }

    /**
     * The cell views by item type, the same map as {@link #getCells()}, under the name that the
     * dashboard's holders read (MultiTypeHolder.hasItemOfType, TrackDashboardDialog).
     */
    public ViewMap<ADashboardItemView<?>> getItems() {
        return cells;
    }

    public void applyDashboard(TrackViewState statData) {
        // distribute new data to internal dynamic views
        DashboardUtils.applyItemStats(cells, statData, isEditable());
    }

    public boolean hasDynamicItems() {
        // if any cell is of correct type, return true
        int itemCount = cells.size();
        for (int i = 0; i < itemCount; i++) {
            int itemType = cells.keyAt(i);
            // Only these item types count as dynamic.
            if (itemType == 1008
                    || itemType == 1010
                    || itemType == 1011) {
                return true;
            }
        }

        return false;
    }

    /**
     * Create empty row for dashboard and add it to it.
     *
     * @param index position of the row in container, or -1 to append it
     * @return created dashboard row
     */
    public DashboardRow createRow(int index) {
        DashboardRow row = new DashboardRow(owner);
        addRow(row, index, true);
        return row;
    }

    private DashboardRow createRowFor(com.dradenia.locus.features.dashboard.rows.DashboardRow model) {
        DashboardRow row = new DashboardRow(owner);
        row.setItem(model);
        // Appends at the end with no placeholder fill, because the items follow in the stream.
        addRow(row, container.getChildCount(), false);
        return row;
    }

    private void addRow(DashboardRow row, int index, boolean addEmpties) {
        if (addEmpties) {
            fillEmptyRow(row);
        }

        if (index >= 0) {
            container.addView(row, index);
        } else {
            container.addView(row);
        }

        // add touch blocker in non-editable mode
        if (!isEditable()) {
            // Outside edit mode rows get no drop target, only the optional touch blocker.
            applyTouchBlocker(row, row.getItem().backgroundColor);
            return;
        }

        // initialize drag and drop support in editable mode
        DragAndDrop.setDropTarget(row, this::moveButtonTo2);
    }

    /**
     * Returning true consumes every touch event on the view it is set on.
     */
    private static final View.OnTouchListener blockTouchListener = (v, event) -> true;

    private void moveButtonTo2(View view, View viewContainer, float posX, float posY) {
        Logger.logW("DashboardView", "moveButtonTo(" + view + ", " + viewContainer + ", " + posX + ", " + posY + ")");

        if (!(viewContainer instanceof DashboardRow)) {
            Logger.logW("DashboardView", "moveButtonTo(), incorrect viewContainer:" + viewContainer);
            return;
        }
        if (!(view.getParent() instanceof DashboardRow)) {
            Logger.logW("DashboardView", "moveButtonTo(), incorrect parent:" + view.getParent());
            return;
        }

        DashboardRow toRow = (DashboardRow) viewContainer;
        DashboardRow fromRow = (DashboardRow) view.getParent();

        // search for belowView
        View belowView = null;
        int aboveViewLeft = -1;
        int i = 0;
        while (i < toRow.getChildCount()) {
            View testView = toRow.getChildAt(i);
            Logger.logD("DashboardView", "items " + i + ": " + testView.getLeft() + ", " + testView.getRight() +
                    ", " + (testView == view));

            // Both comparisons are strict, so a drop exactly on a child edge, or in a gap, finds
            // no child and the move is cancelled below.
            if (testView.getLeft() < posX
                    && testView.getRight() > posX) {
                belowView = testView;
                // This is the horizontal midpoint of the hit child, for example left 100 and right
                // 200 gives 150. A drop right of it inserts after that child, otherwise before it.
                aboveViewLeft = testView.getLeft() + (testView.getRight() - testView.getLeft()) / 2;
                break;
            }

            i++;
        }

        // check belowView as it is crucial
        if (belowView == null) {
            Logger.logW("DashboardView", "moveButtonTo(), incorrect belowView");
            return;
        }

        if (belowView == view) {
            // nothing to do, we are over ourselves
            return;
        }

        // remember fromIndex
        int fromIndex = fromRow.indexOfChild(view);

        // remove from old
        fromRow.removeView(view);
        // A row left without children is removed, so empty rows never stay. Within the same row
        // this cannot trigger, because the target child differs from the dragged view.
        if (fromRow.getChildCount() == 0) {
            removeRow(fromRow);
        }

        // add to new
        int toIndex = i;
        // check if we should add below or Above
        if (aboveViewLeft < posX) {
            toIndex++;
        }

        // When moving within one row, the removal above has already shifted later children left by
        // one. Example: row [A, B, C], drag A (index 0) onto the right half of C, so i = 2 and
        // toIndex = 3. After removing A the row is [B, C], so toIndex becomes 2 and A is appended.
        if (fromRow == toRow && fromIndex < toIndex) {
            // correct toIndex
            toIndex--;
        }

        // add
        addViewToRow(toRow, view, toIndex);
    }

    private void removeRow(DashboardRow row) {
        // get table row position
        int pos = indexOfRow(row);
        if (pos < 0) {
            return;
        }

        // soft remove each view from row
        for (int i = (row.getChildCount() - 1); i >= 0; i--) {
            View testView = row.getChildAt(i);
            removeItemFromRow2(row, testView);
        }

        // remove row
        container.removeViewAt(pos);
    }

    /**
     * Find index of given row in main container.
     *
     * @param row item for which we are searching
     * @return index or -1 if not in container
     */
    private int indexOfRow(DashboardRow row) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every container child is cast to DashboardRow, so the container must hold rows only.
            // writeObject and updatePreview rely on the same rule.
            if ((DashboardRow) (container.getChildAt(i)) == row) {
                return i;
            }
        }

        // return not found
        return -1;
    }

    /**
     * Index of the row view in the main container, for the row menu's insert buttons.
     */
    public int indexOfRow(DashboardRowView row) {
        return indexOfRow((DashboardRow) row);
    }

    /**
     * Add an empty cell (placeholder) into the row at the index, for the cell menu's insert buttons.
     */
    public void addPlaceholder(DashboardRowView row, int index) {
        addButton((DashboardRow) row, index);
    }

    /**
     * Index of the cell view in its row.
     */
    public int indexOf(DashboardRowView row, View view) {
        return indexOfItemInRow(view, (DashboardRow) row);
    }

    /**
     * Open the choose-item dialog for the cell of the row, for the cell menu.
     */
    public void showChooseItemDialog(DashboardRowView row, View view) {
        showChooseItemDialog((DashboardRow) row, view);
    }

    private void addEmptyCell(DashboardRow row) {
        addButton(row, -1);
    }

    private void addButton(DashboardRow row, int index) {
        // create button
        View button;
        if (isEditable()) {
            button = new ImageButton(owner);
            ((ImageButton) button).setImageBitmap(IconFactory.create(R.drawable.ic_add)
                    .setColor(ThemeColors.getAccent())
                    .toBitmap());
        } else {
            button = new View(owner);
        }

        // add view to row
        addViewToRow(row, button, index);
    }

    private void addViewToRow(DashboardRow row, View view, int index) {
        // prepare add function
        if (view instanceof ADashboardItemView) {
            ADashboardItemView itemButton = (ADashboardItemView) view;

            // register view
            cells.put(itemButton.getItemType(), itemButton);

            // add to row
            if (index >= 0) {
                row.addView(view, index);
            } else {
                row.addView(view);
            }

            // In edit mode a click opens the context menu. Outside it, clickable types dispatch to
            // notifyCellClicked and all other cells may get a touch blocker.
            if (isEditable()) {
                ViewHelper.prepareClickable(itemButton);
                view.setOnClickListener(v -> showContextMenuFor(row, view, v));
            } else if (DashboardBinder.isInRange(itemButton.getItemType())) {
                // make sure it is enabled and disable propagation
                ViewHelper.prepareClickable(itemButton);
                // Kept non-focusable but enabled so the cell itself receives the click.
                itemButton.setFocusable(false);
                itemButton.setEnabled(true);
                view.setOnClickListener(v -> notifyCellSelected(itemButton, v));
            } else {
                // view is OK and not empty, apply touch blocker
                applyTouchBlocker(view, itemButton.getItem().backgroundColor);
            }
        } else {
            // default add functionality
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            if (index >= 0) {
                row.addView(view, index, itemParams);
            } else {
                row.addView(view, itemParams);
            }

            if (isEditable()) {
                view.setOnClickListener(v -> showChooseItemDialogFrom(row, view, v));
            }
        }

        // enable drag and drop support
        if (!isEditable()) {
            return;
        }
        DragAndDrop.setDraggable(view);
    }

    public interface ItemListener {
        void onItemClick(ADashboardItemView itemButton);
    }
    private final ItemListener listener = this::notifyCellClicked;

    private void showContextMenuFor(DashboardRow row, View itemButton, View v) {
        showContextMenu(row, itemButton);
    }

    private void notifyCellSelected(ADashboardItemView itemButton, View view) {
        listener.onItemClick(itemButton);
    }

    private void showChooseItemDialogFrom(DashboardRow row, View view, View v) {
        showChooseItemDialog(row, view);
    }

    /**
     * Apply correct touch blocker on view.
     *
     * @param v View which should receive touch blocker if necessary
     * @param actionColor attached color, touches are blocked only if it is fully opaque
     */
    private void applyTouchBlocker(View v, int actionColor) {
        // if no touch blocking needs, skip method
        if (isEditable() || Color.alpha(actionColor) < 255) {
            return;
        }

        // set OnTouchListener that block touch event
        v.setOnTouchListener(blockTouchListener);
    }

    /**
     * Show context menu for current position. This method is called only if
     * editable mode is set to <code>true</code>.
     *
     * @param row       parent row
     * @param view      selected view
     */
    private void showContextMenu(DashboardRow row, View view) {
        // prepare layout
        View root = View.inflate(owner, R.layout.dashboard_item_context_menu, null);

        // create dialog
        AppDialog dialog = new DialogBuilder(owner, true)
                .setTitle(R.string.tools, R.drawable.ic_edit)
                .setCustomView(root)
                .create();

        // setup insert buttons
        GridButtonView buttonInsertLeft = (GridButtonView) root.findViewById(R.id.button_left);
        buttonInsertLeft.setTitle(StringResolver.getString(R.string.left));
        buttonInsertLeft.setIconResource(R.drawable.ic_dashboard_add_item_left);
        buttonInsertLeft.setOnClickListener(v -> insertCellBefore(row, view, dialog, v));
        GridButtonView buttonInsertRight = (GridButtonView) root.findViewById(R.id.button_right);
        buttonInsertRight.setTitle(StringResolver.getString(R.string.right));
        buttonInsertRight.setIconResource(R.drawable.ic_dashboard_add_item_right);
        buttonInsertRight.setOnClickListener(v -> insertCellAfter(row, view, dialog, v));
        GridButtonView buttonInsertAbove = (GridButtonView) root.findViewById(R.id.button_above);
        buttonInsertAbove.setTitle(StringResolver.getString(R.string.above));
        buttonInsertAbove.setIconResource(R.drawable.ic_dashboard_add_row_above);
        buttonInsertAbove.setOnClickListener(v -> insertRowAbove(row, dialog, v));
        GridButtonView buttonInsertBelove = (GridButtonView) root.findViewById(R.id.button_below);
        buttonInsertBelove.setTitle(StringResolver.getString(R.string.below));
        buttonInsertBelove.setIconResource(R.drawable.ic_dashboard_add_row_below);
        buttonInsertBelove.setOnClickListener(v -> insertRowBelow(row, dialog, v));

        // prepare data
        List<ListItem> mTempData = new ArrayList<>();
        final boolean isText = view instanceof DashboardItemBasicView;
        final boolean isChart = view instanceof DashboardItemChartView;

        // operations with column
        if (view instanceof ADashboardItemView) {
            mTempData.add(ListItem.Companion.header(
                    R.string.dashboard_cell_options));
            mTempData.add(new ListItem(DashboardOptionId.CHANGE_SOURCE, DashboardView::initChangeSourceItem));
            mTempData.add(new ListItem(DashboardOptionId.EDIT, DashboardView::initEditItem));
            if (isText) {
                mTempData.add(new ListItem(DashboardOptionId.COPY_STYLE, DashboardView::initCopyItem));
                mTempData.add(new ListItem(DashboardOptionId.PASTE_STYLE, this::initPasteItem));
            }
            mTempData.add(new ListItem(DashboardOptionId.DELETE, DashboardView::initDeleteItem));
        }

        // operations with row
        mTempData.add(ListItem.Companion.header(
                R.string.work_with_rows));
        mTempData.add(new ListItem(DashboardOptionId.EDIT_ROW, DashboardView::initEditRowItem));
        mTempData.add(new ListItem(DashboardOptionId.COPY_STYLE_ROW, DashboardView::initCopyStyleItem));
        mTempData.add(new ListItem(DashboardOptionId.PASTE_STYLE_ROW, this::initPasteStyleItem));
        mTempData.add(new ListItem(DashboardOptionId.DELETE_ROW, DashboardView::initDeleteRowItem));

        // init RecyclerBuilder
        new RecyclerBuilder(owner,
                rb -> setupMenuList(mTempData, row, view, isText, isChart, dialog, rb))
                .build(root, R.id.recycler_view_items);

        // show dialog
        dialog.show();
    }

    /**
     * Insert cell before current view.
     *
     * @param row parent row
     * @param view current view
     * @param dialog owner dialog
     */
    private void insertCellBefore(DashboardRow row, View view, AppDialog dialog, View v) {
        // get index of current view
        int index = indexOfItemInRow(view, row);

        // add button on determined position
        addButton(row, index);

        // dismiss dialog
        dialog.dismiss();
    }

    private void insertCellAfter(DashboardRow row, View view, AppDialog dialog, View v) {
        // put button on next position
        addButton(row, indexOfItemInRow(view, row) + 1);

        // dismiss dialog
        dialog.dismiss();
    }

    private void insertRowAbove(DashboardRow row, AppDialog dialog, View v) {
        // add row above
        createRow(indexOfRow(row));

        // dismiss dialog
        dialog.dismiss();
    }

    private void insertRowBelow(DashboardRow row, AppDialog dialog, View v) {
        // add row below
        createRow(indexOfRow(row) + 1);

        // dismiss dialog
        dialog.dismiss();
    }

    /**
     * Setup elements in context menu.
     *
     * @param l     list item to be updated
     * @return      unit result
     */
    private static Unit initChangeSourceItem(ListItem l) {
        l.setTitle(R.string.dashboard_change_source);
        l.setIcon(R.drawable.ic_refresh);
        return Unit.INSTANCE;
    }

    private static Unit initEditItem(ListItem l) {
        l.setTitle(R.string.edit);
        l.setIcon(R.drawable.ic_edit);
        return Unit.INSTANCE;
    }

    private static Unit initCopyItem(ListItem l) {
        l.setTitle(R.string.copy_style);
        l.setIcon(R.drawable.ic_copy);
        return Unit.INSTANCE;
    }

    private Unit initPasteItem(ListItem l) {
        l.setTitle(R.string.paste_style);
        l.setIcon(R.drawable.ic_clipboard);
        // Paste is enabled only after a style has been copied. The row variant below checks
        // copiedRow in the same way.
        l.setEnabled(copiedStyle != null);
        return Unit.INSTANCE;
    }

    private static Unit initDeleteItem(ListItem l) {
        l.setTitle(R.string.delete);
        l.setIcon(R.drawable.ic_dashboard_remove_item);
        return Unit.INSTANCE;
    }

    // row
    private static Unit initEditRowItem(ListItem l) {
        l.setTitle(R.string.edit_row);
        l.setIcon(R.drawable.ic_edit);
        return Unit.INSTANCE;
    }

    private static Unit initCopyStyleItem(ListItem l) {
        l.setTitle(R.string.copy_style);
        l.setIcon(R.drawable.ic_copy);
        return Unit.INSTANCE;
    }

    private Unit initPasteStyleItem(ListItem l) {
        l.setTitle(R.string.paste_style);
        l.setIcon(R.drawable.ic_clipboard);
        l.setEnabled(copiedRow != null);
        return Unit.INSTANCE;
    }

    private static Unit initDeleteRowItem(ListItem l) {
        l.setTitle(R.string.delete_row);
        l.setIcon(R.drawable.ic_dashboard_remove_row);
        return Unit.INSTANCE;
    }

    private Unit setupMenuList(List<ListItem> data, DashboardRow row, View view, boolean isText, boolean isChart, AppDialog dialog, RecyclerBuilder rb) {
        rb.setItems(data);
        rb.setDividers();
        rb.setCompact();
        rb.setOnItemClickListener((adapter, item, position) -> {
            handleMenuAction(row, view, isText, isChart, dialog, adapter, item, position);
            return;
        });
        return Unit.INSTANCE;
    }

    private void handleMenuAction(DashboardRow row, View view, boolean isText, boolean isChart, AppDialog dialog, ItemAdapter adapter, ListItem li, int position) {
        // ListItem ids come from DashboardOptionId, so those values must stay unique.
        int functionId = (int) li.getId();
        switch (functionId) {
            // --- for cells ---
            case DashboardOptionId.CHANGE_SOURCE:
                showChooseItemDialog(row, view);
                break;

            case DashboardOptionId.EDIT:
                if (isText) {
                    // show dialog
                    DashboardItemBasicEdit tiEdit = new DashboardItemBasicEdit();
                    tiEdit.setItemView((DashboardItemBasicView) view);
                    owner.showDialog(tiEdit, "DIALOG_TAG_DASHBOARD_ITEM_EDIT");
                } else if (isChart) {
                    // show dialog
                    ChartEditDialog ciEdit = new ChartEditDialog();
                    ciEdit.setItemSource((DashboardItemChartView) view);
                    owner.showDialog(ciEdit, "DIALOG_TAG_DASHBOARD_ITEM_EDIT");
                }
                break;

            case DashboardOptionId.COPY_STYLE:
                if (view instanceof DashboardItemBasicView) {
                    copyItemStyle((DashboardItemBasicView) (view));
                }
                break;

            case DashboardOptionId.PASTE_STYLE:
                if (view instanceof DashboardItemBasicView) {
                    pasteItemStyle((DashboardItemBasicView) (view));
                }
                break;

            case DashboardOptionId.DELETE:
                // remove view from parent
                removeItemFromRow2(row, view);
                // Deleting the last cell of a row removes the row as well.
                if (row.getChildCount() == 0) {
                    removeRow(row);
                }
                break;
            // --- for rows ---
            case DashboardOptionId.EDIT_ROW:
                // show dialog
                DashboardRowEdit riEdit = new DashboardRowEdit();
                riEdit.setRow(row);
                owner.showDialog(riEdit, "DIALOG_TAG_DASHBOARD_ROW_EDIT");
                break;

            case DashboardOptionId.COPY_STYLE_ROW:
                copyRow(row);
                break;

            case DashboardOptionId.PASTE_STYLE_ROW:
                pasteRow(row);
                break;

            case DashboardOptionId.DELETE_ROW:
                removeRow(row);
                break;
        }

        // dismiss dialog
        dialog.dismiss();
    }

    /**
     * Remove item from given row.
     *
     * @param row   parent row from which item should be removed
     * @param view  view which should be removed
     *
     * @return index of removed view or -1 if value was not found
     */
    private int removeItemFromRow2(DashboardRow row, View view) {
        // get the index for given button
        int index = -1;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) == view) {
                index = i;
                break;
            }
        }

        // log stuff
        if (index == -1) {
            Logger.logW("DashboardView", "removeItemFromRow(), unable to find view in row");
            EventTracker.INSTANCE.logIssue(11410, "removeItemFromRow(" + row + ", " + view + "), items:" + row.getChildCount());
            return -1;
        }

        // remove view
        row.removeViewAt(index);
        if (view instanceof ADashboardItemView) {
            ADashboardItemView button = (ADashboardItemView) view;
            cells.remove(button.getItemType());
        }

        return index;
    }

    /**
     * Get index of childView in current parent.
     *
     * @param view view to be looked for
     * @param row  parent row
     * @return index of view or '-1' if not found
     */
    private int indexOfItemInRow(View view, DashboardRow row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (view == row.getChildAt(i)) {
                return i;
            }
        }

        // return not found
        return -1;
    }

    /**
     * Save copy of the row model to memory.
     *
     * @param row row whose model is copied
     */
    private void copyRow(DashboardRow row) {
        // save a copy of model
        try {
            // If copy() fails the error is only printed, and the previous clipboard content stays.
            copiedRow = (com.dradenia.locus.features.dashboard.rows.DashboardRow) row.getItem().getCopy();
            this.row = copiedRow;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paste row data.
     *
     * @param row Initial row where copied model values should be applied.
     */
    private void pasteRow(DashboardRow row) {
        try {
            // apply copied model
            row.setItem(copiedRow);
            row.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy item style from a given TextView.
     * Bitmap is removed from the copy.
     *
     * @param item initial TextView item.
     */
    private void copyItemStyle(DashboardItemBasicView item) {
        try {
            // make a copy of style
            copiedStyle = (DashboardItemBasic) (((DashboardItemBasic) item.getItem()).getCopy());

            // removed copied bitmap
            copiedStyle.icon = null;
            basicItem = copiedStyle;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paste previously copied item style to a given view.
     *
     * @param item Item TextView that should be initialized with a copied model.
     */
    private void pasteItemStyle(DashboardItemBasicView item) {
        try {
            // apply copied style to view
            item.setItemKeepType(copiedStyle);
            item.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyCellClicked(ADashboardItemView itemButton) {
        // -- dynamic dashboard item ---
        if (itemButton != null && DashboardBinder.isInRange(itemButton.getItemType())) {
            switch (itemButton.getItemType()) {
                case 5000:
                    RecordingActions.start(owner, ActionSource.DASHBOARD);
                    break;

                case 5001:
                    RecordingActions.stop(owner, StopMode.PROFILE,
                            ActionSource.DASHBOARD);
                    break;

                case 5002:
                    // The pause item toggles: while paused, the same click resumes recording.
                    if (RecordingController.isPaused) {
                        RecordingActions.start(owner, ActionSource.DASHBOARD);
                    } else {
                        RecordingActions.pause(owner, false, null,
                                ActionSource.DASHBOARD);
                    }
                    break;

                case 5003:
                    RecordingActions.addPoint(14, owner, null);
                    break;
            }
            return;
        }

        // Reached for a null item or for a type that is not clickable.
        Logger.logW("DashboardView",
                "onItemButtonClick(" + itemButton + "), invalid item");
    }

    /**
     * Let user to choose item view to show.
     *
     * @param row    row object where process
     * @param view  selected View
     */
    private void showChooseItemDialog(final DashboardRow row, final View view) {
        // initial index
        int initialIndex = -1;
        if (view instanceof ADashboardItemView) {
            // The chooser starts at the current cell's item type, or -1 for a placeholder.
            initialIndex = ((ADashboardItemView) (view)).getItemType();
        }

        DashboardFragment diag = new DashboardFragment();
        diag.mode = StartScreen2.DASHBOARD; diag.selectedId = initialIndex; diag.visibilityFilter = (
                new ItemVisibility() {
                    @Override
                    public boolean isVisibleAt(int id) {
                        // check if id is already used
                        return (cells.get(id) != null);
                    }

                    @Override
                    public void onSelectionChanged(int id) {
                        // remove view from given row on defined position
                        int index = removeItemFromRow2(row, view);
                        if (index == -1) {
                            return;
                        }

                        // create new view
                        ADashboardItemView cell;
                        // create chart item
                        if (id >= DashboardItems.chartOne.id && id <= DashboardItems.chartTwoAlt.id) {
                            cell = new DashboardItemChartView(owner);
                        // create text item
                        } else {
                            cell = new DashboardItemBasicView(owner);

                            // A replaced text item passes its model to the new text item through
                            // setItemKeepType. Charts and replaced placeholders start from
                            // defaults.
                            if (view instanceof DashboardItemBasicView) {
                                // keep original values for shared attributes
                                ((DashboardItemBasicView) (cell)).setItemKeepType(
                                        (DashboardItemBasic) ((DashboardItemBasicView) (view)).getItem());
                            }
                        }

                        // add required item
                        cell.setItemType(id);
                        if (cell instanceof DashboardItemBasicView) {
                            // Remembered so onActivityResult can put the entered text into this
                            // item.
                            textItem = (DashboardItemBasicView) cell;
                        }
                        addViewToRow(row, cell, index);

                        // in case of text item, display dialog with edit text field
                        if (id == 2) {
                            // Request code 12026 must match the case handled in onActivityResult.
                            TextInputScreen.Builder intentFactory = new TextInputScreen.Builder(12026)
                                    .setTitle(StringResolver.getString(R.string.text_field))
                                    .setHint(StringResolver.getString(R.string.text_field));
                            TextInputScreen.start(owner, intentFactory);
                        }
                        return;
                    }
                });

        // show dialog
        owner.showDialog(diag, "DIALOG_TAG_CHOOSE_ITEM");
    }

    /**
     * Fill empty row with two empty cells.
     *
     * @param row   DashboardRow on which empty cells should be added
     */
    private void fillEmptyRow(DashboardRow row) {
        // Only an empty row gets its two placeholder cells.
        if (row.getChildCount() == 0) {
            addEmptyCell(row);
            addEmptyCell(row);
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12026:
                // A cancelled result or missing data is ignored, but true is still returned
                // because the request code was ours. Empty text also leaves the item unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String text = data.getStringExtra("text");
                    if ((textItem != null) && !TextUtils.isEmpty(text)) {
                        ((DashboardItemBasic) textItem.getItem()).title = (
                                text);
                        textItem.invalidate();
                    }
                }
                return true;
        }
        return false;
    }

    public void updatePreview() {
        // The File-only constructor leaves container null.
        if (container == null) {
            return;
        }
        // createBitmap rejects a zero width or height, so the preview waits until the container
        // has been laid out.
        if (container.getWidth() == 0 ||
                container.getHeight() == 0) {
            // wait for correct view params
            return;
        }
        Bitmap b = Bitmap.createBitmap(
                container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // set background
        c.drawColor(0xffeeeeee);
        // disable editable mode before drawing
        editable = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            DashboardRow dr = (DashboardRow) container.getChildAt(i);
            for (int j = 0; j < dr.getChildCount(); j++) {
                View v = dr.getChildAt(j);
                // Children are invalidated so they redraw in non-editable mode before the
                // container is drawn into the bitmap.
                v.invalidate();
            }
        }
        container.draw(c);
        // draw edges
        Paint pDef = new Paint();
        pDef.setColor(Color.BLACK);
        pDef.setStyle(Paint.Style.STROKE);
        float strokeWidth;
        try {
            // The stroke width comes from a static method looked up by name at run time and called
            // with 1.0F. Any failure ends this method without setting the preview. An exception
            // thrown inside that method arrives wrapped, so its cause is rethrown. Otherwise the
            // lookup or invoke error itself is rethrown.
            strokeWidth = (Float) Class.forName("o.\u0408\u04cf")
                    .getMethod("\u0399", float.class)
                    .invoke(null, 1.0F);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        pDef.setStrokeWidth(strokeWidth);
        // Inset by one pixel so the stroke stays inside the bitmap.
        c.drawRect(1f, 1f, c.getWidth() - 1, c.getHeight() - 1, pDef);

        // create final bitmap
        model.preview = BitmapUtils.createThumbnail(b, 192);
    }

    /**
     * Rethrow any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is, even
        // when it is a checked exception. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(...)" so the compiler sees the branch end.
        throw (T) thrown;
    }

    /* EVENT */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnNewDataContainer d) {
        // apply changed values
        applyDashboard(d.dataContainer);
    }

    /* SERIALIZATION */

    @Override
    public int getVersion() {
        // Passed back as streamVersion to readObject. readRow currently ignores it.
        return 1;
    }

    @Override
    public void readObject(int streamVersion, DataReaderBigEndian source) {
        // load and apply model
        model = new DashboardInfo();
        model.read(source);

        // failsafe - wrong initialisation
        if (container == null) {
            // Instances without a container (the File-only constructor) read only the model and
            // leave the row data unread.
            return;
        }

        // read rows data
        for (int rowId = 0, rMax = source.readInt(); rowId < rMax; rowId++) {
            // check if we deal with row
            if (source.readInt() != 10) {
                continue;
            }

            // create row item
            readRow(streamVersion, source);
        }
    }

    private void readRow(int streamVersion, DataReaderBigEndian source) {
        com.dradenia.locus.features.dashboard.rows.DashboardRow model = new com.dradenia.locus.features.dashboard.rows.DashboardRow();
        model.read(source);

        // create row and apply model
        DashboardRow row = createRowFor(model);

        // read items
        for (int itemId = 0, iMax = source.readInt(); itemId < iMax; itemId++) {
            // read item data
            switch (source.readInt()) {
                /* TEXT ITEM */
                case 11: {
                    // read styles and data
                    DashboardItemBasic style = new DashboardItemBasic();
                    style.read(source);

                    // adjust colors for dashboards of certain sources
                    if ((sourceId != 0) && DashboardSources.INSTANCE.needsColorAdjust(sourceId)) {
                        style.adjustColors();
                    }

                    // create item that represent text field
                    DashboardItemBasicView item = new DashboardItemBasicView(owner);
                    item.setItem(style);
                    addViewToRow(row, item, -1);
                    break;
                }

                /* CHART ITEM */
                case 12: {
                    // create main item
                    DashboardItemChartView item = new DashboardItemChartView(owner);

                    // read styles and data
                    DashboardItemChart style = new DashboardItemChart();
                    style.read(source);

                    // put model into view
                    item.setItem(style);
                    addViewToRow(row, item, -1);
                    break;
                }

                /* EMPTY SPACE */
                case 1: {
                    // create empty space
                    addEmptyCell(row);
                    break;
                }

                /* UNRECOGNIZED SPACE */
                default: {
                    // skip one part of serialized data
                    Storable.Companion.skipUnknown(source);

                    // create empty block
                    addEmptyCell(row);
                    break;
                }
            }
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian target) {
        // write model
        model.write(target);

        // write rows
        target.writeInt(container.getChildCount());
        for (int rowId = 0; rowId < container.getChildCount(); rowId++) {
            DashboardRow row = (DashboardRow) container.getChildAt(rowId);
            // The tags 10, 11, 12 and 1 must match those handled in readObject and readRow. Views
            // that are neither TextItem nor ChartItem are stored as empty space with no payload,
            // which is why case 1 in readRow reads nothing further.
            target.writeInt(10);
            row.getItem().write(target);
            target.writeInt(row.getChildCount());

            // write items
            for (int itemId = 0; itemId < row.getChildCount(); itemId++) {
                View view = row.getChildAt(itemId);
                /* TEXT ITEM */
                if (view instanceof DashboardItemBasicView) {
                    // write item type
                    target.writeInt(11);
                    ((DashboardItemBasic) ((DashboardItemBasicView) view).getItem()).write(target);
                    continue;
                }
                /* CHART ITEM */
                else if (view instanceof DashboardItemChartView) {
                    target.writeInt(12);
                    ((DashboardItemChart) ((DashboardItemChartView) view).getItem()).write(target);
                    continue;
                }

                // empty space
                target.writeInt(1);
            }
        }
    }

    /**
     * These are menu item ids dispatched in handleMenuAction, and they must stay distinct.
     */
    private interface DashboardOptionId {
        int CHANGE_SOURCE       = 0;
        int EDIT                = 1;
        int COPY_STYLE          = 5;
        int PASTE_STYLE         = 6;
        int DELETE              = 12;

        int EDIT_ROW            = 20;
        int COPY_STYLE_ROW      = 21;
        int PASTE_STYLE_ROW     = 22;
        int DELETE_ROW          = 32;
    }
}
