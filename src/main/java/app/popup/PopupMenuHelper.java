/*
 * Builds a popup menu: callers add ListItemParams to items, registering optional callbacks keyed
 * by item id, then call show. The PopupMenuPresenter owning the PopupWindow is created lazily on
 * first getValue. show wraps items in a PopupListAdapter, installs a list view as window content,
 * copies nonzero offsets onto the presenter, measures every row to size the window within the
 * screen, then shows or updates it below the anchor. Items must be added before show, because the
 * adapter is built from the items list at that moment.
 */
package app.popup;

import app.dispatch.SwitchInvoker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.action.LambdaDispatcher;

import app.compass.calibration.DeviceUtils;

import app.context.DisplayUtils;
import app.context.ResourceUtils;

import app.input5.TaggedCallback;

import app.listing.ListBuilder;
import app.listing.ListItemParams;

import app.maps.internal.BaseViewHolder;

import app.random.RandomSourceBase;

import app.ui.callbacks.MultiCaseCallback;

import app.values.LazyValue;

import kotlin.jvm.functions.Function1;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import weltatra.android.locus.R;

public final class PopupMenuHelper {
    public final Context context;
    /**
     * Offsets are copied to the presenter only when nonzero, so 0 keeps the presenter's
     * style-derived offsets.
     */
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * Holds the PopupMenuPresenter; the LambdaDispatcher built with this helper and the anchor
     * view produces it the first time getValue is called.
     */
    public final LazyValue popupLazy;
    public final ArrayList items;
    /**
     * Maps item id to callback; adding a second callback under the same id replaces the first.
     */
    public final HashMap callbacks;
    public Function1 host;

    public PopupMenuHelper(Context context, View anchorView) {
        this(context, anchorView, 0, 0);
    }

    public PopupMenuHelper(Context context, View anchorView, int horizontalOffset, int verticalOffset) {
        context.getClass();
        this.context = context;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        LambdaDispatcher lazyInitializer = new LambdaDispatcher(16, this, anchorView);
        LazyValue l = new LazyValue(lazyInitializer);
        this.popupLazy = l;
        this.items = new ArrayList();
        this.callbacks = new HashMap();
    }

    /**
     * Mask bits pick defaults: bit 1 replaces itemId with a random long, bit 4 clears extra, bit 8
     * clears callback. addText passes 8, so its id and extra survive but no callback is
     * registered.
     */
    public static final ListItemParams addItemWithDefaults(PopupMenuHelper helper, long itemId, Object title, Integer extra, Function1 callback, int mask) {
        if ((mask & 1) != 0) {
            itemId = RandomSourceBase.DEFAULT_SOURCE.getRandom().nextLong();
        }
        if ((mask & 4) != 0) {
            extra = null;
        }

        if ((mask & 8) != 0) {
            callback = null;
        }
        return helper.addItem(itemId, title, extra, callback);
    }

    /**
     * The item is appended without any callback, so selecting it triggers nothing from the
     * callbacks map.
     */
    public static final void addStringResourceItem(PopupMenuHelper helper, int resId) {
        String str = ResourceUtils.getStringRes(resId);
        str.getClass();
        ListItemParams item = DeviceUtils.textMessage(str);
        helper.items.add(item);
    }

    /**
     * Title is required; extra is assigned only when non-null, and the callback is recorded only
     * when non-null, yet the item is appended either way and returned for further setup.
     */
    public final ListItemParams addItem(long itemId, Object title, Object extra, Function1 callback) {
        title.getClass();
        ListItemParams item = new ListItemParams(itemId);
        item.setTitle(title);
        if (extra != null) {
            item.extra = extra;
        }
        if (callback != null) {
            this.callbacks.put(itemId, callback);
        }
        this.items.add(item);
        return item;
    }

    public final void addText(long itemId, CharSequence text, Integer extra) {
        text.getClass();
        addItemWithDefaults(this, itemId, text, extra, null, 8);
    }

    /**
     * The callback is stored under the item's id unconditionally, so passing null still records an
     * entry for that id.
     */
    public final void addItemWithCallback(ListItemParams item, Function1 callback) {
        item.getClass();
        this.items.add(item);
        Long id = item.itemId;
        this.callbacks.put(id, callback);
    }

