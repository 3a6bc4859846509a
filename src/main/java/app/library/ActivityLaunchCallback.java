/*
 * Adapts two rendering methods of MyLibraryActivity to a two-argument composable callback. It
 * captures the browse state, the action listener and the incoming flags when it is built. On
 * invoke it chooses the method from caseId and forwards the receiver's Composer.
 */
package app.library;

import app.browse.ActionLevel;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function2;

public final class ActivityLaunchCallback implements Function2 {
    public final int caseId;
    public final MyLibraryActivity activity;
    public final BrowseState owner;
    public final ActionLevel listener;
    public final int flags;

    public ActivityLaunchCallback(MyLibraryActivity activity, BrowseState owner, ActionLevel listener, int i, int i2) {
        this.caseId = i2;
        this.activity = activity;
        this.owner = owner;
        this.listener = listener;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        int i2 = this.flags;
        ActionLevel actionLevel = this.listener;
        BrowseState browseState = this.owner;
        MyLibraryActivity myLibraryActivity = this.activity;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        UUID uuid = MyLibraryActivity.folderUuid;
        // The flags forwarded are the captured ones with bit 0 set, passed through
        // ComposerUtils.updateChangedFlags, not the integer handed to invoke. caseId 0 renders the
        // page content, and any other value renders the browse section. The result is always
        // Unit2.INSTANCE.
        switch (this.caseId) {
            case 0:
                myLibraryActivity.renderPageContent(browseState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            default:
                myLibraryActivity.renderPageBrowseSection(browseState, actionLevel, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
        }
    }
}
