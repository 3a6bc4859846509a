package app.listing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.FastScrollSupport;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import weltatra.android.locus.R;

import app.host.HostCallDispatcher;
import dividers.DividerDecoration;
import kotlin.Pair;
import errors.ErrorUtils;
import app.graphics.IconBuilder;
import app.listing.ItemLongClickListener;
import app.context.ResourceUtils;
import spacing.BottomSpaceDecoration;
import strings.StringConcat;
import app.activity2.DispatchTouchListener;
import kotlin.jvm.functions.Function1;

/**
 * Collects list settings and applies them all in configure(). Changes made later reach a
 * RecyclerView only through another configure call.
 */
public final class ListBuilder {
    public final Context context;
    public boolean dragEnabled;
    public boolean scrollbarOnStart;
    public boolean fabSpacing;
    /** Whether the configured list gets a draggable fast-scroll thumb (see {@link #enableFastScroll}). */
    public boolean fastScroll;
    public ListStyle style;
    public Drawable divider;
    public ListItemAdapter adapter;
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;
    public ItemCheckListener checkListener;
    public ItemMenuProvider menuProvider;
    /** Set by {@link #show()}: {@link #configure} makes the list view visible. */
    public boolean shown;
    public boolean paddingApplied;
    public int paddingBottom;
    public int paddingTop;
    /**
     * Whether the dialog that shows the list closes after a row click (the click listener runs
     * first). Applied by {@link #configure}, like the other settings.
     */
    public boolean closeOnClick;
    /**
     * Whether the configured list keeps its size whatever its rows (RecyclerView's
     * setHasFixedSize), so changes of the rows don't lay the list itself out again. Applied by
     * {@link #configure}.
     */
    public boolean fixedSize;
    /**
     * Default divider used by all list items.
     */
    public static final Drawable defaultDivider;
    static {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer valueOf = R.drawable.var_empty;
        iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
        defaultDivider = iconBuilder.buildDrawable();
    }

    public ListBuilder(Context context) {
        this.context = context;
        this.divider = defaultDivider;
        this.style = ListStyle.STANDARD;
    }

    /**
     * Asks for the list to be shown: the RecyclerView that {@link #configure} sets up is made
     * visible there, whatever visibility its layout gave it.
     */
    public final void show() {
        this.shown = true;
    }

    /** Additional constructor for more comfortable usage of configuration. */
    public ListBuilder(Context context, Function1 function1) {
        this(context);
        // The lambda runs after the defaults are set, so it can override them.
        function1.invoke(this);
    }

    /** Variant of createAdapter with default values for the arguments flagged in the mask. */
    public static ModeListAdapter createAdapter$default(ListBuilder builder, List list, int displayMode, Function1 configurator, int mask) {
        // Mask bit 2 defaults displayMode to 1, and bit 4 defaults the configurator to null. For
        // example, mask 6 gives createAdapter(list, 1, null).
        return builder.createAdapter(list, (mask & 2) != 0 ? 1 : displayMode, (mask & 4) != 0 ? null : configurator);
    }

    /** Creates an adapter configured by an item configurator, using defaults for the arguments flagged in the mask. */
    public static ModeListAdapter createConfiguredAdapter$default(ListBuilder builder, List list, int displayMode, boolean flag, int value, int mask) {
        // Bits 2, 4 and 8 default the mode to 1, the flag to false and the value to -1. Bit 0x10
        // marks the last argument as absent; for example, mask 0x1E gives mode 1 and
        // ItemConfigurator(-1, false, false).
        int mode = (mask & 2) != 0 ? 1 : displayMode;
        boolean flagValue = (mask & 4) != 0 ? false : flag;
        int valueOrDefault = (mask & 8) != 0 ? -1 : value;
        boolean lastGiven = (mask & 0x10) == 0;
        return builder.createAdapter(list, mode, new ItemConfigurator(valueOrDefault, flagValue, lastGiven));
    }

    public final RecyclerView createRecyclerView() {
        View viewInflate = View.inflate(this.context, R.layout.view_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) viewInflate;
        configure(recyclerView);
        return recyclerView;
    }

    public final RecyclerView findRecyclerView(int resId, View v) {
        View viewFindViewById = v.findViewById(resId);
        if (viewFindViewById != null) {
            RecyclerView recyclerView = (RecyclerView) viewFindViewById;
            configure(recyclerView);
            return recyclerView;
        }
        // The missing view is reported through the dispatcher; null is returned only if that call
        // returns.
        HostCallDispatcher.throwInvalidParameter(v, "Unable to obtain ListView from view: ");
        return null;
    }

    public final void attachTo(RecyclerView recyclerView) {
        configure(recyclerView);
    }

    /**
     * Only the inner RecyclerView is configured, not the inflated root.
     */
    public final Pair createRecyclerViewWithShadow() {
        View viewInflate = View.inflate(this.context, R.layout.view_recycler_view_shadow, null);
        RecyclerView recyclerView = viewInflate.findViewById(R.id.recycler_view);
        configure(recyclerView);
        return new Pair(viewInflate, recyclerView);
    }

    /**
     * Gives the list a draggable fast-scroll thumb, for long lists such as the installed apps.
     * Affects only RecyclerViews configured after this call.
     */
    public final void enableFastScroll() {
        this.fastScroll = true;
    }

