/*
 * Renders one of five top-bar elements of the library screen in Jetpack Compose, chosen by
 * caseIndex when invoke is called with a Composer and an Integer of change flags. Cases 0 to 3
 * each build an icon button whose click handler is a LibraryMenuActions bound to the activity.
 * That handler is kept across recompositions in the composer's remembered-value slot. Case 4 hands
 * the whole call to the activity's renderContent, and the activity is the only state the cases
 * share; none of them writes to it.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import kotlin.Unit;

/**
 * Implements Kotlin's two-argument function type so Compose can call it as a content lambda; both
 * arguments arrive untyped and each case casts them back to Composer and Integer.
 */
public final class ActionButtonLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 is the premium button, 1 the synchronize button, 2 and 3
     * tools buttons with different actions, and 4 the activity content; any other value throws.
     */
    public final int caseIndex;
    public final MyLibraryActivity activity;

    // Always renders the activity content; the int argument is ignored.
    public ActionButtonLambda(MyLibraryActivity activity, int ignored) {
        this.caseIndex = 4;
        this.activity = activity;
    }

    /**
     * Takes caseIndex as given; the byte only tells this overload apart from the two-int one and
     * is not stored.
     */
    public ActionButtonLambda(MyLibraryActivity activity, int caseIndex, byte marker) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                // Only the low two bits of changed are tested here: changed 2 gives (2 & 3) == 2,
                // so the second argument is false and the first is 0. When shouldExecute returns
                // false, skipToGroupEnd keeps the group's earlier output instead of drawing again.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_premium, 6, null);
                    // The handler is rebuilt only when the composer reports a different activity
                    // or when nothing has been remembered yet (the Empty sentinel). Otherwise the
                    // same LibraryMenuActions instance is reused, so the button does not receive a
                    // new callback on every recomposition.
                    boolean activityChanged = composerImpl.changed(this.activity);
                    Object onClick = composerImpl.rememberedValue();
                    if (activityChanged || onClick == Composer.Companion.getEmpty()) {
                        // Action code 3 goes with the premium icon; cases 1, 2 and 3 use codes 6,
                        // 11 and 12 in the same pattern.
                        onClick = new LibraryMenuActions(this.activity, 3);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0)onClick, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_synchronize, 6, null);
                    boolean activityChanged = composerImpl.changed(this.activity);
                    Object onClick = composerImpl.rememberedValue();
                    if (activityChanged || onClick == Composer.Companion.getEmpty()) {
                        onClick = new LibraryMenuActions(this.activity, 6);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0)onClick, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    // Cases 2 and 3 draw the same tools icon through AddIconButton and differ only
                    // in the action code, 11 or 12.
                    ResourceImage icon = new ResourceImage(R.drawable.ic_tools, 6, null);
                    boolean activityChanged = composerImpl.changed(this.activity);
                    Object onClick = composerImpl.rememberedValue();
                    if (activityChanged || onClick == Composer.Companion.getEmpty()) {
                        onClick = new LibraryMenuActions(this.activity, 11);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.AddIconButton(icon, 0L, 0L, null, (Function0)onClick, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_tools, 6, null);
                    boolean activityChanged = composerImpl.changed(this.activity);
                    Object onClick = composerImpl.rememberedValue();
                    if (activityChanged || onClick == Composer.Companion.getEmpty()) {
                        onClick = new LibraryMenuActions(this.activity, 12);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.AddIconButton(icon, 0L, 0L, null, (Function0)onClick, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                UUID uuid = MyLibraryActivity.folderUuid;
                // The incoming change flags are unboxed but not forwarded: updateChangedFlags(1)
                // is passed every time, so renderContent gets the same flag value from here
                // whatever the caller sent.
                this.activity.renderContent(composer, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            // The default case (the tools button in the theme's state colours) stands, lines unchanged, in
            // ActionButtonLambdaUnbuiltCases: no site of the program builds it (MyLibraryActivity builds 1 and 2).
            default:
                throw new IllegalStateException("ActionButtonLambda case " + this.caseIndex + ": built by no site, see ActionButtonLambdaUnbuiltCases");
        }
    }
}
