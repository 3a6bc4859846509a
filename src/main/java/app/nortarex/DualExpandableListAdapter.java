/*
 * Shows a list of DualAdapterGroup items, each holding DualAdapterSubItem children, as an
 * expandable list. Group rows show the name with a count of enabled children, a description,
 * top-right info and an icon; child rows can also show a menu button. Row views are recycled
 * through GroupItemViewHolder and DualItemViewHolder, which are kept in the view tags, so every
 * bind resets each visibility, margin, colour and background it may change. When
 * highlightSelection is set, selectedKey marks the child whose itemId matches it, and a collapsed
 * group holding that child is marked too.
 */
package app.nortarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.quickadd.ActionClickListener;
import app.text.SpanHelper;
import app.ui4.ViewHelper;
import app.ui4.ViewUtils;
import app.graphics.ThemeColors;
import app.icons.IconLoader;
import app.context.DisplayUtils;

import java.util.List;

import weltatra.android.locus.R;

/**
 * DualList list adapter.
 */
public final class DualExpandableListAdapter
        extends BaseExpandableListAdapter {

    public final Context context;
    /**
     * Every element is cast to DualAdapterGroup and every child to DualAdapterSubItem, so any
     * other type throws ClassCastException when it is bound.
     */
    public final List items;
    public final LayoutInflater inflater;
    /**
     * When false, no selection background is ever applied, and each bind only clears the right
     * border's background colour.
     */
    public final boolean highlightSelection;
    /**
     * ItemId of the selected sub item; empty means nothing is selected. It is read only while
     * binding, so the list has to be redrawn (for example with notifyDataSetChanged) before a
     * change shows.
     */
    public String selectedKey;
    /**
     * Read by DualItemViewHolder only when a child row is inflated, so a change affects only rows
     * inflated after it.
     */
    public boolean hasLeftPadding;
    /**
     * Read on every child bind; when it is null, the right button gets no click listener and is
     * made non-clickable.
     */
    public ItemButtonClickListener listener;

    public DualExpandableListAdapter(Context context, List items, boolean highlightSelection) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.highlightSelection = highlightSelection;

        // HANDLE MEMBER FIELDS
        this.selectedKey = "";
        this.hasLeftPadding = false;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are hash codes of itemId, so two items with equal itemIds, or with colliding hashes,
        // share an id.
        return true;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((DualAdapterGroup) items.get(groupPosition)).children.size();
    }

    @Override
    public Object getGroup(int position) {
        return items.get(position);
    }

    @Override
    public long getGroupId(int position) {
        // An out-of-range position yields 0 instead of throwing, unlike getGroup, which indexes
        // the list directly.
        if (position >= items.size()) {
            return 0;
        }
        return ((DualAdapterGroup) items.get(position)).itemId.hashCode();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        DualAdapterGroup group = ((DualAdapterGroup) items.get(groupPosition));
        return group.children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        DualAdapterGroup group = ((DualAdapterGroup) items.get(groupPosition));
        return ((DualAdapterSubItem) group.children.get(childPosition)).itemId.hashCode();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (items == null || items.size() == 0) {
            // There is nothing to bind, so a plain View is returned to keep the result non-null.
            return new View(context);
        }

        DualAdapterGroup item = (DualAdapterGroup) items.get(groupPosition);
        // Hidden groups get a new untagged View, which the tag check below never reuses as a group
        // row.
        if (item.groupType == DualAdapterGroup.TYPE_NO_VIEW) {
            return new View(context);
        }

        // holder logic
        GroupItemViewHolder holder;
        View view;
        // A recycled view may be one of the plain Views returned above, which has no holder tag,
        // so the tag type decides whether to inflate a new row.
        if (convertView == null || !(convertView.getTag() instanceof GroupItemViewHolder)) {
            view = inflater.inflate(R.layout.ex_dual_adapter_item_primary, parent, false);
            holder = new GroupItemViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupItemViewHolder) view.getTag();
        }

        // Subheader rows use the same layout: the SubHeader is shown and the normal row parts are
        // hidden. The else branch undoes both, because a recycled view may come from either kind
        // of group.
        if (item.groupType == DualAdapterGroup.TYPE_SUBHEADER) {
            // show subheader
            holder.subHeader.setVisibility(View.VISIBLE);
            ViewHelper.setFormattedText(holder.subHeader, item.name);

            // hide everything else
            holder.leftButton.setVisibility(View.GONE);
            holder.textContainer.setVisibility(View.GONE);
            holder.rightBorder.setVisibility(View.GONE);
            if (highlightSelection) {
                // Cleared so that a recycled row that was highlighted loses the selection colour.
                holder.root.setBackgroundColor(0);
            }
        } else {
            // setup for normal operation
            View subHeader = holder.subHeader;
            View root = holder.root;
            View textContainer = holder.textContainer;
            TextView textTop = holder.textTop;
            ImageButton leftButton = holder.leftButton;
            View rightBorder = holder.rightBorder;

            // remove subheader, resume other views
            subHeader.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.VISIBLE);
            rightBorder.setVisibility(View.VISIBLE);
            // The right margin is set back to 0 on every bind, so recycled rows all start from the
            // same layout.
            ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) textContainer.getLayoutParams();
            lparams.rightMargin = 0;
            textContainer.setLayoutParams(lparams);

            // count enabled sub items
            int enabledItems = 0;
            // Counts children whose enabled flag is set; this count drives both the title suffix
            // and the accent colour.
            for (int i = 0; i < item.children.size(); i++) {
                if (((DualAdapterSubItem) item.children.get(i)).enabled) {
                    enabledItems++;
                }
            }
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(item.name);
            // The suffix appears only for two or more enabled children: with 3 and the name
            // Tracks, the title reads Tracks (3); with 1 it stays Tracks.
            if (enabledItems > 1) {
                SpanHelper.appendStyledText(text, " (" + enabledItems + ")", 0.75f, null, 1,
                        ThemeColors.getTextSecondary(), false, true, 132);
            }
            // The title is written first; bindDoubleText then only changes the top line's padding
            // and fills or hides the bottom line.
            ViewHelper.setFormattedText(textTop, text);

            // SET TEXTS AND ICONS
            bindDoubleText(textTop, holder.textBottom, item.desc);
            TextView textTopRight = holder.textTopRight;
            CharSequence info = item.textInfo;
            // Both null and empty info hide the top-right text, so a recycled row never shows the
            // previous item's value.
            if (info != null && info.length() != 0) {
                textTopRight.setVisibility(View.VISIBLE);
                textTopRight.setText(info);
            } else {
                textTopRight.setVisibility(View.GONE);
            }
            bindButtonIcon(leftButton, item);
            // The icon button gets no click handling of its own, and clearing the listener also
            // drops any listener left by an earlier bind.
            leftButton.setOnClickListener(null);
            leftButton.setClickable(false);

            // SET COLOR
            if (enabledItems > 0 && !isExpanded) {
                // The accent colour marks a group that is collapsed and has at least one enabled
                // child.
                textTop.setTextColor(ThemeColors.textAccent);
            } else {
                textTop.setTextColor(ThemeColors.textPrimary);
            }

            // HANDLE BACKGROUND
            if (highlightSelection) {
                // workaround for proper background
                if (TextUtils.isEmpty(selectedKey)) {
                    // items is not selected
                    root.setBackgroundColor(0);
                    ViewUtils.setBackgroundResourceKeepPadding(0, rightBorder);
                } else {
                    // The group counts as active only when it is collapsed and one of its children
                    // has an itemId equal to selectedKey; when it is expanded, the matching child
                    // row carries the mark instead. Example: selectedKey a2 and children a1, a2
                    // give active when collapsed and not active when expanded.
                    boolean isActive = false;
                    for (int i = 0; i < item.children.size(); i++) {
                        if (((DualAdapterSubItem) item.children.get(i)).itemId.equals(selectedKey)) {
                            if (!isExpanded) {
                                isActive = true;
                            }
                            break;
                        }
                    }

                    if (isActive) {
                        // it is active
                        root.setBackgroundColor(ThemeColors.backgroundSelected);
                        // Active rows get the selection background and the white arrow drawable on
                        // the right border.
                        ViewUtils.setBackgroundResourceKeepPadding(R.drawable.var_list_right_symbol_arrow_white, rightBorder);
                    } else {
                        // it is not active
                        root.setBackgroundColor(0);
                        ViewUtils.setBackgroundResourceKeepPadding(0, rightBorder);
                    }
                }
            } else {
                ViewUtils.setBackgroundColorKeepPadding(0, rightBorder);
            }
        }
        return view;
    }

    /**
     * Any non-null convertView is expected to be a child row inflated here, because its tag is
     * cast to DualItemViewHolder without a check.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // holder logic
        DualItemViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ex_dual_adapter_item_secondary, parent, false);
            holder = new DualItemViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DualItemViewHolder) view.getTag();
        }

        // Positions index the live lists, so items and children must not change without the list
        // being notified.
        DualAdapterGroup parentItem = (DualAdapterGroup) items.get(groupPosition);
        DualAdapterSubItem item = (DualAdapterSubItem) parentItem.children.get(childPosition);

        // HANDLE HOLDER ITEMS
        TextView textTop = holder.textTop;
        View root = holder.root;
        View separator = holder.separator;
        ImageButton leftButton = holder.leftButton;
        View rightBorder = holder.rightBorder;
        ImageButton rightButton = holder.rightButton;

        // SET TEXT AND ICON
        ViewHelper.setFormattedText(textTop, item.name);
        bindDoubleText(textTop, holder.textBottom, item.desc);
        bindButtonIcon(leftButton, item);
        leftButton.setOnClickListener(null);
        leftButton.setClickable(false);
        TextView textTopRight = holder.textTopRight;
        CharSequence info = item.textInfo;
        if (info != null && info.length() != 0) {
            textTopRight.setVisibility(View.VISIBLE);
            textTopRight.setText(info);
        } else {
            textTopRight.setVisibility(View.GONE);
        }

        // check if we don't need right icon
        rightButton.setFocusable(false);
        // A new ActionClickListener wraps the listener, the button and the current item on every
        // bind, so a recycled button never refers to the item it showed before.
        if (listener != null) {
            rightButton.setOnClickListener(new ActionClickListener(9, listener, rightButton, item));
        } else {
            rightButton.setOnClickListener(null);
            rightButton.setClickable(false);
        }
        // TYPE_NONE hides the button and the separator and resets the text container's right
        // margin, so the text runs to the right edge.
        if (item.rightItemType == DualAdapterSubItem.TYPE_NONE) {
            separator.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            ViewGroup textContainer = holder.textContainer;
            rightBorder.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) textContainer.getLayoutParams();
            lparams.rightMargin = 0;
            textContainer.setLayoutParams(lparams);
        } else if (item.rightItemType == DualAdapterSubItem.TYPE_MENU) {
            // TYPE_MENU shows the separator and the button with the ic_more_ver drawable; here the
            // button's right margin is reset instead of the text container's.
            separator.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.ic_more_ver);
            rightBorder.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
            lparams.rightMargin = 0;
            rightButton.setLayoutParams(lparams);
        }

        // set color
        if (item.enabled) {
            // Enabled sub items show their title in the accent colour, the same mark a collapsed
            // group uses.
            textTop.setTextColor(ThemeColors.textAccent);
        } else {
            textTop.setTextColor(ThemeColors.textPrimary);
        }

        // HANDLE BACKGROUND
        if (highlightSelection) {
            // workaround for proper background
            if (TextUtils.isEmpty(selectedKey) || !item.itemId.equals(selectedKey)) {
                // items is not selected
                root.setBackgroundColor(0);
                // This branch runs when selectedKey is empty or differs from the item's itemId;
                // only an exact match gets the selection background.
                ViewUtils.setBackgroundResourceKeepPadding(0, rightBorder);
            } else {
                // it is active
                root.setBackgroundColor(ThemeColors.backgroundSelected);
                ViewUtils.setBackgroundResourceKeepPadding(R.drawable.var_list_right_symbol_arrow_white, rightBorder);
            }
        } else {
            // Without selection highlighting, the right border's background colour is cleared on
            // every bind.
            ViewUtils.setBackgroundColorKeepPadding(0, rightBorder);
        }

        return view;
    }

    /**
     * Shared by group and child rows. With no text, the bottom line is hidden and the top line
     * loses its padding, so the title stands alone. Otherwise the bottom line shows the text, the
     * top line gets p above and below, and the bottom line gets p below.
     */
    public static void bindDoubleText(TextView top, TextView bottom, CharSequence text) {
        // The padding step: the result of DisplayUtils.getDpPixels2(4f), truncated to int.
        int p = (int) DisplayUtils.getDpPixels2(4f);
        if (text == null || text.length() == 0) {
            // text missing
            top.setPadding(0, 0, 0, 0);
            bottom.setVisibility(View.GONE);
            bottom.setPadding(0, p, 0, 0);
        } else {
            top.setPadding(0, p, 0, p);
            bottom.setVisibility(View.VISIBLE);
            ViewHelper.setFormattedText(bottom, text);
            bottom.setPadding(0, 0, 0, p);
        }
    }

    /**
     * Bind image of the item into image button. Button is made invisible if there is no image.
     *
     * @param button      button to be processed
     * @param item        item with image related information
     */
    public static void bindButtonIcon(ImageButton button, DualAdapterItem item) {
        // Starts as visible; each branch that finds no image switches to INVISIBLE, which keeps
        // the button's space so the text stays in the same place across rows.
        int visibility = View.VISIBLE;
        button.setFocusable(false);
        // Sources are tried in this order: bitmap, resource id, then string id. The first one that
        // is set wins, even if a later one is also set.
        if (item.imageBitmap != null) {
            // direct bitmap
            button.setImageBitmap(item.imageBitmap);
        } else if (item.imageRes != 0) {
            // resource icon
            button.setImageResource(item.imageRes);
        } else if (!TextUtils.isEmpty(item.imageUri)) {
            // icon from String ID
            Bitmap loadedIcon = IconLoader.getIcon2(item.imageUri, null, false);
            // If IconLoader returns no bitmap for the string id, the button is made invisible
            // instead of showing a new image.
            if (loadedIcon != null) {
                button.setImageBitmap(loadedIcon);
            } else {
                visibility = View.INVISIBLE;
            }
        } else {
            visibility = View.INVISIBLE;
        }
        button.setVisibility(visibility);
    }
}
