/*
 * Per-child placement data for the coordinator: gravity, anchor, keyline, inset edges, blocking
 * flags and the child's behavior. The XML constructor reads these from AttrIds.attrIdsSecond by
 * index. When a behavior name is present, it resolves that name to a class and builds it by
 * reflection, caching constructors by full name. The other constructors copy only size and margin
 * data from their source and reset the coordinator fields to defaults, while setBehavior keeps
 * detach and attach calls paired when the behavior changes.
 */
package coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import app.ui.attrs.AttrIds;
import errors.ErrorUtils;

/**
 * Layout parameters of the coordinator children, including their optional behavior.
 */
public final class LayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Gravity as read from the layout XML.
     */
    public int gravity;

    /**
     * Anchor gravity as read from the layout XML.
     */
    public int anchorGravity;
    public int anchorId;
    public View anchorView;
    public int keylineId;
    public int insetEdge;
    public int insetTop;
    public int insetLeft;
    public int dodgeInsetEdge;
    public View dependencyView;

    public boolean interceptBlocked;
    public boolean touchBlocked;
    public boolean nestedScrollBlocked;

    public CoordinatorBehavior behavior;

    public boolean behaviorSet = false;

    public final Rect insetsRect;

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public LayoutParams() {
        super(-2, -2);
        gravity = 0;
        anchorGravity = 0;
        // -1 matches the defaults used below when the XML attributes are absent.
        anchorId = -1;
        keylineId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        insetsRect = new Rect();
    }

    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = 0;
        anchorGravity = 0;
        anchorId = -1;
        keylineId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        insetsRect = new Rect();

        // Indices used below: 0 gravity, 1 anchor id, 2 anchor gravity, 3 behavior name, 4 dodge
        // inset edge, 5 inset edge and 6 keyline; the keyline is read as a plain integer, not a
        // resource id.
        final TypedArray customAttrs = context.obtainStyledAttributes(attrs, AttrIds.attrIdsSecond);
        gravity = customAttrs.getInteger(0, Gravity.NO_GRAVITY);
        keylineId = customAttrs.getInteger(6, -1);
        anchorGravity = customAttrs.getInteger(2, Gravity.NO_GRAVITY);
        anchorId = customAttrs.getResourceId(1, -1);
        insetEdge = customAttrs.getInt(5, Gravity.NO_GRAVITY);
        dodgeInsetEdge = customAttrs.getInt(4, Gravity.NO_GRAVITY);
        // behaviorSet becomes true whenever the attribute exists, even if its value is empty and
        // no behavior is built.
        behaviorSet = customAttrs.hasValue(3);
        if (behaviorSet) {
            final String name = customAttrs.getString(3);

            CoordinatorBehavior newBehavior = null;

            if (!TextUtils.isEmpty(name)) {
                String fullName;
                // E.g. with package pkg.app, ".MyBehavior" becomes "pkg.app.MyBehavior", "a.b.C"
                // is used as is, and a bare "C" gets R0 and a dot prepended when R0 is not empty.
                if (name.startsWith(".")) {
                    // Relative to the app package. Prepend the app package name.
                    fullName = context.getPackageName() + name;
                } else if (name.indexOf('.') >= 0) {
                    // Fully qualified package
                    fullName = name;
                } else {
                    // Assume stock behavior in this package (if we have one)
                    fullName = !TextUtils.isEmpty(CoordinatorLayout.R0) ? (CoordinatorLayout.R0 + '.' + name) : name;
                }

                // The map is fetched through T0 and created on first use, so each full name goes
                // through Class.forName and getConstructor only once per map; the class is loaded
                // without static initialization, using the context's class loader.
                try {
                    Map<String, Constructor<CoordinatorBehavior>> constructors =
                            (Map<String, Constructor<CoordinatorBehavior>>) CoordinatorLayout.T0.get();
                    if (constructors == null) {
                        constructors = new HashMap<>();
                        CoordinatorLayout.T0.set(constructors);
                    }
                    Constructor<CoordinatorBehavior> c = constructors.get(fullName);
                    if (c == null) {
                        final Class<CoordinatorBehavior> clazz =
                                (Class<CoordinatorBehavior>) Class.forName(fullName, false, context.getClassLoader());
                        c = clazz.getConstructor(CoordinatorLayout.S0);
                        c.setAccessible(true);

                        constructors.put(fullName, c);
                    }
                    newBehavior = c.newInstance(context, attrs);
                } catch (Exception e) {
                    ErrorUtils.throwRuntime("Could not inflate Behavior subclass " + fullName, e);
                    throw null;
                }
            }

            // The field is set directly rather than through setBehavior, and
            // onAttachedToLayoutParams runs once below, after the TypedArray is recycled.
            behavior = newBehavior;

        }
        customAttrs.recycle();

        if (behavior != null) {
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public LayoutParams(ViewGroup.LayoutParams p) {
        super(p);
        gravity = 0;
        anchorGravity = 0;
        anchorId = -1;
        keylineId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        insetsRect = new Rect();
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        gravity = 0;
        anchorGravity = 0;
        anchorId = -1;
        keylineId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        insetsRect = new Rect();
    }

    /**
     * Like the other copy constructors, this one keeps only the MarginLayoutParams data; the
     * source's gravity, anchors, insets and behavior are not copied.
     */
    public LayoutParams(LayoutParams source) {
        super(source);
        gravity = 0;
        anchorGravity = 0;
        anchorId = -1;
        keylineId = -1;
        insetEdge = 0;
        dodgeInsetEdge = 0;
        insetsRect = new Rect();
    }

    /**
     * 0 selects touchBlocked, 1 selects nestedScrollBlocked, and any other type returns false.
     */
    public final boolean isBlocking(int type) {
        switch (type) {
            case 0:
                return touchBlocked;
            case 1:
                return nestedScrollBlocked;
        }
        return false;
    }

    public final void setBehavior(CoordinatorBehavior newBehavior) {
        // Setting the same instance again does nothing; otherwise the old behavior is detached
        // before the new one is attached, and behaviorSet turns true even for null.
        if (behavior != newBehavior) {
            if (behavior != null) {
                behavior.onDetachedFromLayoutParams();
            }

            behavior = newBehavior;
            behaviorSet = true;

            if (newBehavior != null) {
                newBehavior.onAttachedToLayoutParams(this);
            }
        }
    }

}
