/*
 * Composable lambdas for a MountPointSelectionFragment, chosen by caseIndex. Case 0 is content
 * inside a column scope: it reads the view model's selectedMountPoint and draws the header through
 * renderHeader when the value is non-null. When the value is null, it shows the full-screen panel
 * from RichTextComponents.showRangeSlider with a title, a close icon that calls dismiss, and a
 * trailing slot. That slot is this class's case 1, a search icon button whose action is
 * ClearQueryAction case 1, which sets the query to the empty string and so moves case 0 from the
 * list to the header path.
 */
package ntrip.ui;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import weltatra.android.locus.R;

public final class MountPointComposable implements kotlin.jvm.functions.Function3 {

    public final int caseIndex;

	public final MountPointSelectionFragment owner;

	public MountPointComposable(MountPointSelectionFragment mountPointSelectionFragment, int i) {
        this.caseIndex = i;
		this.owner = mountPointSelectionFragment;
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		// rememberedValue returns this sentinel when nothing is stored yet; both branches compare
		// against it so each callback is built only once.
		Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
		kotlin.Unit unit = kotlin.Unit.INSTANCE;

		switch (this.caseIndex) {
			case 0: {
				d2.x_2 columnScope = (d2.x_2) obj;
				androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
				int intValue = (Integer) obj3;
				columnScope.getClass();
				// When the flags carry no changed bits for columnScope (bits 1 and 2 clear), they
				// are computed here: 4 if the composer reports a change, else 2; e.g. flags 0 with
				// an unchanged scope become 2.
				if ((intValue & 6) == 0) {
					intValue |= ((androidx.compose.runtime.ComposerImpl) composer).changed(columnScope) ? 4 : 2;
				}
				// False only when the masked flags equal 18, e.g. flags 18 give false and flags 2
				// give true; together with bit 0 this decides whether the body runs or the group
				// is skipped.
				boolean shouldCompose = (intValue & 19) != 18;
				androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldCompose)) {
					MountPointSelectionFragment owner = this.owner;
					// null and non-null values of selectedMountPoint lead to different groups
					// below, including the empty string, which counts as non-null.
					String value = (String) ComposerUtils.collectAsState(owner.createViewModel().selectedMountPoint, composerImpl, 0, 1).getValue();
					kotlin.Unit header;
					if (value == null) {
						// Each branch has its own group key, so the composer can tell a switch
						// between branches apart from an update within one.
						composerImpl.startReplaceGroup(244438188);
						composerImpl.endReplaceGroup();
						header = null;
					} else {
						composerImpl.startReplaceGroup(244438189);
						owner.renderHeader(value, composerImpl, 0);
						composerImpl.endReplaceGroup();
						header = unit;
					}
					// Without a selected mount point the full-screen list is shown
					if (header == null) {
						composerImpl.startReplaceGroup(244568420);
						owner.createDefaults(composerImpl);
						FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
						AnnotatedText annotatedText = new AnnotatedText(R.string.ntr_param_mount_point, new AnnotatedText[0], 0L, 252);
						ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
						// The dismiss callback is rebuilt only when owner changes or nothing is
						// remembered yet, so the same Function0 instance is passed on every
						// recomposition.
						boolean changed = composerImpl.changedInstance(owner);
						Object rememberedValue = composerImpl.rememberedValue();
						if (changed || rememberedValue == composerEmpty) {
							j9.k0_2 dismissReference = new j9.k0_2(0, owner, MountPointSelectionFragment.class, "dismiss", "dismiss()V", 0, 4);
							composerImpl.updateRememberedValue(dismissReference);
							rememberedValue = dismissReference;
						}
						// The trailing slot is a remembered MountPointComposable with caseIndex 1
						// for the same owner, so the search button shares this fragment.
						RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (kotlin.jvm.functions.Function0) rememberedValue, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1996655538, true, new MountPointComposable(owner, 1), composerImpl, 54), 0L, 0L, null, composerImpl, 24640, 224);
						composerImpl.endReplaceGroup();
					} else {
						// An empty group under its own key keeps the group structure the same when
						// the header path was taken.
						composerImpl.startReplaceGroup(-1931777128);
						composerImpl.endReplaceGroup();
					}
				} else {
					composerImpl.skipToGroupEnd();
				}
				return unit;
			}

            default: {
                d2.e2_2 scope = (d2.e2_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = (Integer) obj3;
                scope.getClass();
                // False only when the masked flags equal 16, e.g. flags 16 give false and flags 0
                // or 1 give true.
                boolean shouldCompose = (intValue & 17) != 16;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldCompose)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_search, 6, null);
                    MountPointSelectionFragment owner2 = this.owner;
                    boolean changed = composerImpl.changedInstance(owner2);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changed || rememberedValue == composerEmpty) {
                        // Built once per owner; pressing the button sets selectedMountPoint to the
                        // empty string through ClearQueryAction case 1.
                        rememberedValue = new ClearQueryAction(owner2, 1);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (kotlin.jvm.functions.Function0) rememberedValue, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;

            }
        }
	}
}
