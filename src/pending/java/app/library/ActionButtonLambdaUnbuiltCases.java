package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerLocal;
import runtime.ComposerUtils;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import kotlin.Unit;

/**
 * The default case of ActionButtonLambda (the tools button in the theme's state colours), lines
 * unchanged: no site of the program builds it (MyLibraryActivity builds cases 1 and 2), and it reads
 * a ComposerLocal type and container/content colours that no file declares. Kept out of the build;
 * the built class throws for it.
 */
public final class ActionButtonLambdaUnbuiltCases implements Function2 {
    public int caseIndex;
    public MyLibraryActivity activity;

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.caseIndex) {
            default: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_tools, 6, null);
                    // Both colors come from the primaryStyle ColorScheme read through the
                    // composer, so they follow the theme current at this pass.
                    ComposerLocal primaryStyle = ThemeSelector.primaryStyle;
                    long containerColor = ((ColorScheme)composerImpl.consume(primaryStyle)).state.containerColor;
                    long contentColor = ((ColorScheme)composerImpl.consume(primaryStyle)).state.contentColor;
                    boolean activityChanged = composerImpl.changed(this.activity);
                    Object onClick = composerImpl.rememberedValue();
                    if (activityChanged || onClick == Composer.Companion.getEmpty()) {
                        onClick = new LibraryMenuActions(this.activity, 10);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.AddIconButton(icon, containerColor, contentColor, null, (Function0)onClick, composerImpl, 0, 18);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
