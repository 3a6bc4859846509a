package app.compose;

// Kinds 2, 3, 5, 8, 9 and 10 of ScreenContentLambda, from another version of the code, moved here with
// their lines unchanged: their cases (kind 10 ran the default branch) and kind 2's constructor. No
// site of this program builds them (the built kinds are 0, 1, 6 and 7: RouteDialogs,
// SettingsContentRenderer and AvatarKt), and what they call stands nowhere in it: d2.d_2.b with
// d2.f_2, d2.h_2 and app.layout.compose.r0_2 (kind 2), app.util14.AppHelpers.drawPointItem (kind 3),
// app.config.ConfigFactory.ItemRow (kind 8), app.util13.AppUtils.drawPreferenceItem (kind 9) and
// app.panel.PanelComposables.Panel (kind 10); kind 5 is GeoDataComposables.FloatingMenu, another version's map
// menu that stays out with it. This file stays out of the build; ScreenContentLambda
// throws for these kinds (its kind 3 and kind 10 constructors stay, unused).

import app.panel.PanelComposables;
import app.about.GeoDataComposables;
import app.geo2.MapEventListener;
import androidx.compose.foundation.layout.PaddingValues;
import app.action4.Action2;
import app.config.ConfigFactory;
import app.list.ListItemParams;
import app.util13.AppUtils;
import app.util14.AppHelpers;
import app.layout.compose.r0_2;

import app.dialog.BaseDrawerActivity;
import app.ui6.AvatarSize;
import app.ui6.ContentHolder;
import kotlin.Unit;
import locus.api.objects.geoData.Point;
import runtime.ComposerUtils;

@SuppressWarnings("unused")
final class ScreenContentLambdaUnresolved {

static final class ScreenContentLambda {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int flags;
    public final int extraFlags;

    /**
     * This constructor is fixed to kind 2, with $dirty in flags and $$changed in extraFlags,
     * matching what case 2 expects.
     */
    public ScreenContentLambda(androidx.compose.ui.Modifier modifier, d2.f_2 themeResId,
                               d2.h_2 useDynamicColors, int $dirty,
                               r0_2 content, androidx.compose.runtime.internal.ComposableLambda $composer, int $$changed) {
        this.kind = 2;
        this.first = modifier;
        this.second = themeResId;
        this.third = useDynamicColors;
        this.flags = $dirty;
        this.fourth = content;
        this.fifth = $composer;
        this.extraFlags = $$changed;
    }

    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 2: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                d2.f_2 themeResId = (d2.f_2) second;
                d2.h_2 useDynamicColors = (d2.h_2) third;
                r0_2 content = (r0_2) fourth;
                androidx.compose.runtime.internal.ComposableLambda $composer = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                androidx.compose.runtime.Composer $composer2 = (androidx.compose.runtime.Composer) a;
                int $changed = ComposerUtils.updateChangedFlags(extraFlags | 1);
                d2.d_2.b(modifier, themeResId, useDynamicColors,
                        flags, content, $composer,
                        $composer2, $changed);
                return Unit.INSTANCE;
            }
            case 3: {
                Point point = (Point) first;
                ContentHolder contentHolder = (ContentHolder) fifth;
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) second;
                kotlin.jvm.functions.Function2 mapObjectCallback = (kotlin.jvm.functions.Function2) fourth;
                kotlin.jvm.functions.Function1 remember = (kotlin.jvm.functions.Function1) third;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                AppHelpers.drawPointItem(point, contentHolder, content, mapObjectCallback,
                        remember, $composer, ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                PaddingValues screen = (PaddingValues) first;
                MapEventListener trail = (MapEventListener) second;
                kotlin.jvm.functions.Function1 remember = (kotlin.jvm.functions.Function1) third;
                androidx.compose.runtime.internal.ComposableLambda mapCallbackList = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                int $changed = ComposerUtils.updateChangedFlags(flags | 1);
                // fourth is passed without a cast, so any object in that slot is accepted here.
                GeoDataComposables.FloatingMenu(screen, trail, fourth, remember,
                        mapCallbackList, $composer, $changed, extraFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                ListItemParams e = (ListItemParams) first;
                AvatarSize text = (AvatarSize) second;
                androidx.compose.ui.Modifier $this$item = (androidx.compose.ui.Modifier) fourth;
                kotlin.jvm.functions.Function1 remember = (kotlin.jvm.functions.Function1) third;
                androidx.compose.ui.Modifier content = (androidx.compose.ui.Modifier) fifth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                ConfigFactory.ItemRow(e, text,
                        $this$item, remember,
                        content, $composer,
                        ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 9: {
                BaseDrawerActivity item = (BaseDrawerActivity) first;
                Action2 e = (Action2) second;
                kotlin.jvm.functions.Function2 dispatchEvent = (kotlin.jvm.functions.Function2) third;
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) fourth;
                ContentHolder remember = (ContentHolder) fifth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                AppUtils.drawPreferenceItem(item, e, dispatchEvent, content, remember,
                        composer, ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            // Panel's first argument comes from third and the modifier from first, matching how
            // the kind 10 constructor filled the slots.
            default: {
                kotlin.jvm.functions.Function1 firstCallback = (kotlin.jvm.functions.Function1) third;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                kotlin.jvm.functions.Function1 secondCallback = (kotlin.jvm.functions.Function1) second;
                kotlin.jvm.functions.Function1 thirdCallback = (kotlin.jvm.functions.Function1) fourth;
                kotlin.jvm.functions.Function1 fourthCallback = (kotlin.jvm.functions.Function1) fifth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                PanelComposables.Panel(firstCallback, modifier, secondCallback,
                        thirdCallback, fourthCallback, $composer,
                        ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
}
