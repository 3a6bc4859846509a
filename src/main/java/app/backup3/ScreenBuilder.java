/*
 * Builds an Android view tree at runtime from three XML byte arrays written in Android resource
 * syntax (colours, styles and a layout), with images and fonts read from files under a base
 * folder. The constructor does all the work. It parses colours and styles into maps, assigns int
 * ids to every android:id in the layout before building so relative rules can point at later
 * views, and then walks the layout, creating views and nesting them through currentGroup. Each
 * view's attribute map goes through applyCommonAttrs and a widget-specific helper, all sharing
 * dimension, parseColor and loadDrawable for value conversion. Views that show live values or
 * react to clicks are registered with the ValueUpdater, and applyThemeFlags sets enable flags on
 * it from the static recording state.
 */
package app.backup3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.basic.features.customScreen.RotateView;
import com.dradenia.locus.basic.features.customScreen.SlideView;
import com.dradenia.locus.maps.MapScreenView;
import com.google.android.gms.internal.ads.af_2;

import app.ui4.ViewUtils;
import app.convert.LooseValueParser;
import app.context.DisplayUtils;
import app.files2.FileUtils;
import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.locus.util.AppHelpers;
import app.camera8.LocusUtilKt;
import app.track5.RecordingController;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import ads.AdClickListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import weltatra.android.locus.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Inherits the tokens and trackTokens arrays that actionIndex and bindActions search for action
 * names.
 */
public final class ScreenBuilder extends TemplateTokens {

    /**
     * Used as the Context for every created view and as the source of resources such as strings
     * and display metrics.
     */
    public final CustomUserActivity activity;
    /**
     * Base folder for drawable and font files; the constructor makes sure it ends with "/" so
     * relative paths can be appended directly, e.g. "/skins/a" becomes "/skins/a/".
     */
    public String alternativePath;
    public final HashMap<String, Integer> colors;
    /**
     * Container that newly built views are added to while the layout is walked; a container's
     * start tag makes it current and its end tag moves back to its parent.
     */
    public ViewGroup currentGroup = null;
    public final String screenName;
    /**
     * Style name to attribute map; each map already holds the entries it inherited at the moment
     * its style element was parsed.
     */
    public final HashMap<String, HashMap<String, String>> styles;
    /**
     * Raw android:id strings such as "@+id/title" mapped to the int ids set on views and used as
     * RelativeLayout anchors; filled completely before any view is built.
     */
    public final HashMap<String, Integer> viewIds;
    /**
     * Collects value bindings from text, rotate and slide views and the click bindings made in
     * bindActions.
     */
    public final ValueUpdater actionHandler;
    /**
     * The one MapScreenView a screen may hold; it stays null when the layout has none.
     */
    public MapScreenView mapView;
    /**
     * Loaded typefaces keyed by their locus:textFont value, so each font file is read once per
     * builder.
     */
    public final HashMap<String, Typeface> fontCache;
    /**
     * Top container of the finished tree, set when the layout parser reaches the end of the
     * document; it stays null when no layout bytes are given.
     */
    public ViewGroup rootGroup;
    /**
     * Density folders searched by loadDrawable, in this order, after the device's own bucket and
     * plain drawable/ have failed.
     */
    public final String[] densities = {"ldpi", "mdpi", "hdpi", "xhdpi"};
    public final Object lock = new Object();
    /**
     * Per-view visibility overrides that applyCommonAttrs applies last; kept only when the passed
     * object matches this screen.
     */
    public af_2 visibilityData;
    // screen-wide settings from the layout's root container, null when it sets none
    public ScreenSettings settings;

