package dialogs;

import runtime.ComposerUtils;
import app.compose.CallbackAction;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.search3.SearchAction;
import app.search3.SearchCacheGcCodeFragment;
import app.search3.SearchCachesFullFragment;
import app.ui6.AnnotatedText;
import components.ButtonsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import weltatra.android.locus.R;

/**
 * Shared three-argument lambda whose body is selected by {@link #kind}; the two captured values
 * are interpreted per body.
 */
public final class ComposeContentLambda implements kotlin.jvm.functions.Function3, kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object capturedFirst;
    public final Object capturedSecond;

    /**
     * kind selects the body run by invoke: the program builds 12 (SearchCacheGcCodeFragment's buttons)
     * and 13 (SearchCachesFullFragment's title bar); every other kind stands in
     * ComposeContentLambdaUnbuiltCases.java, out of the build, and throws here. The two captured values
     * must have the types that body casts them to, or invoke throws ClassCastException.
     */
    public ComposeContentLambda(int kind, Object capturedFirst, Object capturedSecond) {
        this.kind = kind;
        this.capturedFirst = capturedFirst;
        this.capturedSecond = capturedSecond;
    }

    /**
     * From its callers: SearchCachesFullFragment hands kind 13 (its title bar) to ScrollScaffold as the
     * top bar, which the scaffold runs with its composer and flags only; the bar's column scope is only
     * checked, so it runs in the plain column scope.
     */
    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        return invoke(androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE, composerArg, flagsArg);
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        int kindValue = kind;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object second = this.capturedSecond;
        Object first = capturedFirst;
        switch (kindValue) {
            case 12:
                {
                    State stateHolder = (State) first;
                    SearchCacheGcCodeFragment fragment = (SearchCacheGcCodeFragment) second;
                    // from its callers: ScrollScaffold runs its bottom bar in the bar's Row
                    RowScope scope = (RowScope) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        FileItem state = (FileItem) stateHolder.getValue();
                        // Idle offers search and back. Loading, success and error offer back only,
                        // using SearchAction code 3 instead of 2. Any other state throws from
                        // j4.SharedCode.noWhenBranchMatched.
                        if (state instanceof IdleState) {
                            composer.startReplaceGroup(1541483897);
                            AnnotatedText searchText = new AnnotatedText(R.string.search, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChanged = composer.changedInstance(fragment);
                            Object onSearch = composer.rememberedValue();
                            if (fragmentChanged || onSearch == empty) {
                                onSearch = new SearchAction(fragment, 1);
                                composer.updateRememberedValue(onSearch);
                            }
                            kotlin.jvm.functions.Function0 searchAction = (kotlin.jvm.functions.Function0) onSearch;
                            AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChangedAgain = composer.changedInstance(fragment);
                            Object onBack = composer.rememberedValue();
                            if (fragmentChangedAgain || onBack == empty) {
                                onBack = new SearchAction(fragment, 2);
                                composer.updateRememberedValue(onBack);
                            }
                            ButtonsKt.DialogButtons(fragment, searchText, searchAction, false, backText, (kotlin.jvm.functions.Function0) onBack, false, null, null, false, null, null, composer,
                                    262208, 8088);
                            composer.endReplaceGroup();
                        } else {
                            if (!(state instanceof ResourceLoading) && !(state instanceof ResourceSuccess) && !(state instanceof ResourceError)) {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                            composer.startReplaceGroup(1542129286);
                            AnnotatedText backText = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                            boolean fragmentChanged = composer.changedInstance(fragment);
                            Object onBack = composer.rememberedValue();
                            if (fragmentChanged || onBack == empty) {
                                onBack = new SearchAction(fragment, 3);
                                composer.updateRememberedValue(onBack);
                            }
                            ButtonsKt.DialogButtons(fragment, null, null, false, backText, (kotlin.jvm.functions.Function0) onBack, false, null, null, false, null, null, composer,
                                    262144, 8094);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 13:
                {
                    SearchCachesFullFragment fragment = (SearchCachesFullFragment) first;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) second;
                    androidx.compose.foundation.layout.ColumnScope scope = (androidx.compose.foundation.layout.ColumnScope) scopeArg;
                    androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    scope.getClass();
                    boolean changed = (flags & 0x11) != 16;
                    int force = flags & 1;
                    ComposerImpl composer = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composer, force, changed)) {
                        // createDefaults runs first, as in the other title bars. The close button wraps
                        // action in CallbackAction code 29, which is rebuilt only when action
                        // changes.
                        fragment.createDefaults(composer);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        AnnotatedText title = new AnnotatedText(R.string.gca_search_for_caches, new AnnotatedText[0], 0L, 252);
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean actionChanged = composer.changed(action);
                        Object onClose = composer.rememberedValue();
                        if (actionChanged || onClose == empty) {
                            onClose = new CallbackAction(29, action);
                            composer.updateRememberedValue(onClose);
                        }
                        RichTextComponents.showRangeSlider(mode, title, closeIcon, (kotlin.jvm.functions.Function0) onClose, null, 0L, 0L, null, composer, 64, 240);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                // Every other kind (no site builds one) stands in ComposeContentLambdaUnbuiltCases.java,
                // out of the build.
                throw new IllegalStateException("no case " + kindValue);
        }
    }
}