    /**
     * Affects only RecyclerViews configured after this call.
     */
    public final void useFullWidthDivider() {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer valueOf = R.drawable.var_divider_hor_full_width;
        iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
        this.divider = iconBuilder.buildDrawable();
    }

    /**
     * Affects only RecyclerViews configured after this call.
     */
    public final void useListIconDivider() {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer valueOf = R.drawable.var_divider_hor_list_icon;
        iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
        this.divider = iconBuilder.buildDrawable();
    }

    public final void setStyle(ListStyle style) {
        this.style = style;
        // card style also needs padding around the content, unless already set
        if (!this.paddingApplied && style == ListStyle.CARDS) {
            applyCardPadding();
        }
    }

    public final ModeListAdapter createAdapter(List list, int displayMode, Function1 configurator) {
        ModeListAdapter modeListAdapter = new ModeListAdapter(displayMode, this.context, list, configurator);
        this.adapter = modeListAdapter;
        modeListAdapter.setHasStableIds(false);
        return modeListAdapter;
    }

    /** createAdapter with the default configurator (null), the form its Kotlin callers use. */
    public final ModeListAdapter createAdapter(List list, int displayMode) {
        return createAdapter(list, displayMode, null);
    }

    /** createAdapter with the default display mode (1) and configurator (null). */
    public final ModeListAdapter createAdapter(List list) {
        return createAdapter(list, 1, null);
    }

    /** Apply card padding as margin */
    public final void applyCardPadding() {
        this.paddingTop = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
        this.paddingApplied = true;
        this.paddingBottom = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
        this.paddingApplied = true;
    }

    /** Configure provided list with internally prepared params. */
    public final void configure(RecyclerView recyclerView) {
        // Removes every existing decoration first, so configuring the same view twice does not
        // stack dividers or bottom space.
        while (recyclerView.getItemDecorationCount() > 0) {
            int decorationCount = recyclerView.getItemDecorationCount();
            if (decorationCount <= 0) {
                ErrorUtils.reportInvalidIndex(StringConcat.concat("0 is an invalid index for size ", decorationCount));
                return;
            }
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        }
        Drawable drawable = this.divider;
        // The default divider and null both add no decoration.
        if (drawable != null && !drawable.equals(defaultDivider)) {
            recyclerView.addItemDecoration(new DividerDecoration(Objects.requireNonNull(this.divider)));
        }
        recyclerView.setPadding(0, this.paddingTop, 0, this.paddingBottom);
        // Lets items scroll into the top and bottom padding instead of being cut off at it.
        recyclerView.setClipToPadding(false);
        if (this.scrollbarOnStart) {
            // 1 is View.SCROLLBAR_POSITION_LEFT and 0 is SCROLLBAR_POSITION_DEFAULT.
            recyclerView.setVerticalScrollbarPosition(1);
        } else {
            recyclerView.setVerticalScrollbarPosition(0);
        }
        if (this.dragEnabled) {
            recyclerView.setOnTouchListener(new DispatchTouchListener(recyclerView, 5));
        }
        ListItemAdapter listItemAdapter = this.adapter;
        if (listItemAdapter != null) {
            // These are copied only here. style must reach the adapter before setAdapter, because
            // onCreateItemHolder reads it when building holders.
            listItemAdapter.clickListener = this.clickListener;
            listItemAdapter.longClickListener = this.longClickListener;
            listItemAdapter.checkListener = this.checkListener;
            listItemAdapter.menuProvider = this.menuProvider;
            final ItemClickListener click = this.clickListener;
            if (this.closeOnClick && click != null) {
                listItemAdapter.clickListener = (clickedAdapter, item, position) -> {
                    click.onItemClick(clickedAdapter, item, position);
                    dismissHostDialog(recyclerView);
                };
            }
            ListStyle style = this.style;
            listItemAdapter.style = style;
            recyclerView.setAdapter(listItemAdapter);
        }
        if (this.fabSpacing) {
            // Reserves bottom space equal to the floating action button layout size.
            recyclerView.addItemDecoration(new BottomSpaceDecoration(ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)));
        }
        if (this.fastScroll) {
            // after the decorations were cleared above; a list keeps one scroller
            FastScrollSupport.enable(recyclerView);
        }
        if (this.fixedSize) {
            recyclerView.setHasFixedSize(true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (this.shown) {
            recyclerView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** The same flag as {@link #closeOnClick}, under the name the account list sets. */
    public final boolean getDismissOnClick() {
        return this.closeOnClick;
    }

    public final void setDismissOnClick(boolean dismissOnClick) {
        this.closeOnClick = dismissOnClick;
    }

    /** Closes the dialog fragment whose window shows {@code view}, if there is one. */
    private static void dismissHostDialog(View view) {
        Context context = view.getContext();
        while (!(context instanceof androidx.fragment.app.FragmentActivity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            androidx.fragment.app.DialogFragment host = findHostDialog(
                    ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), view.getRootView());
            if (host != null) {
                host.dismiss();
            }
        }
    }

    /** The dialog fragment of {@code manager} (or of its fragments' child managers) whose window root is {@code root}. */
    private static androidx.fragment.app.DialogFragment findHostDialog(androidx.fragment.app.FragmentManager manager, View root) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                    return (androidx.fragment.app.DialogFragment) fragment;
                }
            }
            if (fragment.isAdded()) {
                androidx.fragment.app.DialogFragment child = findHostDialog(fragment.getChildFragmentManager(), root);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