    /**
     * Parses colours (bArr), then styles (bArr2), then the layout (bArr3); a null or empty array
     * skips its stage, and an empty layout leaves rootGroup null. Colour and style values are
     * stored as raw strings and resolved only while views are built, so both maps must be complete
     * before the layout stage. Any exception, apart from those in the id pre-pass (which are only
     * logged), is rethrown unchecked through sneakyThrow. str2 must not be null because endsWith
     * is called on it.
     */
    public ScreenBuilder(CustomUserActivity customActivity, String str, String str2, byte[] bArr, byte[] bArr2, byte[] bArr3, af_2 af_2Var) {
        try {
            this.activity = customActivity;
            this.screenName = str;
            this.alternativePath = str2;
            if (!str2.endsWith("/")) {
                this.alternativePath = str2 + "/";
            }
            this.colors = new HashMap<>();
            this.styles = new HashMap<>();
            this.viewIds = new HashMap<>();
            this.actionHandler = new ValueUpdater(customActivity);
            this.fontCache = new HashMap<>();
            // Visibility data recorded for another screen name is ignored, leaving visibilityData
            // null.
            if (af_2Var != null && ((String) af_2Var.c).equals(str)) {
                this.visibilityData = af_2Var;
            }
            if (bArr != null && bArr.length > 0) {
                XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
                newPullParser.setInput(new ByteArrayInputStream(bArr), "utf-8");
                while (true) {
                    // XmlPullParser token codes: 2 is START_TAG and 1 is END_DOCUMENT; text,
                    // comment and other tokens fall through and the loop simply reads on.
                    int nextToken = newPullParser.nextToken();
                    if (nextToken == 2) {
                        if (newPullParser.getName().equalsIgnoreCase("color")) {
                            String attributeValue = newPullParser.getAttributeValue(null, "name");
                            // nextText reads the element's text content; a parse result of 0 or a
                            // missing name attribute leaves the colour out of the map.
                            int parseColor2 = ColorUtils.parseColor2(0, newPullParser.nextText());
                            if (attributeValue != null && parseColor2 != 0) {
                                this.colors.put(attributeValue, parseColor2);
                            }
                        }
                    } else if (nextToken == 1) {
                        break;
                    }
                }
            }
            if (bArr2 != null && bArr2.length > 0) {
                XmlPullParser newPullParser2 = XmlPullParserFactory.newInstance().newPullParser();
                newPullParser2.setInput(new ByteArrayInputStream(bArr2), "utf-8");
                HashMap<String, String> hashMap = null;
                while (true) {
                    int nextToken2 = newPullParser2.nextToken();
                    if (nextToken2 == 2) {
                        String name = newPullParser2.getName();
                        if (name.equalsIgnoreCase("style")) {
                            hashMap = new HashMap<>();
                            String attributeValue2 = newPullParser2.getAttributeValue(null, "name");
                            this.styles.put(attributeValue2, hashMap);
                            // A dotted name inherits from each segment except the last, looked up
                            // by the bare segment: "Day.Big.Title" copies style "Day", then style
                            // "Big". Only styles defined earlier in the file exist yet, so later
                            // ones add nothing.
                            if (attributeValue2.contains(".")) {
                                StringTokenizer stringTokenizer = new StringTokenizer(attributeValue2, ".");
                                while (stringTokenizer.hasMoreTokens()) {
                                    String nextToken3 = stringTokenizer.nextToken();
                                    if (!stringTokenizer.hasMoreTokens()) {
                                        break;
                                    }
                                    applyStyle(nextToken3, hashMap);
                                }
                            }
                            // The explicit parent is copied after the dotted segments, so its
                            // entries override theirs; item elements that follow overwrite both.
                            String attributeValue3 = newPullParser2.getAttributeValue(null, "parent");
                            if (attributeValue3 != null) {
                                applyStyle(attributeValue3, hashMap);
                            }
                        } else if (name.equalsIgnoreCase("item")) {
                            // An item always goes into the map of the most recently opened style
                            // element.
                            hashMap.put(newPullParser2.getAttributeValue(null, "name"), newPullParser2.nextText());
                        }
                    } else if (nextToken2 == 1) {
                        break;
                    }
                }
            }
            if (bArr3 != null && bArr3.length > 0) {
                // The top panel id is fixed at 1 so layout rules can refer to it as an anchor.
                this.viewIds.put("@+id/locus_top_panel", 1);
                // Each style that carries an android:id gets an id equal to the hash code of that
                // raw string, unless the string is already mapped.
                for (HashMap<String, String> hashMap2 : this.styles.values()) {
                    Iterator<String> it = hashMap2.keySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            String next = it.next();
                            if (next.equals("android:id")) {
                                String str3 = hashMap2.get(next);
                                if (!this.viewIds.containsKey(str3)) {
                                    this.viewIds.put(str3, str3.hashCode());
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                // First layout pass: only collects ids, so a layout_below or similar rule can name
                // a view that appears later in the file. A parse failure here is logged, and
                // building goes on with whatever ids were found so far.
                try {
                    XmlPullParser newPullParser3 = XmlPullParserFactory.newInstance().newPullParser();
                    newPullParser3.setInput(new ByteArrayInputStream(bArr3), "utf-8");
                    while (true) {
                        int nextToken4 = newPullParser3.nextToken();
                        if (nextToken4 == 2) {
                            if (newPullParser3.getAttributeValue(null, "android:id") != null) {
                                String attributeValue4 = newPullParser3.getAttributeValue(null, "android:id");
                                if (!this.viewIds.containsKey(attributeValue4)) {
                                    // The id is the string's hashCode, so the same android:id text
                                    // always yields the same int for a given string.
                                    this.viewIds.put(attributeValue4, attributeValue4.hashCode());
                                }
                            }
                        } else if (nextToken4 == 1) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e, "parseScreen()");
                }
                ValueUpdater valueUpdater = this.actionHandler;
                CustomUserActivity customUserActivity = this.activity;
                // Second layout pass, over the same bytes: builds the views in document order.
                XmlPullParser newPullParser4 = XmlPullParserFactory.newInstance().newPullParser();
                newPullParser4.setInput(new ByteArrayInputStream(bArr3), "utf-8");
                while (true) {
                    int nextToken5 = newPullParser4.nextToken();
                    if (nextToken5 == 2) {
                        String name2 = newPullParser4.getName();
                        HashMap<String, String> hashMap3 = new HashMap<>();
                        // Attribute precedence is tag over style over these defaults: a style with
                        // layout_width match_parent and a tag with layout_width 40dp gives 40dp,
                        // while a tag with neither gives wrap_content.
                        hashMap3.put("android:layout_width", "wrap_content");
                        hashMap3.put("android:layout_height", "wrap_content");
                        String attributeValue5 = newPullParser4.getAttributeValue(null, "style");
                        // Only "@style/" references are looked up; substring(7) removes that
                        // prefix, leaving the style name.
                        if (attributeValue5 != null && attributeValue5.startsWith("@style/")) {
                            HashMap<String, String> hashMap4 = this.styles.get(attributeValue5.substring(7));
                            if (hashMap4 != null) {
                                for (String str4 : hashMap4.keySet()) {
                                    hashMap3.put(str4, hashMap4.get(str4));
                                }
                            }
                        }
                        for (int i = 0; i < newPullParser4.getAttributeCount(); i++) {
                            hashMap3.put(newPullParser4.getAttributeName(i), newPullParser4.getAttributeValue(i));
                        }
                        // Each container tag goes through addContainer, which makes the new group
                        // current until its matching end tag.
                        if (name2.equals("LinearLayout")) {
                            addContainer(new LinearLayout(customUserActivity), hashMap3);
                        } else if (name2.equals("RelativeLayout")) {
                            addContainer(new RelativeLayout(customUserActivity), hashMap3);
                        } else if (name2.equals("ScrollView")) {
                            addContainer(new ScrollView(customUserActivity), hashMap3);
                        } else if (name2.equals("TableLayout")) {
                            addContainer(new TableLayout(customUserActivity), hashMap3);
                        } else if (name2.equals("TableRow")) {
                            addContainer(new TableRow(customUserActivity), hashMap3);
                        } else {
                            View view = null;
                            if (name2.equals("Button")) {
                                Button button = new Button(customUserActivity);
                                ViewGroup viewGroup = this.currentGroup;
                                // The selectable background is set before addTextView runs, so an
                                // android:background attribute applied in applyCommonAttrs
                                // replaces it.
                                ViewUtils.setBackgroundAttr(android.R.attr.selectableItemBackground, button);
                                addTextView(button, viewGroup, hashMap3);
                                view = button;
                                // bindActions runs after the view is attached; when both click
                                // attributes are present, the visibility listener is set last and
                                // replaces the action listener.
                                bindActions(view, hashMap3);
                            } else if (name2.equals("ImageButton")) {
                                ImageButton imageButton = new ImageButton(customUserActivity);
                                ViewUtils.setBackgroundAttr(android.R.attr.selectableItemBackground, imageButton);
                                addImageView(imageButton, hashMap3);
                                view = imageButton;
                                bindActions(view, hashMap3);
                            } else if (name2.equals("ImageView")) {
                                addImageView(new ImageView(customUserActivity), hashMap3);
                            } else {
                                if (name2.equals("MapScreenView")) {
                                    // A second MapScreenView tag only shows a warning and is
                                    // skipped; the first map view stays in place.
                                    if (this.mapView != null) {
                                        ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                                        toastBuilder2.text = "Second MSV isn't allowed!";
                                        toastBuilder2.show(0L);
                                    } else {
                                        this.mapView = new MapScreenView(customUserActivity);
                                        // The map view is built with basic components turned off,
                                        // then sized and attached like any other view.
                                        this.mapView.setBasicComponents(false);
                                        applyCommonAttrs(this.mapView, this.currentGroup, hashMap3);
                                        addToGroup(this.mapView, this.currentGroup);
                                    }
                                } else {
                                    if (name2.equals("RotateView")) {
                                        RotateView rotateView = new RotateView(customUserActivity);
                                        applyCommonAttrs(rotateView, this.currentGroup, hashMap3);
                                        Drawable loadDrawable = loadDrawable(hashMap3.get("locus:rotateImage"));
                                        if (loadDrawable != null) {
                                            rotateView.setImage(loadDrawable);
                                        }
                                        int actionIndex = actionIndex(hashMap3.get("locus:action"));
                                        // The rotate view is attached and registered only when
                                        // both an image and a recognised locus:action are present;
                                        // otherwise it is built but never added to the tree.
                                        if (!(loadDrawable == null || actionIndex == -1)) {
                                            rotateView.setImagePivot(dimension("locus:rotatePivotX", hashMap3), dimension("locus:rotatePivotY", hashMap3));
                                            rotateView.setAngles(floatAttr("locus:rotateStartAngle", hashMap3), floatAttr("locus:rotateStartValue", hashMap3), floatAttr("locus:rotateEndAngle", hashMap3), floatAttr("locus:rotateEndValue", hashMap3));
                                            ValueBinding valueBinding = new ValueBinding(actionIndex, rotateView, null);
                                            addToGroup(rotateView, this.currentGroup);
                                            valueUpdater.register(valueBinding);
                                        }
                                    } else if (name2.equals("SlideView")) {
                                        SlideView slideView = new SlideView(customUserActivity);
                                        applyCommonAttrs(slideView, this.currentGroup, hashMap3);
                                        Drawable loadDrawable2 = loadDrawable(hashMap3.get("locus:slideImage"));
                                        if (loadDrawable2 != null) {
                                            slideView.setImage(loadDrawable2);
                                        }
                                        int actionIndex2 = actionIndex(hashMap3.get("locus:action"));
                                        // Same rule as for RotateView: a slide view without an
                                        // image or a recognised action is never added.
                                        // locus:slideInfinite defaults to false when absent or
                                        // unparseable.
                                        if (!(loadDrawable2 == null || actionIndex2 == -1)) {
                                            slideView.setData(dimension("locus:slideImageWidth", hashMap3), dimension("locus:slideStartPosition", hashMap3), floatAttr("locus:slideStartValue", hashMap3), dimension("locus:slideEndPosition", hashMap3), floatAttr("locus:slideEndValue", hashMap3), LooseValueParser.parseBooleanOr(hashMap3.get("locus:slideInfinite"), false));
                                            ValueBinding valueBinding2 = new ValueBinding(actionIndex2, slideView, null);
                                            addToGroup(slideView, this.currentGroup);
                                            valueUpdater.register(valueBinding2);
                                        }
                                    } else if (name2.equals("TextView")) {
                                        addTextView(ViewUtils.createTextView(customUserActivity, null), this.currentGroup, hashMap3);
                                    } else {
                                        // Unknown tags only produce a warning; any children they
                                        // contain are still built into the current group, because
                                        // only container end tags move currentGroup.
                                        ToastBuilder toastBuilder3 = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                                        toastBuilder3.text = "unsupported tag:" + name2;
                                        toastBuilder3.show(0L);
                                    }
                                }
                            }
                        }
                    } else if (nextToken5 == 3) {
                        String name3 = newPullParser4.getName();
                        if (name3.equalsIgnoreCase("LinearLayout") || name3.equalsIgnoreCase("RelativeLayout") || name3.equalsIgnoreCase("ScrollView") || name3.equalsIgnoreCase("TableLayout") || name3.equalsIgnoreCase("TableRow")) {
                            // The root container never gets a parent here, so after its end tag
                            // currentGroup stays on the root.
                            if (this.currentGroup.getParent() != null) {
                                this.currentGroup = (ViewGroup) this.currentGroup.getParent();
                            }
                        }
                    } else if (nextToken5 == 1) {
                        // At END_DOCUMENT, currentGroup is the root container, or null if the
                        // layout had no container.
                        this.rootGroup = this.currentGroup;
                        return;
                    }
                }
            }
        } catch (Exception exception) {
            // The original exception propagates unwrapped, so construction fails with the parser's
            // or the file system's own exception type.
            throw sneakyThrow(exception);
        }
    }

    /**
     * With a null group the view is not attached and only a generic error toast is shown; this
     * happens when a widget tag appears before any container.
     */
    public static void addToGroup(View view, ViewGroup viewGroup) {
        if (viewGroup == null) {
            Toaster.showUnexpectedError();
            return;
        }
        viewGroup.addView(view);
    }

    /**
     * Returns the index of the first of the 43 tokens, in array order, that occurs anywhere in the
     * trimmed, lower-cased text, so "Speed: {x}" matches a token contained in it regardless of the
     * surrounding text. Null, blank or unmatched text gives -1, which callers treat as "no
     * binding".
     */
    public static int actionIndex(String pattern) {
        if (pattern == null) {
            return -1;
        }
        String trimmed = pattern.trim().toLowerCase();

        if (trimmed.length() != 0) {
            for (int i = 0; i < 43; i++) {
                if (trimmed.contains(tokens[i])) {
                    return i;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * ORs together android.view.Gravity flag values for each '|'-separated name; e.g.
     * "center_vertical|left" gives 16 | 3 = 19. Unknown names are ignored, and an absent attribute
     * gives 0, which callers treat as "leave the default gravity".
     */
    public static int gravityFromAttrs(HashMap<String, String> map) {
        if (map.get("android:gravity") == null) {
            return 0;
        }
        ArrayList<String> parts = LocusUtilKt.split(map.get("android:gravity"), '|');
        int i = 0;
        for (int i2 = 0; i2 < parts.size(); i2++) {
            String str = parts.get(i2);
            if (str.equals("top")) {
                i |= 48;
            } else if (str.equals("bottom")) {
                i |= 80;
            } else if (str.equals("left")) {
                i |= 3;
            } else if (str.equals("right")) {
                i |= 5;
            } else if (str.equals("center_vertical")) {
                i |= 16;
            } else if (str.equals("fill_vertical")) {
                i |= 112;
            } else if (str.equals("center_horizontal")) {
                i |= 1;
            } else if (str.equals("fill_horizontal")) {
                i |= 7;
            } else if (str.equals("center")) {
                i |= 17;
            } else if (str.equals("fill")) {
                i |= 119;
            } else if (str.equals("clip_vertical")) {
                i |= 128;
            } else if (str.equals("clip_horizontal")) {
                i |= 8;
            }
        }
        return i;
    }

    /**
     * Accepts Java-style float literals by dropping one trailing "f", so "1.5f" and "1.5" both
     * give 1.5; a missing or empty value gives 0.
     */
    public static float floatAttr(String str, HashMap<String, String> map) {
        String str2 = map.get(str);
        if (str2 != null && str2.length() != 0) {
            return str2.endsWith("f") ? LooseValueParser.parseFloatOrZero(str2.substring(0, str2.length() - 1)) : LooseValueParser.parseFloatOrZero(str2);
        }
        return 0.0f;
    }

    /**
     * Adds the rule with RelativeLayout.TRUE (-1) when the value parses as true; false or
     * unparseable values add 0, which leaves the rule unset. An absent attribute leaves the params
     * untouched.
     */
    public static void addBooleanRule(HashMap<String, String> map, RelativeLayout.LayoutParams layoutParams, int i, String str) {
        if (map.get(str) != null) {
            layoutParams.addRule(i, LooseValueParser.parseBooleanOr(map.get(str), false) ? -1 : 0);
        }
    }

    /**
     * Sizes the container against the current group, which is the container's parent, before the
     * group changes. This lets applyCommonAttrs pick the layout params class the parent expects.
     */
    public final void addContainer(ViewGroup viewGroup, HashMap<String, String> hashMap) {
        applyCommonAttrs(viewGroup, this.currentGroup, hashMap);
        // Only "horizontal" gives horizontal; any other value, such as "vertical", gives vertical,
        // and an absent attribute keeps LinearLayout's default.
        if (viewGroup instanceof LinearLayout && hashMap.get("android:orientation") != null) {
            String str = hashMap.get("android:orientation");
            if (str == null || str.equals("horizontal")) {
                ((LinearLayout) viewGroup).setOrientation(LinearLayout.HORIZONTAL);
            } else {
                ((LinearLayout) viewGroup).setOrientation(LinearLayout.VERTICAL);
            }
        }
        if (viewGroup instanceof LinearLayout) {
            int gravityFromAttrs = gravityFromAttrs(hashMap);
            if (gravityFromAttrs != 0) {
                ((LinearLayout) viewGroup).setGravity(gravityFromAttrs);
            }
        }
        // android:stretchColumns is a comma list of column indexes, e.g. "0,2" stretches columns 0
        // and 2; an unparseable entry stretches column 0.
        if (viewGroup instanceof TableLayout) {
            String str2 = hashMap.get("android:stretchColumns");
            if (str2 != null) {
                StringTokenizer stringTokenizer = new StringTokenizer(str2, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    ((TableLayout) viewGroup).setColumnStretchable(LooseValueParser.parseIntOr(0, stringTokenizer.nextToken()), true);
                }
            }
        }
        // The first container becomes the root and supplies the screen-wide settings; every later
        // container is nested inside the current group.
        if (this.currentGroup == null) {
            this.currentGroup = viewGroup;
            this.settings = ScreenSettings.fromAttrs(hashMap);
        } else {
            this.currentGroup.addView(viewGroup);
        }
        // The new container becomes current, so the following tags are built inside it until its
        // end tag.
        this.currentGroup = viewGroup;
    }

    /**
     * Copies every entry of the named style into the target map, overwriting keys already there; a
     * null or unknown name changes nothing.
     */
    public final void applyStyle(String str, HashMap<String, String> hashMap) {
        HashMap<String, String> hashMap2;
        if (str != null && (hashMap2 = this.styles.get(str)) != null) {
            for (String str2 : hashMap2.keySet()) {
                hashMap.put(str2, hashMap2.get(str2));
            }
        }
    }

    public final void addImageView(ImageView imageView, HashMap<String, String> hashMap) {
        applyCommonAttrs(imageView, this.currentGroup, hashMap);
        String str = hashMap.get("android:src");
        if (str != null && str.startsWith("@drawable/")) {
            Drawable loadDrawable = loadDrawable(str);
            if (loadDrawable != null) {
                imageView.setImageDrawable(loadDrawable);
            }
        }
        addToGroup(imageView, this.currentGroup);
    }

    /**
     * Shared by Button and TextView tags: applies layout attributes, text styling, compound
     * drawables, font and text, then registers any value binding and attaches the view to
     * viewGroup.
     */
    public final void addTextView(TextView textView, ViewGroup viewGroup, HashMap<String, String> hashMap) {
        int parseColor;
        applyCommonAttrs(textView, viewGroup, hashMap);
        if (hashMap.get("android:textSize") != null) {
            // dimension returns pixels, so the size is set in px; e.g. "12sp" becomes 12 times
            // scaledDensity, truncated to an int.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension("android:textSize", hashMap));
        }
        // parseColor returns Integer.MIN_VALUE for an unresolvable colour, which leaves the text
        // colour unchanged.
        if (hashMap.get("android:textColor") != null && (parseColor = parseColor(hashMap.get("android:textColor"))) != Integer.MIN_VALUE) {
            textView.setTextColor(parseColor);
        }
        int gravityFromAttrs = gravityFromAttrs(hashMap);
        if (gravityFromAttrs != 0) {
            textView.setGravity(gravityFromAttrs);
        }
        // Each side uses loadDrawable, so a missing or unfound image leaves that side without a
        // drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(loadDrawable(hashMap.get("android:drawableLeft")), loadDrawable(hashMap.get("android:drawableTop")), loadDrawable(hashMap.get("android:drawableRight")), loadDrawable(hashMap.get("android:drawableBottom")));
        if (hashMap.get("android:drawablePadding") != null) {
            // The padding is parsed as a plain integer of pixels, not through dimension, so unit
            // suffixes are not interpreted here.
            textView.setCompoundDrawablePadding(LooseValueParser.parseIntOr(0, hashMap.get("android:drawablePadding")));
        }
        String str = hashMap.get("locus:textFont");
        if (str != null && str.length() > 0) {
            Typeface typeface = this.fontCache.get(str);
            if (typeface == null) {
                // Fonts load from the "assets/" subfolder of the base path, e.g.
                // "/skins/a/assets/bold.ttf" for the value "bold.ttf".
                typeface = Typeface.createFromFile(this.alternativePath + "assets/" + str);
                if (typeface != null) {
                    this.fontCache.put(str, typeface);
                }
            }
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        if (hashMap.get("android:lines") != null) {
            textView.setLines(LooseValueParser.parseIntOr(0, hashMap.get("android:lines")));
        }
        if (hashMap.get("android:ellipsize") != null) {
            // Both "marquee" and "marguee" select marquee; any other value keeps the default
            // ellipsizing.
            String str2 = hashMap.get("android:ellipsize");
            if (str2.equals("start")) {
                textView.setEllipsize(TextUtils.TruncateAt.START);
            } else if (str2.equals("middle")) {
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else if (str2.equals("end")) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (str2.equals("marquee") || str2.equals("marguee")) {
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        }
        if (hashMap.get("android:shadowColor") != null) {
            int parseColor2 = parseColor(hashMap.get("android:shadowColor"));
            // parseColor reports an unresolvable colour as Integer.MIN_VALUE, which is replaced
            // before the shadow is set.
            if (parseColor2 == Integer.MIN_VALUE) {
                // With no usable shadow colour, opaque black is used.
                parseColor2 = Color.BLACK;
            }
            // Missing shadow radius or offsets default to 0 through floatAttr.
            textView.setShadowLayer(floatAttr("android:shadowRadius", hashMap), floatAttr("android:shadowDx", hashMap), floatAttr("android:shadowDy", hashMap), parseColor2);
        }
        ValueBinding valueBinding = null;
        if (hashMap.get("android:text") != null) {
            String str3 = hashMap.get("android:text");
            if (str3.startsWith("@string/")) {
                // Only the fixed set of keys below is resolved against app string resources;
                // "@string/" with any other key shows the whole literal text, prefix included.
                String stringKey = str3.substring(8);
                String string = null;
                if (stringKey.length() != 0) {
                    if (stringKey.equals("altitude")) {
                        string = this.activity.getString(R.string.altitude);
                    } else if (stringKey.equals("average_moving_speed")) {
                        string = this.activity.getString(R.string.average_moving_speed);
                    } else if (stringKey.equals("average_speed")) {
                        string = this.activity.getString(R.string.average_speed);
                    } else if (stringKey.equals("distance")) {
                        string = this.activity.getString(R.string.distance);
                    } else if (stringKey.equals("downhill")) {
                        string = this.activity.getString(R.string.downhill);
                    } else if (stringKey.equals("latitude")) {
                        string = this.activity.getString(R.string.latitude);
                    } else if (stringKey.equals("longitude")) {
                        string = this.activity.getString(R.string.longitude);
                    } else if (stringKey.equals("max_altitude")) {
                        string = this.activity.getString(R.string.max_altitude);
                    } else if (stringKey.equals("max_speed")) {
                        string = this.activity.getString(R.string.max_speed);
                    } else if (stringKey.equals("min_altitude")) {
                        string = this.activity.getString(R.string.min_altitude);
                    } else if (stringKey.equals("moving_time")) {
                        string = this.activity.getString(R.string.moving_time);
                    } else if (stringKey.equals("speed")) {
                        string = this.activity.getString(R.string.speed);
                    } else if (stringKey.equals("time")) {
                        string = this.activity.getString(R.string.time);
                    } else if (stringKey.equals("uphill")) {
                        string = this.activity.getString(R.string.uphill);
                    }
                }
                if (string != null) {
                    textView.setText(string);
                } else {
                    textView.setText(str3);
                }
            } else {
                // Plain text is rendered as HTML, and if it contains an action token, the raw text
                // (not the rendered one) is kept as the binding's template.
                textView.setText(Html.fromHtml(str3));
                int actionIndex = actionIndex(str3);
                if (actionIndex != -1) {
                    valueBinding = new ValueBinding(actionIndex, textView, str3);
                }
            }
        }
        // locus:textFormat matters only when the text named an action; a non-empty value is stored
        // as the binding's format.
        if (!(valueBinding == null || hashMap.get("locus:textFormat") == null)) {
            String str4 = hashMap.get("locus:textFormat");
            if (str4 != null && !str4.isEmpty()) {
                valueBinding.format = str4;
            }
        }
        // valueBinding stays null when the text is absent, is a "@string/" reference, or names no
        // action.
        this.actionHandler.register(valueBinding);
        addToGroup(textView, viewGroup);
    }

    public final int parseColor(String str) {
        if (str != null && str.length() != 0) {
            if (str.startsWith("@color/")) {
                Integer num = this.colors.get(str.substring(7));
                return num != null ? num.intValue() : Integer.MIN_VALUE;
            } else if (str.startsWith("#")) {
                return Color.parseColor(str);
            } else {
                return Integer.MIN_VALUE;
            }
        }
        return Integer.MIN_VALUE;
    }

    public final Drawable loadDrawable(String str) {
        if (str != null) {
            try {
                if (str.length() != 0) {
                    str = str.substring(1).toLowerCase();
                    String density = DisplayUtils.getDensityBucket();
                    Drawable loadDrawableFile = loadDrawableFile("drawable-" + density + '/', str);
                    if (loadDrawableFile != null) {
                        return loadDrawableFile;
                    }
                    Drawable loadDrawableFile2 = loadDrawableFile("drawable/", str);
                    if (loadDrawableFile2 != null) {
                        return loadDrawableFile2;
                    }
                    for (int i = 0; i < this.densities.length; i++) {
                        if (!this.densities[i].equals(density)) {
                            Drawable loadDrawableFile3 = loadDrawableFile("drawable-" + this.densities[i] + '/', str);
                            if (loadDrawableFile3 != null) {
                                return loadDrawableFile3;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError(e, "getDrawable(" + str + ")");
            }
        }
        return null;
    }

    public final Drawable loadDrawableFile(String str, String str2) {
        Bitmap bitmap;
        // The "drawable/" part of the name is swapped for the folder, e.g. base "/skins/a/", name
        // "drawable/icon" and folder "drawable-hdpi/" give "/skins/a/drawable-hdpi/icon.png". For
        // the plain folder the swap leaves the name unchanged.
        File file = new File(this.alternativePath + str2.replace("drawable/", str) + ".png");
        if (file.exists()) {
            // A plain PNG is tried first; if it is absent or does not decode, the nine-patch
            // variant is tried next.
            Bitmap pngBitmap = BitmapHelper.getBitmapFromBytes(FileUtils.INSTANCE.loadBytes3(-1, file));
            if (pngBitmap != null) {
                return AppHelpers.bitmapToDrawable(pngBitmap, null);
            }
        }
        File file2 = new File(this.alternativePath + str2.replace("drawable/", str) + ".9.png");
        if (file2.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding without density scaling keeps the bitmap at file size, so the nine-patch
            // chunk's pixel positions still match the image.
            options.inScaled = false;
            try {
                try (FileInputStream fileInputStream = new FileInputStream(file2)) {
                    bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                }
                if (bitmap == null) {
                    return null;
                }
                byte[] ninePatchChunk = bitmap.getNinePatchChunk();
                // A valid chunk gives a stretchable NinePatchDrawable with empty padding; a
                // ".9.png" without a chunk is used as an ordinary bitmap.
                if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                    return new NinePatchDrawable(this.activity.getResources(), bitmap, ninePatchChunk, new Rect(), null);
                }
                return new BitmapDrawable(this.activity.getResources(), bitmap);
            } catch (IOException e) {
                Logger.logError(e, "createBackground(), path:" + file2);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Converts a size attribute to pixels: missing or empty gives 0, "match_parent" or
     * "fill_parent" gives -1 and "wrap_content" gives -2, matching ViewGroup.LayoutParams. Numbers
     * with "dip" or "dp" go through getDpPixels, "px" is taken as is, and "sp" is scaled by
     * scaledDensity; the number part is parsed as an integer with 0 passed as the fallback.
     */
    public final int dimension(String str, HashMap<String, String> hashMap) {
        String str2 = hashMap.get(str);
        if (str2 == null || str2.length() == 0) {
            return 0;
        }
        if (str2.equalsIgnoreCase("fill_parent") || str2.equalsIgnoreCase("match_parent")) {
            return -1;
        }
        if (str2.equalsIgnoreCase("wrap_content")) {
            return -2;
        }
        if (str2.endsWith("dip")) {
            return (int) DisplayUtils.getDpPixels(LooseValueParser.parseIntOr(0, str2.substring(0, str2.length() - 3)));
        }
        if (str2.endsWith("dp")) {
            return (int) DisplayUtils.getDpPixels(LooseValueParser.parseIntOr(0, str2.substring(0, str2.length() - 2)));
        }
        if (str2.endsWith("px")) {
            return LooseValueParser.parseIntOr(0, str2.substring(0, str2.length() - 2));
        }
        if (str2.endsWith("sp")) {
            return (int) (((float) LooseValueParser.parseIntOr(0, str2.substring(0, str2.length() - 2))) * this.activity.getResources().getDisplayMetrics().scaledDensity);
        }
        // A value without a known suffix shows a warning naming the attribute and value, then is
        // still parsed whole as a pixel count, so "10" gives 10.
        ToastBuilder toastBuilder = new ToastBuilder(MessageType.TOP_BG_COLOR, ToastDuration.MEDIUM);
        toastBuilder.text = "Incorrect: " + str + ":" + str2;
        toastBuilder.setMessageIcon(R.drawable.ic_warning);
        toastBuilder.show(0L);
        return LooseValueParser.parseIntOr(0, str2);
    }

    /**
     * True only when a root container was built and holds at least one child.
     */
    public final boolean hasChildren() {
        ViewGroup viewGroup = this.rootGroup;
        return viewGroup != null && viewGroup.getChildCount() > 0;
    }

    /**
     * Sets enable flags for indexes 0, 1 and 2 from the recording state: while recording, index 0
     * is on only when paused and index 2 only when not paused. When not recording, 0 is on and 2
     * is off. Index 1 is on exactly while recording.
     */
    public final void applyThemeFlags() {
        ValueUpdater valueUpdater = this.actionHandler;
        if (RecordingController.isRecording) {
            valueUpdater.setEnabledFor(0, RecordingController.isPaused);
            valueUpdater.setEnabledFor(2, !RecordingController.isPaused);
        } else {
            valueUpdater.setEnabledFor(0, true);
            valueUpdater.setEnabledFor(2, false);
        }
        valueUpdater.setEnabledFor(1, RecordingController.isRecording);
    }

    /**
     * Handles two click attributes: locus:actionClick picks a listener by the first matching track
     * token, and locus:actionVisibility sets a listener that toggles the view whose id it names.
     */
    public final void bindActions(View view, HashMap<String, String> hashMap) {
        if (hashMap.get("locus:actionClick") != null) {
            String trim = hashMap.get("locus:actionClick").trim().toLowerCase();
            int i = -1;
            if (trim.length() != 0) {
                int i2 = 0;
                while (true) {
                    // Only the first six track tokens are searched, and the first match in array
                    // order wins; no match leaves the view without an action listener.
                    if (i2 >= 6) {
                        break;
                    } else if (trim.contains(TemplateTokens.trackTokens[i2])) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            if (i != -1) {
                ValueBinding valueBinding = new ValueBinding(i, view, "");
                ValueUpdater valueUpdater = this.actionHandler;
                HashMap<Integer, ArrayList<ValueBinding>> hashMap2 = valueUpdater.enableBindings;
                // Indexes 0 to 2 get a ScreenOpenListener carrying that index; indexes 3 to 5 get
                // an AdClickListener constructed with 5, 6 and 7 respectively.
                if (i == 0) {
                    view.setOnClickListener(new ScreenOpenListener(valueUpdater, 0));
                } else if (i == 1) {
                    view.setOnClickListener(new ScreenOpenListener(valueUpdater, 1));
                } else if (i == 2) {
                    view.setOnClickListener(new ScreenOpenListener(valueUpdater, 2));
                } else if (i == 3) {
                    view.setOnClickListener(new AdClickListener(5));
                } else if (i == 4) {
                    view.setOnClickListener(new AdClickListener(6));
                } else if (i == 5) {
                    view.setOnClickListener(new AdClickListener(7));
                }
                // Bindings are grouped by index in enableBindings, creating the list on first use,
                // so several views can share one index.
                ArrayList<ValueBinding> arrayList = hashMap2.get(Integer.valueOf(i));
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    hashMap2.put(Integer.valueOf(i), arrayList);
                }
                arrayList.add(valueBinding);
            }
        }
        if (hashMap.get("locus:actionVisibility") != null) {
            // The value must be an android:id string collected in the id passes, because the id is
            // unboxed straight from the map lookup.
            int intValue = this.viewIds.get(hashMap.get("locus:actionVisibility")).intValue();
            view.setOnClickListener(new VisibilityToggleListener(this, intValue));
        }
    }

    /**
     * Looks up the anchor view's id by the raw attribute text, which must match a collected
     * android:id string exactly; an absent attribute adds no rule.
     */
    public final void addIdRule(HashMap<String, String> viewAttrs, RelativeLayout.LayoutParams layoutParams, int ruleId, String attrKey) {
        if (viewAttrs.get(attrKey) != null) {
            layoutParams.addRule(ruleId, viewIds.get(viewAttrs.get(attrKey)));
        }
    }

    /**
     * Applies the attributes every widget shares: id, size, min size, parent-specific layout
     * params, margins, padding, background and visibility. Layout params are chosen by the
     * parent's class, so the parent must be passed even before the view is attached. Visibility
     * data for this screen is applied last and overrides the android:visibility attribute.
     */
    public final void applyCommonAttrs(View view, ViewGroup viewGroup, HashMap<String, String> hashMap) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (hashMap.get("android:id") != null) {
            view.setId(this.viewIds.get(hashMap.get("android:id")).intValue());
        }
        // -2 is WRAP_CONTENT; the constructor always pre-fills width and height, so this default
        // applies only to maps built elsewhere.
        int dimension = hashMap.get("android:layout_width") != null ? dimension("android:layout_width", hashMap) : -2;
        int dimension2 = hashMap.get("android:layout_height") != null ? dimension("android:layout_height", hashMap) : -2;
        if (hashMap.get("android:minHeight") != null) {
            view.setMinimumHeight(dimension("android:minHeight", hashMap));
        }
        if (hashMap.get("android:minWidth") != null) {
            view.setMinimumWidth(dimension("android:minWidth", hashMap));
        }
        if (viewGroup instanceof TableLayout) {
            // Rows in a TableLayout get match_parent width whenever their height is wrap_content;
            // e.g. width 100px with height wrap_content becomes -1 by -2, while width 100px with
            // height 50px stays 100 by 50.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(dimension2 == -2 ? -1 : dimension, dimension2);
            view.setLayoutParams(layoutParams);
        }
        if (viewGroup instanceof TableRow) {
            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(dimension, dimension2);
            if (hashMap.get("android:layout_column") != null) {
                layoutParams2.column = LooseValueParser.parseIntOr(0, hashMap.get("android:layout_column"));
            }
            if (hashMap.get("android:layout_span") != null) {
                layoutParams2.span = LooseValueParser.parseIntOr(0, hashMap.get("android:layout_span"));
            }
            view.setLayoutParams(layoutParams2);
        }
        if (viewGroup instanceof LinearLayout) {
            // Existing LinearLayout params are reused so that only the weight is added; a new view
            // has none, so new params are built from the parsed size.
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams3 == null) {
                layoutParams3 = new LinearLayout.LayoutParams(dimension, dimension2);
            }
            LinearLayout.LayoutParams layoutParams4 = layoutParams3;
            if (hashMap.get("android:layout_weight") != null) {
                layoutParams4.weight = LooseValueParser.parseFloatOrZero(hashMap.get("android:layout_weight"));
            }
            view.setLayoutParams(layoutParams4);
        }
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams5 == null) {
                layoutParams5 = new RelativeLayout.LayoutParams(dimension, dimension2);
            }
            RelativeLayout.LayoutParams layoutParams6 = layoutParams5;
            // The numeric verbs are RelativeLayout rule constants, e.g. 2 is ABOVE, 3 BELOW, 0
            // LEFT_OF and 1 RIGHT_OF; 9 to 12 align to parent edges and 13 to 15 centre.
            addIdRule(hashMap, layoutParams6, 2, "android:layout_above");
            addIdRule(hashMap, layoutParams6, 4, "android:layout_alignBaseline");
            addIdRule(hashMap, layoutParams6, 8, "android:layout_alignBottom");
            addIdRule(hashMap, layoutParams6, 5, "android:layout_alignLeft");
            addBooleanRule(hashMap, layoutParams6, 12, "android:layout_alignParentBottom");
            addBooleanRule(hashMap, layoutParams6, 9, "android:layout_alignParentLeft");
            addBooleanRule(hashMap, layoutParams6, 11, "android:layout_alignParentRight");
            addBooleanRule(hashMap, layoutParams6, 10, "android:layout_alignParentTop");
            addIdRule(hashMap, layoutParams6, 7, "android:layout_alignRight");
            addIdRule(hashMap, layoutParams6, 6, "android:layout_alignTop");
            if (hashMap.get("android:layout_alignWithParentIfMissing") != null) {
                layoutParams6.alignWithParent = LooseValueParser.parseBooleanOr(hashMap.get("android:layout_alignWithParentIfMissing"), false);
            }
            addIdRule(hashMap, layoutParams6, 3, "android:layout_below");
            addBooleanRule(hashMap, layoutParams6, 14, "android:layout_centerHorizontal");
            addBooleanRule(hashMap, layoutParams6, 13, "android:layout_centerInParent");
            addBooleanRule(hashMap, layoutParams6, 15, "android:layout_centerVertical");
            addIdRule(hashMap, layoutParams6, 0, "android:layout_toLeftOf");
            addIdRule(hashMap, layoutParams6, 1, "android:layout_toRightOf");
            view.setLayoutParams(layoutParams6);
        }
        // Every params class created above extends MarginLayoutParams, so the cast holds; other
        // parents, such as ScrollView, get fresh MarginLayoutParams here.
        if (viewGroup != null) {
            if (view.getLayoutParams() == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(dimension, dimension2);
            } else {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            }
            ViewGroup.MarginLayoutParams marginLayoutParams2 = marginLayoutParams;
            // android:layout_margin sets all four sides and each side attribute overrides its own
            // side; e.g. margin 4px with marginTop 0px gives left 4, top 0, right 4, bottom 4.
            int dimension3 = hashMap.get("android:layout_margin") != null ? dimension("android:layout_margin", hashMap) : 0;
            int i = dimension3;
            int i2 = dimension3;
            int i3 = dimension3;
            if (hashMap.get("android:layout_marginLeft") != null) {
                i3 = dimension("android:layout_marginLeft", hashMap);
            }
            int i4 = i3;
            if (hashMap.get("android:layout_marginRight") != null) {
                i2 = dimension("android:layout_marginRight", hashMap);
            }
            int i5 = i2;
            if (hashMap.get("android:layout_marginTop") != null) {
                i = dimension("android:layout_marginTop", hashMap);
            }
            int i6 = i;
            if (hashMap.get("android:layout_marginBottom") != null) {
                dimension3 = dimension("android:layout_marginBottom", hashMap);
            }
            // Margins are written only when at least one side is non-zero; setMargins takes left,
            // top, right, bottom.
            if (i4 != 0 || i5 != 0 || i6 != 0 || dimension3 != 0) {
                marginLayoutParams2.setMargins(i4, i6, i5, dimension3);
            }
            view.setLayoutParams(marginLayoutParams2);
        }
        // The root container has no parent group, so it gets plain ViewGroup.LayoutParams of the
        // parsed size.
        if (viewGroup == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(dimension, dimension2));
        }
        // Padding uses the same scheme as margins: android:padding for all sides, overridden per
        // side, and applied only when some side is non-zero.
        int dimension4 = hashMap.get("android:padding") != null ? dimension("android:padding", hashMap) : 0;
        int i7 = dimension4;
        int i8 = dimension4;
        int i9 = dimension4;
        if (hashMap.get("android:paddingLeft") != null) {
            i9 = dimension("android:paddingLeft", hashMap);
        }
        int i10 = i9;
        if (hashMap.get("android:paddingRight") != null) {
            i8 = dimension("android:paddingRight", hashMap);
        }
        int i11 = i8;
        if (hashMap.get("android:paddingTop") != null) {
            i7 = dimension("android:paddingTop", hashMap);
        }
        int i12 = i7;
        if (hashMap.get("android:paddingBottom") != null) {
            dimension4 = dimension("android:paddingBottom", hashMap);
        }
        if (i10 != 0 || i11 != 0 || i12 != 0 || dimension4 != 0) {
            view.setPadding(i10, i12, i11, dimension4);
        }
        if (hashMap.get("android:background") != null) {
            String str = hashMap.get("android:background");
            // A value starting with "@drawable" is loaded as an image; anything else is treated as
            // a colour, and an unresolved colour leaves the background unchanged.
            if (str.startsWith("@drawable")) {
                Drawable loadDrawable = loadDrawable(str);
                if (loadDrawable != null) {
                    view.setBackground(loadDrawable);
                }
            } else {
                int parseColor = parseColor(str);
                if (parseColor != Integer.MIN_VALUE) {
                    view.setBackgroundColor(parseColor);
                }
            }
        }
        if (hashMap.get("android:visibility") != null) {
            String str2 = hashMap.get("android:visibility");
            if (str2.equals("gone")) {
                view.setVisibility(View.GONE);
            } else if (str2.equals("invisible")) {
                view.setVisibility(View.INVISIBLE);
            } else if (str2.equals("visible")) {
                view.setVisibility(View.VISIBLE);
            }
        }
        // Looks up this view's id in the stored visibility data, where -1 means no entry; a stored
        // value replaces any visibility set above.
        af_2 af_2Var = this.visibilityData;
        if (af_2Var != null) {
            int i13 = ((SparseIntArray) af_2Var.d).get(view.getId(), -1);
            if (i13 != -1) {
                view.setVisibility(i13);
            }
        }
    }

    // Rethrows checked parser and I/O exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked at runtime, so any Throwable is thrown as is;
        // the RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
