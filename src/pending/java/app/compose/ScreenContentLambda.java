package app.compose;

import app.about.GeoDataComposables;
import app.action4.Action2;
import app.compose3.BaseTaskScreen;
import app.config.ConfigFactory;
import app.dialog.BaseDrawerActivity;
import app.dispatch6.ActivityContext;
import app.geo2.MapEventListener;
import app.list.ListItemParams;
import app.panel.PanelComposables;
import app.resource.FileItem;
import app.ui6.Alignable;
import app.ui6.AnnotatedText;
import app.ui6.AvatarData;
import app.ui6.AvatarKt;
import app.ui6.ContentHolder;
import app.util13.AppUtils;
import app.util14.AppHelpers;

import com.dradenia.locus.settings.SettingsContentRenderer;
import com.dradenia.locus.settings.SettingsItem;

import app.layout.compose.r0_2;
import app.layout.compose.v1_2;

import app.values.z_2;

import g3.r_2;

import java.util.ArrayList;

import locus.api.objects.geoData.Point;

import lambda.function.p_2;
import lambda.function.q_2;

/**
 * Composable lambda that captures up to five references and two flag values;
 * {@code kind} selects which composable is called with them.
 */
public final class ScreenContentLambda implements uk0.n_2 {

    /**
     * kind selects the branch in invoke. Values 0 through 9 have a case, and every other value, 10
     * included, runs the Panel branch.
     */
    public final int kind;
    /**
     * The five Object slots hold whatever the chosen kind casts them to. A value of the wrong type
     * fails with ClassCastException only when invoke runs, while null passes every cast.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * In kinds 0 and 2 this is a plain argument (index, dirty mask) and extraFlags is the one that
     * gets the |1. In every other kind the two roles are swapped.
     */
    public final int flags;
    public final int extraFlags;

