/*
 * Shows a hint label, drawn as a colored speech bubble whose arrow points at another view, inside
 * a container view. notifyOnItem2 is the entry point: unless the label's preference key is already
 * stored as true in AppSettings2, it registers a LayoutListener on the target view's tree
 * observer. addHintView builds the label view, swaps it into the container at a given index and
 * gives it a HintArrowDrawable background. That drawable measures both views on screen on its
 * first draw, picks the side for the arrow, pads the label on that side and traces the bubble
 * outline.
 */
package com.dradenia.locus.gui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.ColorHelper;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.utils.DisplayUtils;

public class ViewHintLabel {


    static final String TAG = ViewHintLabel.class.getSimpleName();


    // basic label parameters
    int width = -2;
    CharSequence text;
    private int backgroundColor;
    /**
     * Preference key. A null or empty key means the label gets no close button and is not
     * suppressed by any stored setting.
     */
    String key;
    boolean darkTheme;
    // item tags
    long timestamp;

    /**
     * Constructor for label
     *
     * @param text label text content
     * @param backgroundColor color for background / arrow
     * @param key label key / preference key
     */
    public ViewHintLabel(CharSequence text, int backgroundColor, String key) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.key = key;
        // darkTheme holds ColorHelper.isLightColor of the background as it stands, and addHintView
        // picks both the text color and the close icon from it.
        this.darkTheme = ColorHelper.isLightColor(backgroundColor);
        this.timestamp = 0l;
    }

    /**
     * Sets width to -1, MATCH_PARENT, for labels added afterwards by addHintView. The initial -2
     * is WRAP_CONTENT.
     */
    public final void resetWidth() {
        this.width = -1;
    }

    /**
     * Method that notify label about creation of the item it belongs to
     *
     * @param context current context
     * @param view view the label points to
     * @param group container into which label will be added
     */
    public final void notifyOnItem2(final Context context, final View view, final ViewGroup group) {
        // check key of preference
        boolean keyCentrals = (key == null || key.length() == 0);
        // A null or empty key skips the preference lookup, so the label always proceeds. Otherwise
        // a stored true for the key suppresses it.
        if ((keyCentrals) || !AppSettings2.getBoolean(key, false)) {
            if (view == null) {
                Logger.d(TAG, "notifyOnItem(" + context + ", " + view + ", " + group + ", 0), " +
                        "view object is invalid");
            } else {
                // The label is not built here. The global layout listener defers the work to
                // LayoutListener until the view tree has been laid out.
                view.getViewTreeObserver().addOnGlobalLayoutListener(
                        new LayoutListener(this, view, context, group)
                );
            }
        }
    }

    /**
     * Create label view and add it into container at given index
     */
    static void addHintView(ViewHintLabel label, Context context, View view, ViewGroup group, int index) {
        View labelView = View.inflate(context, R.layout.view_hint_label, null);
        // The drawable needs both views: view is the anchor the arrow points at, and labelView is
        // the bubble it paints behind.
        ViewUtils.setBackground(labelView, label.new HintArrowDrawable(view, labelView));
        ViewUtils.disableHardwareAcceleration(labelView);

        // setup text
        TextView textView = (TextView) labelView.findViewById(R.id.text_view_label);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // text_dark is used when darkTheme is true, text_light otherwise.
        textView.setTextColor(context.getResources().getColor(
                label.darkTheme ? R.color.text_dark : R.color.text_light));
        textView.setText(label.text);

        // setup close button, only for labels with key
        ImageButton closeButton = (ImageButton) labelView.findViewById(R.id.image_button_close);
        // Keyless labels hide both the separator and the close button, so they cannot be closed
        // from the label itself.
        if (label.key != null && label.key.length() > 0) {
            closeButton.setImageResource(label.darkTheme ?
                    R.drawable.ic_cross_alt : R.drawable.ic_cross_default);
            closeButton.setOnClickListener(new CloseClickListener(label, context, labelView));
        } else {
            labelView.findViewById(R.id.view_separator).setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }

        // remove previous label container on same position
        View childAt = group.getChildAt(index);
        // Removing an earlier hint container at this index keeps repeated calls from stacking
        // labels. Any other kind of child at the index stays, and the new label is inserted before
        // it.
        if (childAt != null && childAt instanceof LinearLayout
                && childAt.getId() == R.id.linear_layout_view_hint_container) {
            group.removeViewAt(index);
        }

        // add label to container
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(label.width, -2);
        int margin = (int) DisplayUtils.dpToPixel(8.0F);
        params.bottomMargin = margin;
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        // Gravity 5 is Gravity.RIGHT, so a label narrower than the container sits at its right
        // side. The height is WRAP_CONTENT (-2) and the width comes from label.width.
        params.gravity = 5;
        group.addView(labelView, index, params);
        ActivityHelper.applyStyle(context, group);
    }

    /**
     * Image getter for rendering html
     */
    public static Html.ImageGetter createImageGetter() {
        return new ImageGetter();
    }

    /**
     * Create square drawable filled with color with black border
     */
    static Drawable createColorDrawable(int size, int colorRes) {
        // Uses the context held by AppSettings2, so callers need not pass one.
        Context context = AppSettings2.getContext();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(context.getResources().getColor(colorRes));
        Paint paint = new Paint();
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
        // Ending the rect at size - 1 keeps the 1-pixel stroke inside the bitmap. For example,
        // size 16 draws the border along pixels 0 and 15.
        canvas.drawRect(new Rect(0, 0, size - 1, size - 1), paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Html image spans size themselves from the drawable's bounds, so they are set here.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * Base drawable class for rendering draw of arrow
     */
    private final class HintArrowDrawable extends Drawable {

        /**
         * position, anchorRect and itemRect are computed once, on the first draw, and reused on
         * every later draw. A null itemRect marks "not yet measured".
         */
        private ItemPosition position;
        private Rect anchorRect;
        private Rect itemRect;

        private View anchorView;
        private View itemView;

        // global settings
        private int arrowSize;
        private int inset;

        private HintArrowDrawable(View anchorView, View itemView) {
            this.anchorView = anchorView;
            this.itemView = itemView;
            // 10 dp in pixels, for example 20 px at density 2. It is both the arrow's depth and
            // the padding on the arrow side.
            arrowSize = (int) DisplayUtils.dpToPixel(10);

        }

        /**
         * Draw final bitmap for selected bound
         */
        @Override
        public final void draw(Canvas canvas) {
            // Measuring waits for drawing because by then the views are laid out, so screen
            // locations and sizes are real.
            if (itemRect == null) {
                // position of anchor item
                int[] location = new int[2];

                // define anchor view rect
                if (anchorView != null) {
                    anchorView.getLocationOnScreen(location);
                    anchorRect = new Rect(location[0], location[1], location[0] +
                            anchorView.getWidth(), location[1] + anchorView.getHeight());
                }

                // define item rectangle
                location = new int[2];
                itemView.getLocationOnScreen(location);
                // Wraps the label's x into the screen by whole screen widths. With screenWidth
                // 1080, an x of 2300 becomes 140 and an x of -200 becomes 880.
                while (location[0] > DisplayUtils.screenWidth)
                    location[0] -= DisplayUtils.screenWidth;
                while (location[0] < 0)
                    location[0] += DisplayUtils.screenWidth;
                itemRect = new Rect(location[0], location[1], location[0] +
                        itemView.getWidth(), location[1] + itemView.getHeight());

                // define position
                position = ItemPosition.UNKNOWN;
                // The vertical tests come first, so an anchor both above and left of the label
                // gets a TOP arrow. An anchor centered inside the label's rectangle, or no anchor
                // at all, leaves UNKNOWN and draws no arrow.
                if (anchorRect != null) {
                    if (anchorRect.centerY() < itemRect.top) {
                        position = ItemPosition.TOP;
                    } else if (anchorRect.centerY() > itemRect.bottom) {
                        position = ItemPosition.BOTTOM;
                    } else if (anchorRect.centerX() < itemRect.left) {
                        position = ItemPosition.LEFT;
                    } else if (anchorRect.centerX() > itemRect.right) {
                        position = ItemPosition.RIGHT;
                    }
                }

                // Padding of arrowSize on the arrow side keeps the label content off the arrow
                // area. The view relayouts and redraws, but this block is not repeated because
                // itemRect is now set.
                itemView.setPadding(
                        (position == ItemPosition.LEFT ? arrowSize * 1 : 0),
                        (position == ItemPosition.TOP ? arrowSize * 1 : 0),
                        (position == ItemPosition.RIGHT ? arrowSize * 1 : 0),
                        (position == ItemPosition.BOTTOM ? arrowSize * 1 : 0));
                itemView.invalidate();
            }

            // calculate needed paddings
            int left = getBounds().left + inset;
            // The body is the bounds shrunk by arrowSize on the arrow side, which leaves room
            // inside the bounds for the arrow tip.
            if (position == ItemPosition.LEFT)
                left += arrowSize;
            int top = getBounds().top + inset;
            if (position == ItemPosition.TOP)
                top += arrowSize;
            int right = getBounds().right - inset;
            if (position == ItemPosition.RIGHT)
                right -= arrowSize;
            int bottom = getBounds().bottom - inset;
            if (position == ItemPosition.BOTTOM) {
                bottom -= arrowSize;
            }

            // create path object
            Path path = new Path();
            path.moveTo(left, top);
            if (position == ItemPosition.TOP && anchorRect != null) {
                // The anchor's screen center minus the label's screen left gives an x local to the
                // drawable. For example, anchor center 300, label left 100 and arrowSize 20 give a
                // base from 190 to 210, with the tip at 200, 20 px above the body top.
                int arrowCenter = anchorRect.centerX() - itemRect.left;
                path.lineTo(arrowCenter - arrowSize / 2, top);
                path.lineTo(arrowCenter, top - arrowSize);
                path.lineTo(arrowCenter + arrowSize / 2, top);
            }
            path.lineTo(right, top);
            if (position == ItemPosition.RIGHT && anchorRect != null) {
                // Side arrows have a single tip point, so the whole right edge forms the triangle.
                // Its tip is at the anchor's vertical center relative to the label's top.
                path.lineTo(right + arrowSize, anchorRect.centerY() - itemRect.top);
            }
            path.lineTo(right, bottom);
            // The points run in reverse compared with the top arrow because the clockwise path
            // crosses the bottom edge from right to left.
            if (position == ItemPosition.BOTTOM && anchorRect != null) {
                int arrowCenter = anchorRect.centerX() - itemRect.left;
                path.lineTo(arrowCenter + arrowSize / 2, bottom);
                path.lineTo(arrowCenter, bottom + arrowSize);
                path.lineTo(arrowCenter - arrowSize / 2, bottom);
            }
            path.lineTo(left, bottom);
            if (position == ItemPosition.LEFT && anchorRect != null) {
                path.lineTo(left - arrowSize, anchorRect.centerY() - itemRect.top);
            }
            path.lineTo(left, top);

            // create paint object
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            // The path is filled first, then stroked in gray, so the border lies on top of the
            // fill.
            canvas.drawPath(path, paint);

            // draw gray border
            paint.setStyle(Paint.Style.STROKE);
            boolean darkTheme = ViewHintLabel.this.darkTheme;
            paint.setColor(0xff888888);
            paint.setShadowLayer(0, 0, 0, 0);
            canvas.drawPath(path, paint);
        }

        @Override
        public final void setAlpha(int alpha) {

        }

        @Override
        public final void setColorFilter(ColorFilter cf) {

        }

        @Override
        public final int getOpacity() {
            return 0;
        }
    }

    /**
     * The side of the label that faces the anchor's center. TOP means the anchor is above the
     * label, so the arrow points up from the top edge.
     */
    private enum ItemPosition {LEFT, TOP, RIGHT, BOTTOM, UNKNOWN}
}
