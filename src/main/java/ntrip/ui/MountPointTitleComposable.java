/*
 * Composable lambda that draws one line of a custom mount point's title with StyledLabel, chosen
 * by caseIndex. Case 0 shows the mount point's name; any other index shows its first message
 * format, followed by the country when one is set. Both branches read owner.mountPoint during
 * composition and return Unit.
 */
package ntrip.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;
import app.dialog.MiscUtilsKt;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

public final class MountPointTitleComposable implements kotlin.jvm.functions.Function2 {

	/**
	 * 0 selects the name line; every other value, negative ones included, selects the
	 * format-and-country line.
	 */
	public final int caseIndex;

	public final CustomMountPoint owner;

	public MountPointTitleComposable(CustomMountPoint customMountPoint, int i) {
        this.caseIndex = i;
		this.owner = customMountPoint;
	}
	
	@Override
    public final Object invoke(Object obj, Object obj2) {
    	switch (this.caseIndex) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The test is false only when the two low bits of the flags equal 2, e.g. flags 2
                // or 6 give false and flags 3 give true; that result and bit 0 go to
                // ComposerUtils.shouldExecute, and the label is drawn only when it returns true.
                boolean shouldCompose = (intValue & 3) != 2;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldCompose)) {
                    // A null mountPoint on the owner throws NullPointerException here.
                    String name = this.owner.mountPoint.getName();
                    ComponentsKt.StyledLabel(new AnnotatedText(name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    // Keeps what this group produced last time instead of drawing the label again.
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }

            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                MountPointStr mountPointStr = this.owner.mountPoint;
                boolean shouldCompose2 = (intValue2 & 3) != 2;
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, shouldCompose2)) {
                    // First message format, followed by the country when one is set
                    Object firstFormat = kotlin.collections.ArraysKt.firstOrNull(mountPointStr.getMsgFormat().getFormats());
                    // The country is checked with isBlank, so a country made only of spaces is
                    // dropped just as an empty one is, and nothing is appended.
                    String concat = !kotlin.text.StringsKt.isBlank(mountPointStr.getCountry()) ? MiscUtilsKt.concat(" • ", mountPointStr.getCountry()) : "";
                    // firstFormat is an Object, so its toString() text starts the title. If it is
                    // null, the title starts with an empty string.
                    String title = (firstFormat != null ? firstFormat : "") + concat;
                    ComponentsKt.StyledLabel(new AnnotatedText(title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }

        }
    }
}
