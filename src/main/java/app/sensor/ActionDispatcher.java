/*
 * Adapts many small callbacks to one Kotlin single-argument function type, picking the behaviour
 * by an index fixed at construction. invoke casts the argument to the type that case expects. Some
 * cases set fields on a builder or action passed in and return Unit. Others build dashboard views
 * from a Context, test strings and numbers against fixed bounds, find the Activity behind a
 * composition's Context, or format text. Each instance keeps only its index, so one instance
 * always gives the same case.
 */
package app.sensor;

import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.settings.values.PrefKeyCapture;

import androidx.compose.foundation.lazy.LazyListState;

import app.camera4.CameraUtils;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;

import animation.AnimationDuration;
import animation.MoveToLocationAction;

import app.graphics.BadgeDrawer;
import app.graphics.BadgeShape;
import app.graphics.ThemeColors;

import app.map.camera.CenteringMode;

import app.storeitems.ContainerBuilder;
import app.storeitems.InnerViewType;

import app.settings.ui2.TextUtils2;

import app.files2.FileUtils;


import app.dialog.BaseDrawerActivity;

import app.dashboard5.DashboardBinder;


import app.error.ErrorInfo;

import kotlin.Pair;

import androidx.compose.runtime.ProvidableCompositionLocal;
import runtime.ComposerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.compose.runtime.CompositionLocalMap;