    /**
     * Throws an illegal-state error when the presenter has no anchor view; otherwise shows the
     * window, or resizes it in place if already showing. overlapAnchor only ever turns overlapping
     * on.
     */
    public final void show(boolean overlapAnchor) {
        Context helperContext = this.context;
        ArrayList menuItems = this.items;
        PopupListAdapter adapter = new PopupListAdapter(this, helperContext, menuItems);

        PopupMenuPresenter popupPresenter = (PopupMenuPresenter) this.popupLazy.getValue();
        // The invoker names this helper's dismiss(); together with the adapter it is wrapped into
        // the callback handed to the list builder below.
        SwitchInvoker invoker = new SwitchInvoker(0, this, PopupMenuHelper.class, "dismiss", "dismiss()V", 0, 8);
        MultiCaseCallback dismissWrapper = new MultiCaseCallback(6, adapter,
                new TaggedCallback(this, invoker, false, 11));

        Context presenterContext = popupPresenter.context;
        PopupWindow window = popupPresenter.popupWindow;
        // The adapter must be on the presenter before measuring, since the row loop below reads
        // presenter.adapter rather than the local.
        popupPresenter.adapter = adapter;

        View listView = new ListBuilder(presenterContext, dismissWrapper).createRecyclerView();
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        window.setContentView(listView);

        if (this.horizontalOffset != 0) {
            ((PopupMenuPresenter) this.popupLazy.getValue()).horizontalOffset = this.horizontalOffset;
        }
        if (this.verticalOffset != 0) {
            ((PopupMenuPresenter) this.popupLazy.getValue()).verticalOffset = this.verticalOffset;
        }

        PopupMenuPresenter presenter = (PopupMenuPresenter) this.popupLazy.getValue();
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // A null anchor skips everything and reaches the illegal-state call at the end.
        if (presenter.anchorView != null) {
            if (overlapAnchor) {
                presenter.popupWindow.setOverlapAnchor(true);
            }
            Drawable background = presenter.popupWindow.getBackground();
            Rect padding = new Rect();
            int verticalPadding;
            // verticalPadding sums the background's top and bottom padding and is added to the
            // final height; with no background both are zero.
            if (background != null) {
                background.getPadding(padding);
                int top = padding.top;
                verticalPadding = padding.bottom + top;
                // The top padding is taken off the presenter's offset below, which then feeds both
                // the height query and the final placement.
            } else {
                padding.setEmpty();
                verticalPadding = 0;
            }
            // Mode 2 is PopupWindow's input-method-not-needed mode; only then is the hidden height
            // query told to ignore bottom decorations.
            boolean ignoreBottomDecorations = presenter.popupWindow.getInputMethodMode() == 2;
            View anchor = presenter.anchorView;
            anchor.getClass();
            // For example, a presenter offset of 8 with background top padding 4 gives 4, used for
            // the height query, update and showAsDropDown.
            int yOffset = presenter.verticalOffset - padding.top;
            Method maxHeightMethod = PopupMenuPresenter.getMaxAvailableHeightMethod;
            int maxHeight;
            // Prefer the hidden variant that honours the input method mode; fall back to the public one.
            measureMaxHeight: {
                if (maxHeightMethod != null) {
                    try {
                        Object result = maxHeightMethod.invoke(presenter.popupWindow, anchor, yOffset, ignoreBottomDecorations);
                        result.getClass();
                        maxHeight = (Integer) result;
                        // Labelled break skips the public fallback; a failed or throwing invoke is
                        // logged and falls through to it.
                        break measureMaxHeight;
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.level <= 4) {
                            ILogger instance = Logger.instance;
                            if (instance == null) {
                                instance = defaultLogger;
                            }
                            String tag = Logger.buildTag(category, null);
                            instance.info(tag,
                                    "Could not call getMaxAvailableHeightMethod(View, int, boolean) on PopupWindow. Using the public version.");
                        }
                    }
                }
                maxHeight = presenter.popupWindow.getMaxAvailableHeight(anchor, yOffset);
            }
            PopupListAdapter popupAdapter = presenter.adapter;
            popupAdapter.getClass();
            // Popup widths are rounded up to multiples of this 56 dp unit.
            int widthUnit = presenter.itemSpacing;
            FrameLayout measureParent = new FrameLayout(presenter.context);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Width starts at the presenter's minimum; a wider row raises it, and a row at or
            // beyond maxWidth fixes it at maxWidth.
            int width = presenter.minWidth;
            int count = popupAdapter.getItemCount();
            int height = 0;
            // Each row gets a fresh view holder bound under a throwaway FrameLayout so it can be
            // measured without a visible list.
            for (int position = 0; position < count; position++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = popupAdapter.onCreateViewHolder(measureParent, popupAdapter.getItemViewType(position));
                popupAdapter.onBindViewHolder(holder, position);
                View itemView = holder.itemView;
                itemView.getClass();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(layoutParams);
                }
                int itemHeight = layoutParams.height;
                // A fixed row height is honoured; otherwise the row is measured UNSPECIFIED.
                itemView.measure(widthSpec,
                        itemHeight > 0 ? View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredWidth = itemView.getMeasuredWidth();
                int maxWidth = presenter.maxWidth;
                if (measuredWidth >= maxWidth) {
                    width = maxWidth;
                } else if (measuredWidth > width) {
                    width = measuredWidth;
                }
                // Row heights add up but are clamped to maxHeight after each row, so a long list
                // stops growing at the available height.
                height = itemView.getMeasuredHeight() + height;
                if (height >= maxHeight) {
                    height = maxHeight;
                }
            }
            // Round the widest item up to a whole number of width units.
            int popupWidth = (int) Math.ceil((double) width / widthUnit) * widthUnit;
            // Worked rounding: widest row 130 px with a 168 px unit gives ceil(0.77)·168 = 168;
            // the background's left and right padding is then added.
            Drawable background1 = presenter.popupWindow.getBackground();
            if (background1 != null) {
                background1.getPadding(padding);
                popupWidth += padding.left + padding.right;
            }
            // Background padding is added only when some row has height; an empty menu stays at
            // height 0.
            int popupHeight = height + (height <= 0 ? 0 : verticalPadding);
            presenter.popupWindow.setWindowLayoutType(1002);
            int[] location = new int[2];
            View locationAnchor = presenter.anchorView;
            locationAnchor.getClass();
            locationAnchor.getLocationOnScreen(location);
            // Example: screen 1080, half padding 8, anchor x 900, popup width 224 gives right edge
            // 1124 and spaceLeft 1080 − 1132 = −52.
            int screenWidth = DisplayUtils.screenWidth;
            int popupRight = location[0] + popupWidth;
            // Shift the popup left by the overflow when it would run past the screen edge.
            int spaceLeft = screenWidth - (ResourceUtils.getDimenPixels(R.dimen.component_padding_half) + popupRight);
            // When there is room the presenter's horizontal offset is used; otherwise it is
            // dropped and the negative overflow, −52 above, becomes the x offset.
            int xOffset = spaceLeft > 0 ? presenter.horizontalOffset : spaceLeft;
            // A window already on screen is resized and moved in place; a new one is sized, has
            // screen clipping requested if the hidden method exists, and is shown as a drop-down.
            boolean showing = presenter.popupWindow.isShowing();
            PopupWindow shownWindow = presenter.popupWindow;
            if (showing) {
                shownWindow.setOutsideTouchable(true);
                // A negative height is turned into -1 before the update call.
                presenter.popupWindow.update(presenter.anchorView, xOffset, yOffset, popupWidth,
                        popupHeight < 0 ? -1 : popupHeight);
            } else {
                shownWindow.setWidth(popupWidth);
                presenter.popupWindow.setHeight(popupHeight);
                Method clipMethod = PopupMenuPresenter.setClipToScreenEnabledMethod;
                if (clipMethod != null) {
                    try {
                        clipMethod.invoke(presenter.popupWindow, Boolean.TRUE);
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.level <= 4) {
                            ILogger instance = Logger.instance;
                            if (instance == null) {
                                instance = defaultLogger;
                            }
                            String tag = Logger.buildTag(category, null);
                            instance.info(tag, "Could not call setClipToScreenEnabled() on PopupWindow");
                        }
                    }
                }
                presenter.popupWindow.setOutsideTouchable(true);
                PopupWindow popup = presenter.popupWindow;
                View dropDownAnchor = presenter.anchorView;
                dropDownAnchor.getClass();
                popup.showAsDropDown(dropDownAnchor, xOffset, yOffset, 0);
            }
            return;
        }
        // Reached only when no anchor view was set on the presenter.
        util.ThrowHelpers.illegalState("Anchor view must be set!");
    }
}