    /**
     * Each constructor writes its arguments into the slots in its own order. invoke reads slots,
     * not parameter names, so a new call site must match the slot layout of its kind.
     */
    public ScreenContentLambda(Object first, Object second, ek0.c_2 third,
                               Object fourth, Object fifth,
                               int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public ScreenContentLambda(Object first, Object second, Object fourth,
                               uk0.k_2 third, Object fifth,
                               int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * This constructor is fixed to kind 3. The n_2 parameter named remember lands in second and
     * content in fourth, and case 3 reads them back from exactly those slots.
     */
    public ScreenContentLambda(Point point,
                               ContentHolder contentHolder,
                               uk0.n_2 remember,
                               uk0.n_2 content,
                               uk0.k_2 mapObjectCallback,
                               int $dirty,
                               int $$changed) {
        this.kind = 3;
        this.first = point;
        this.second = remember;
        this.third = mapObjectCallback;
        this.fourth = content;
        this.fifth = contentHolder;
        this.flags = $dirty;
        this.extraFlags = $$changed;
    }

    /**
     * third holds a String here, and only kinds 6 and 7 cast that slot to String. Any other kind
     * would fail its cast on third.
     */
    public ScreenContentLambda(ContentHolder contentHolder,
                               Object content,
                               Object nullContent,
                               String mapObjectCallback,
                               w3.o_2 isSelected,
                               int $dirty,
                               int $$changed,
                               int kind) {
        this.kind = kind;
        this.first = content;
        this.second = nullContent;
        this.third = mapObjectCallback;
        this.fourth = isSelected;
        this.fifth = contentHolder;
        this.flags = $dirty;
        this.extraFlags = $$changed;
    }

    /**
     * This constructor is fixed to kind 0. index is kept in flags and passed through untouched,
     * while localMapContentObserver goes to extraFlags.
     */
    public ScreenContentLambda(AnnotatedText title, ArrayList tracks, int index,
                               uk0.k_2 trackList, uk0.a_2 onDismiss,
                               ContentHolder onEdit, int localMapContentObserver) {
        this.kind = 0;
        this.first = title;
        this.second = tracks;
        this.flags = index;
        this.third = trackList;
        this.fourth = onDismiss;
        this.fifth = onEdit;
        this.extraFlags = localMapContentObserver;
    }

    /**
     * This constructor is fixed to kind 10, which has no case and so runs the default Panel
     * branch. firstCallback sits in third because that branch reads Panel's first argument from
     * there.
     */
    public ScreenContentLambda(uk0.k_2 firstCallback, w3.o_2 modifier,
                               uk0.k_2 secondCallback, uk0.k_2 thirdCallback,
                               uk0.k_2 fourthCallback, int $dirty, int $$changed) {
        this.kind = 10;
        this.third = firstCallback;
        this.first = modifier;
        this.second = secondCallback;
        this.fourth = thirdCallback;
        this.fifth = fourthCallback;
        this.flags = $dirty;
        this.extraFlags = $$changed;
    }

    /**
     * This constructor is fixed to kind 2, with $dirty in flags and $$changed in extraFlags,
     * matching what case 2 expects.
     */
    public ScreenContentLambda(w3.o_2 modifier, d2.f_2 themeResId,
                               d2.h_2 useDynamicColors, int $dirty,
                               r0_2 content, q3.d_2 $composer, int $$changed) {
        this.kind = 2;
        this.first = modifier;
        this.second = themeResId;
        this.third = useDynamicColors;
        this.flags = $dirty;
        this.fourth = content;
        this.fifth = $composer;
        this.extraFlags = $$changed;
    }

    /**
     * b is never read and a is always cast to g3.l_2. The return value is always z_2.a.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                AnnotatedText annotatedText = (AnnotatedText) first;
                ArrayList list = (ArrayList) second;
                uk0.k_2 function1 = (uk0.k_2) third;
                uk0.a_2 function0 = (uk0.a_2) fourth;
                ContentHolder contentHolder = (ContentHolder) fifth;
                g3.l_2 composer = (g3.l_2) a;
                // Bit 0 is forced on before the call to r_2.G. For extraFlags = 6 the value passed
                // is 7, and for 7 it stays 7.
                int $changed = r_2.G(extraFlags | 1);
                RouteDialogs.showTrackList(
                        annotatedText, list, flags, function1, function0,
                        contentHolder, composer, $changed);
                return z_2.a;
            }
            case 1: {
                ActivityContext activity = (ActivityContext) first;
                SettingsItem[] items = (SettingsItem[]) second;
                uk0.k_2 remember = (uk0.k_2) third;
                v1_2 screen = (v1_2) fourth;
                w3.o_2 modifier = (w3.o_2) fifth;
                g3.l_2 $composer = (g3.l_2) a;
                SettingsContentRenderer.renderContent(activity, items, remember, screen, modifier,
                        $composer, r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 2: {
                w3.o_2 modifier = (w3.o_2) first;
                d2.f_2 themeResId = (d2.f_2) second;
                d2.h_2 useDynamicColors = (d2.h_2) third;
                r0_2 content = (r0_2) fourth;
                q3.d_2 $composer = (q3.d_2) fifth;
                g3.l_2 $composer2 = (g3.l_2) a;
                int $changed = r_2.G(extraFlags | 1);
                d2.d_2.b(modifier, themeResId, useDynamicColors,
                        flags, content, $composer,
                        $composer2, $changed);
                return z_2.a;
            }
            case 3: {
                Point point = (Point) first;
                ContentHolder contentHolder = (ContentHolder) fifth;
                uk0.n_2 content = (uk0.n_2) second;
                uk0.n_2 mapObjectCallback = (uk0.n_2) fourth;
                uk0.k_2 remember = (uk0.k_2) third;
                g3.l_2 $composer = (g3.l_2) a;
                AppHelpers.drawPointItem(point, contentHolder, content, mapObjectCallback,
                        remember, $composer, r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 4: {
                BaseTaskScreen screen = (BaseTaskScreen) first;
                FileItem item = (FileItem) second;
                uk0.o_2 content = (uk0.o_2) third;
                q_2 modifier = (q_2) fourth;
                p_2 content2 = (p_2) fifth;
                g3.l_2 $composer = (g3.l_2) a;
                screen.ScaffoldWithSlots(item, content, modifier, content2,
                        $composer, r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 5: {
                v1_2 screen = (v1_2) first;
                MapEventListener trail = (MapEventListener) second;
                uk0.k_2 remember = (uk0.k_2) third;
                q3.d_2 mapCallbackList = (q3.d_2) fifth;
                g3.l_2 $composer = (g3.l_2) a;
                int $changed = r_2.G(flags | 1);
                // fourth is passed without a cast, so any object in that slot is accepted here.
                GeoDataComposables.FloatingMenu(screen, trail, fourth, remember,
                        mapCallbackList, $composer, $changed, extraFlags);
                return z_2.a;
            }
            case 6: {
                ContentHolder contentHolder = (ContentHolder) fifth;
                AvatarData text = (AvatarData) first;
                t4.n_2 mapObjectCallback = (t4.n_2) second;
                String remember = (String) third;
                w3.o_2 isSelected = (w3.o_2) fourth;
                g3.l_2 $composer = (g3.l_2) a;
                AvatarKt.AvatarImage(contentHolder, text, mapObjectCallback,
                        remember,
                        isSelected, $composer,
                        r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 7: {
                ContentHolder contentHolder = (ContentHolder) fifth;
                Alignable anchor = (Alignable) first;
                AvatarData text = (AvatarData) second;
                String remember = (String) third;
                w3.o_2 isSelected = (w3.o_2) fourth;
                g3.l_2 $composer = (g3.l_2) a;
                AvatarKt.AvatarWithIcon(contentHolder, anchor, text,
                        remember, isSelected, $composer,
                        r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 8: {
                ListItemParams e = (ListItemParams) first;
                AvatarData text = (AvatarData) second;
                w3.o_2 $this$item = (w3.o_2) fourth;
                uk0.k_2 remember = (uk0.k_2) third;
                w3.o_2 content = (w3.o_2) fifth;
                g3.l_2 $composer = (g3.l_2) a;
                ConfigFactory.ItemRow(e, text,
                        $this$item, remember,
                        content, $composer,
                        r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            case 9: {
                BaseDrawerActivity item = (BaseDrawerActivity) first;
                Action2 e = (Action2) second;
                uk0.n_2 dispatchEvent = (uk0.n_2) third;
                uk0.n_2 content = (uk0.n_2) fourth;
                ContentHolder remember = (ContentHolder) fifth;
                g3.l_2 composer = (g3.l_2) a;
                AppUtils.drawPreferenceItem(item, e, dispatchEvent, content, remember,
                        composer, r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
            // Panel's first argument comes from third and the modifier from first, matching how
            // the kind 10 constructor filled the slots.
            default: {
                uk0.k_2 firstCallback = (uk0.k_2) third;
                w3.o_2 modifier = (w3.o_2) first;
                uk0.k_2 secondCallback = (uk0.k_2) second;
                uk0.k_2 thirdCallback = (uk0.k_2) fourth;
                uk0.k_2 fourthCallback = (uk0.k_2) fifth;
                g3.l_2 $composer = (g3.l_2) a;
                PanelComposables.Panel(firstCallback, modifier, secondCallback,
                        thirdCallback, fourthCallback, $composer,
                        r_2.G(flags | 1), extraFlags);
                return z_2.a;
            }
        }
    }
}