import androidx.compose.ui.layout.Placeable;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class ActionDispatcher implements Function1 {
    /**
     * Chooses the switch branch in invoke. It is final, so an instance never changes case.
     */
    public final int index;

    public ActionDispatcher(int i) {
        this.index = i;
    }

    /**
     * Both arguments are ignored. Such an instance always runs case 15, which returns Unit without
     * touching its argument.
     */
    public ActionDispatcher(int i, Object contentFactory) {
        this.index = 15;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result for the boolean cases 26 and 28, which only set it to true when their test
        // passes.
        boolean z = false;
        // Returned by the cases that exist only to change fields on the object passed in.
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
            case 1:
                // Built by no site; the first-commit lines stand in ActionDispatcherUnbuiltCases.
                throw new IllegalStateException("case " + this.index + " not written");
            case 2:
                BadgeDrawer badge = (BadgeDrawer) obj;
                // getClass() here and in later cases forces a NullPointerException on a null
                // argument before any field is written.
                badge.getClass();
                badge.shape = BadgeShape.CIRCLE;
                badge.enabled = true;
                badge.fillColor = ThemeColors.DEFAULT;
                badge.shadow = false;
                badge.strokeColor = ThemeColors.ACCENT;
                return unit;
            case 3:
                Context ctx11 = (Context) obj;
                ctx11.getClass();
                // Case 3 returns a bare view. Cases 4 to 6 build the same view but also bind a
                // default with their own drawable.
                return new DashboardItemBasicView(ctx11);
            case 4:
                Context ctx12 = (Context) obj;
                ctx12.getClass();
                DashboardItemBasicView timeView = new DashboardItemBasicView(ctx12);
                DashboardBinder.bindVariableDefault(timeView, R.drawable.ic_symbol_time);
                return timeView;
            case 5:
                Context ctx13 = (Context) obj;
                ctx13.getClass();
                DashboardItemBasicView upView = new DashboardItemBasicView(ctx13);
                DashboardBinder.bindVariableDefault(upView, R.drawable.ic_symbol_elevation_up);
                return upView;
            case 6:
                Context ctx14 = (Context) obj;
                ctx14.getClass();
                DashboardItemBasicView view = new DashboardItemBasicView(ctx14);
                DashboardBinder.bindVariableDefault(view, R.drawable.ic_symbol_elevation_down);
                return view;
            case 7:
                MoveToLocationAction action = (MoveToLocationAction) obj;
                action.getClass();
                // Configures the caller's action in place. The action is mutated rather than
                // copied, so the caller sees these values.
                action.finishAction = CenteringMode.DISABLE_CENTERING;
                action.duration = AnimationDuration.LONG;
                return unit;
            case 8:
                ((ErrorInfo) obj).getClass();
                ResourceUtils.getString(R.string.folder_no_longer_exists);
                return unit;
            case 9:
                String s = (String) obj;
                s.getClass();
                // isBlank is true for empty or whitespace-only text, so "  " gives false and "a"
                // gives true. Case 10 is the same test.
                return !StringsKt.isBlank(s);
            case 10:
                String s2 = (String) obj;
                s2.getClass();
                return !StringsKt.isBlank(s2);
            case 11:
                // A null Integer fails on unboxing. Zero passes, -1 fails.
                return ((Integer) obj).intValue() >= 0;
            case 12:
                CompositionLocalMap node = (CompositionLocalMap) obj;
                ProvidableCompositionLocal local = AndroidCompositionLocals_androidKt.getLocalContext();
                node.getClass();
                // Reads the current LocalContext value from the composition's local map.
                Context context = (Context) ComposerUtils.read(node, local);
                // walk up the wrapper chain until an Activity is found
                while (true) {
                    // An Activity is itself a ContextWrapper, so the first test stops on it and
                    // returns it. A non-wrapper context, including null, ends the walk as null.
                    // For example, a theme wrapper around an Activity takes one getBaseContext
                    // step and then returns the Activity.
                    if (!(context instanceof ContextWrapper) || (context instanceof Activity)) {
                        if (!(context instanceof ContextWrapper)) {
                            context = null;
                        }
                        return (Activity) context;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
            case 13:
                Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
                return unit;
            case 14:
                List list = (List) obj;
                // The list must hold at least two Numbers: the first visible item index and its
                // scroll offset. For example, [3, 120] restores the list at item 3, offset 120.
                return new LazyListState(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
            case 15:
                return unit;
            case 16:
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                builder.getClass();
                // Only the connect timeout is set, to 5 seconds. Every other builder setting is
                // left as the caller made it.
                builder.connectTimeout(5L, TimeUnit.SECONDS);
                return unit;
            case 17:
                // Cases 17 to 20 are inclusive lower bounds. For case 18, 10.0 passes and 9.99
                // fails.
                return ((Double) obj).doubleValue() >= 0.0d;
            case 18:
                return ((Double) obj).doubleValue() >= 10.0d;
            case 19:
                return ((Double) obj).doubleValue() >= 1.0d;
            case 20:
                return ((Double) obj).doubleValue() >= 15.0d;
            case 21:
                Pair pair = (Pair) obj;
                Map keyNames = PrefKeyCapture.keyNames;
                pair.getClass();
                // The first element must be a Number. The second is cast to Boolean and may be
                // null.
                return TextUtils2.keyCodeLabel(((Number) pair.getFirst()).intValue(), (Boolean) pair.getSecond());
            case 22:
                String s3 = (String) obj;
                s3.getClass();
                // Locale.ROOT keeps case mapping independent of the device language, so letters
                // such as i are not turned into locale-specific forms.
                Locale locale = Locale.ROOT;
                String lowerCase = s3.toLowerCase(locale);
                lowerCase.getClass();
                // An empty string is returned as it is. Otherwise "hELLO" becomes "hello" and then
                // "Hello".
                if (lowerCase.length() > 0) {
                    String upperCase = String.valueOf(lowerCase.charAt(0)).toUpperCase(locale);
                    upperCase.getClass();
                    lowerCase = upperCase + lowerCase.substring(1);
                }
                return lowerCase;
            case 23:
                ContainerBuilder builder2 = (ContainerBuilder) obj;
                builder2.getClass();
                builder2.innerType = InnerViewType.RECYCLER_VIEW;
                return unit;
            case 24:
                return CameraUtils.prependInt((Integer) obj, " %");
            case 25:
                ContainerBuilder builder3 = (ContainerBuilder) obj;
                builder3.getClass();
                builder3.loadingEnabled = true;
                return unit;
            case 26:
                File file = (File) obj;
                file.getClass();
                String name = file.getName();
                name.getClass();
                // The extension is lowercased first, so "CPT" and "cpt" match alike.
                String extensionLower = FileUtils.getExtension(name).toLowerCase(Locale.ROOT);
                extensionLower.getClass();
                // For example, "track.LCP" gives true and "track.txt" gives false.
                if (extensionLower.equals("cpt") || extensionLower.equals("lcp")) {
                    z = true;
                }
                return z;
            case 27:
                // Strict, unlike case 17, so 0.0 fails here.
                return ((Double) obj).doubleValue() > 0.0d;
            case 28:
                double doubleValue = ((Double) obj).doubleValue();
                // Both ends are included: 0.5 and 2.5 give true, and 2.51 gives false.
                if (0.5d <= doubleValue && doubleValue <= 2.5d) {
                    z = true;
                }
                return z;
            default:
                // Covers index 29 and any index not listed above, including negative ones. All of
                // them test for at least 10000.
                return ((Double) obj).doubleValue() >= 10000.0d;
        }
    }
}
