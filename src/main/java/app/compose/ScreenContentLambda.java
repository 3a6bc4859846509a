/*
 * Stores the arguments of one composable call in generic slots and replays that call when invoked
 * with a Composer. Each constructor fixes which argument lands in which of first to fifth, flags
 * and extraFlags. invoke then dispatches on kind, casts the slots back and calls the target. In
 * cases 1, 4, 6 and 7, flags is a changed mask passed through updateChangedFlags with bit 0 set,
 * and extraFlags goes through unchanged. Case 0 instead passes flags as a plain int argument and
 * uses extraFlags as the mask.
 */
package app.compose;

import app.compose3.BaseTaskScreen;
import app.dialog.BaseDrawerActivity;
import app.resource.FileItem;
import app.ui6.Alignable;
import app.ui6.AnnotatedText;
import app.ui6.AvatarSize;
import app.ui6.AvatarKt;
import app.ui6.ContentHolder;

import com.dradenia.locus.settings.SettingsContentRenderer;
import com.dradenia.locus.settings.SettingsItem;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import runtime.ComposerUtils;

import java.util.ArrayList;

import locus.api.objects.geoData.Point;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * Composable lambda that captures up to five references and two flag values;
 * {@code kind} selects which composable is called with them.
 */
public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {

    public final int kind;
    /**
     * The slots are typed Object, and their meaning depends on kind. It is recovered only by the
     * casts in invoke, so a constructor and the case it feeds must agree on slot order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Holds the changed-mask bits for cases 1, 4, 6 and 7, sent as updateChangedFlags(flags | 1).
     * In case 0 it instead carries the int passed right after the list argument of showTrackList.
     */
    public final int flags;
    /**
     * Passed unchanged as the last int in cases 1, 4, 6 and 7. In case 0 it is the value that gets
     * bit 0 forced and goes through updateChangedFlags.
     */
    public final int extraFlags;

    /**
     * Generic form with the kind given by the caller. third accepts any kotlin.Function, since
     * case 4 casts that slot to Function3.
     */
    public ScreenContentLambda(Object first, Object second, kotlin.Function third,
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

    /**
     * Fills the same slots as the constructor above, except that third must be a Function1, as
     * case 1 casts it. fourth comes before third in the parameter list.
     */
    public ScreenContentLambda(Object first, Object second, Object fourth,
                               kotlin.jvm.functions.Function1 third, Object fifth,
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
     * This constructor is fixed to kind 3. The Function2 parameter named remember lands in second
     * and content in fourth, and case 3 reads them back from exactly those slots.
     */
    public ScreenContentLambda(Point point,
                               ContentHolder contentHolder,
                               kotlin.jvm.functions.Function2 remember,
                               kotlin.jvm.functions.Function2 content,
                               kotlin.jvm.functions.Function1 mapObjectCallback,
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
     * Fills the layout that cases 6 and 7 read back: fifth holds the ContentHolder, third a String
     * and fourth a Modifier. first and second hold whatever the chosen kind casts them to.
     */
    public ScreenContentLambda(ContentHolder contentHolder,
                               Object content,
                               Object nullContent,
                               String mapObjectCallback,
                               androidx.compose.ui.Modifier isSelected,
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
     * Fixed to kind 0. index is kept in flags and localMapContentObserver in extraFlags; case 0
     * passes the first straight to showTrackList and uses the second, with bit 0 set, as the
     * changed mask.
     */
    public ScreenContentLambda(AnnotatedText title, ArrayList tracks, int index,
                               kotlin.jvm.functions.Function1 trackList, kotlin.jvm.functions.Function0 onDismiss,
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
     * Fixed to kind 10. modifier goes to first and firstCallback to third, so the slot order
     * differs from the parameter order.
     */
    public ScreenContentLambda(kotlin.jvm.functions.Function1 firstCallback, androidx.compose.ui.Modifier modifier,
                               kotlin.jvm.functions.Function1 secondCallback, kotlin.jvm.functions.Function1 thirdCallback,
                               kotlin.jvm.functions.Function1 fourthCallback, int $dirty, int $$changed) {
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
     * b is never read and a is always cast to Composer. The return value is always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            // Each slot is cast to the type the kind-0 constructor stored in it; a mismatch throws
            // ClassCastException here, before anything is composed.
            case 0: {
                AnnotatedText annotatedText = (AnnotatedText) first;
                ArrayList list = (ArrayList) second;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) third;
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) fourth;
                ContentHolder contentHolder = (ContentHolder) fifth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                // Bit 0 is forced on before the call to updateChangedFlags. For extraFlags = 6 the
                // value passed is 7, and for 7 it stays 7.
                int $changed = ComposerUtils.updateChangedFlags(extraFlags | 1);
                RouteDialogs.showTrackList(
                        annotatedText, list, flags, function1, function0,
                        contentHolder, composer, $changed);
                return Unit.INSTANCE;
            }
            case 1: {
                BaseDrawerActivity activity = (BaseDrawerActivity) first;
                SettingsItem[] items = (SettingsItem[]) second;
                kotlin.jvm.functions.Function1 remember = (kotlin.jvm.functions.Function1) third;
                PaddingValues screen = (PaddingValues) fourth;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) fifth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                // flags gets bit 0 set before updateChangedFlags, so 4 becomes 5 and 5 stays 5.
                // extraFlags follows unchanged as the final argument.
                SettingsContentRenderer.renderContent(activity, items, remember, screen, modifier,
                        $composer, ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                BaseTaskScreen screen = (BaseTaskScreen) first;
                FileItem item = (FileItem) second;
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) third;
                Function5 modifier = (Function5) fourth;
                Function4 content2 = (Function4) fifth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                // This calls a method on the captured screen rather than a static composable, so a
                // null first fails with NullPointerException.
                screen.ScaffoldWithSlots(item, content, modifier, content2,
                        $composer, ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                // The ContentHolder is taken from fifth and leads the argument list; the other
                // four slots follow in order, first to fourth.
                ContentHolder contentHolder = (ContentHolder) fifth;
                AvatarSize text = (AvatarSize) first;
                androidx.compose.ui.layout.ContentScale mapObjectCallback = (androidx.compose.ui.layout.ContentScale) second;
                String remember = (String) third;
                androidx.compose.ui.Modifier isSelected = (androidx.compose.ui.Modifier) fourth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                AvatarKt.AvatarImage(contentHolder, text, mapObjectCallback,
                        remember,
                        isSelected, $composer,
                        ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            // Same slot order as case 6, but first holds an Alignable and second an AvatarSize,
            // and the target is AvatarWithIcon.
            case 7: {
                ContentHolder contentHolder = (ContentHolder) fifth;
                Alignable anchor = (Alignable) first;
                AvatarSize text = (AvatarSize) second;
                String remember = (String) third;
                androidx.compose.ui.Modifier isSelected = (androidx.compose.ui.Modifier) fourth;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) a;
                AvatarKt.AvatarWithIcon(contentHolder, anchor, text,
                        remember, isSelected, $composer,
                        ComposerUtils.updateChangedFlags(flags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                // Kinds 2, 3, 5, 8, 9 and 10 (the Panel branch) have no site in this program; their cases (and
                // kind 2's constructor) stand in ScreenContentLambdaUnresolved.java, out of the build.
                throw new IllegalStateException("kind " + kind + " not written");
            }
        }
    }
}
