/*
 * Packs several two-argument callbacks into one class, and the variant field picks the branch on
 * each invoke. Variant 3 takes a RoutePlannerHolder and a SensorInfo and returns settings and
 * remove menu items. Variants 6, 10 and 12 take a Composer and int flags and draw a checkbox, a
 * visibility icon button or an upload/delete overflow menu. The shared MutableState is read as a
 * Boolean in 6 and 10 and is handed to item actions in 3, 10 and 12.
 */
package app.lorlevik;

import com.dradenia.android.sensors.SensorInfo;

import java.util.List;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.dispatch4.MultiLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.geocaching.RoutePlannerHolder;
import androidx.compose.ui.layout.LayoutModifierKt;
import kotlin.Unit;
import app.library.StateSetterLambda;
import app.map.state.ResourceValueProvider;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import app.sensors.ui.SensorSelectAction;
import app.locus.ui.ComposeSlotLambda;
import app.storeupdate.StateToggleAction;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

public final class ScreenContentLambda implements Function2 {

	/**
	 * Fixed at construction; any value other than 3, 6, 10 or 12 makes invoke throw.
	 */
	public final int variant;

	public final MutableState state;

	public ScreenContentLambda(int variant, MutableState state) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int variant = this.variant;
		Modifier.Companion modifierRoot = Modifier.Companion;
		// Sentinel that rememberedValue returns for a slot not yet filled; each remember step
		// below compares against it.
		Object empty = Composer.Companion.getEmpty();
		Unit unitR = Unit.INSTANCE;
		MutableState state = this.state;
		switch (variant) {
			case 3: {
				RoutePlannerHolder routePlannerHolder = (RoutePlannerHolder) obj;
				SensorInfo sensorInfo = (SensorInfo) obj2;
				// Settings is added before remove, and AppHelpers.finalizeBuffer turns the builder
				// into the returned value.
				List items = CollectionsKt.createListBuilder();
				items.add(new OptionalItem(new ResourceImage(R.drawable.ic_settings_sensors, 6, null), null,
						new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252), false, false,
						new MultiLambda(22, sensorInfo, routePlannerHolder), 26));
				items.add(new OptionalItem(new ResourceImage(R.drawable.ic_delete, 6, null), null,
						new AnnotatedText(R.string.remove, new AnnotatedText[0], 0L, 252), false, false,
						new SensorSelectAction(state, sensorInfo), 26));
				return AppHelpers.finalizeBuffer(items);
			}
			case 6: {
				int flags = (Integer) obj2;
				Composer composer = (Composer) obj;
				// shouldExecute gets flags bit 0 and whether the low two bits differ from 2: flags
				// 2 gives false for the second argument, while 0, 1 or 3 give true.
				if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
					// state must hold a Boolean.
					// from its callers: the state indicator is ComponentsKt.checkBox without a callback (mask 12:
					// enabled and modifier by default), which only shows the state.
					ComponentsKt.checkBox((Boolean) state.getValue(), null, false, null, composer, 48, 12);
				} else {
					// When not executing, the group's existing content is skipped and the branch
					// still returns Unit.
					composer.skipToGroupEnd();
				}
				return unitR;
			}
			case 10: {
				int flags = (Integer) obj2;
				Composer composer = (Composer) obj;
				if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
					// A true state picks ic_visibility and false picks ic_hide; a null value
					// throws NullPointerException on unboxing.
					ResourceImage icon = new ResourceImage(((Boolean) state.getValue()).booleanValue() ? R.drawable.ic_visibility
							: R.drawable.ic_hide, 6, null);
					Modifier modifier = LayoutModifierKt.layout(modifierRoot, new ComposeSlotLambda(28));
					// The setter is created only on the first composition and stored in the
					// composer, so recompositions reuse the same instance.
					Object action = composer.rememberedValue();
					if (action == empty) {
						action = new StateSetterLambda(29, state);
						composer.updateRememberedValue(action);
					}
					ComponentsKt.iconButton(icon, null, null, false, null, modifier, (Function0) action, composer, 1572864, 30);
				} else {
					composer.skipToGroupEnd();
				}
				return unitR;
			}
			case 12: {
				int flags = (Integer) obj2;
				Composer composer = (Composer) obj;
				if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
					ResourceImage sendIcon = new ResourceImage(R.drawable.ic_send, 6, null);
					AnnotatedText uploadText = new AnnotatedText(R.string.upload_logs, new AnnotatedText[0], 0L, 252);
					// Upload and delete actions are remembered in this fixed sequence; remembered
					// values are matched by call position, so reordering them or making one
					// conditional would mix them up across recompositions.
					Object uploadAction = composer.rememberedValue();
					if (uploadAction == empty) {
						uploadAction = new ResourceValueProvider(5);
						composer.updateRememberedValue(uploadAction);
					}
					OptionalItem uploadItem = new OptionalItem(sendIcon, null, uploadText, false, false, (Function0) uploadAction, 26);
					ResourceImage deleteIcon = new ResourceImage(R.drawable.ic_delete, 6, null);
					AnnotatedText deleteText = new AnnotatedText(R.string.delete, new AnnotatedText[0], 0L, 252);
					Object deleteAction = composer.rememberedValue();
					if (deleteAction == empty) {
						deleteAction = new StateToggleAction(2, state);
						composer.updateRememberedValue(deleteAction);
					}
					// The upload item comes first and delete second in the list given to MoreMenu.
					OptionalItem[] items = new OptionalItem[2];
					items[0] = uploadItem;
					items[1] = new OptionalItem(deleteIcon, null, deleteText, false, false, (Function0) deleteAction, 26);
					// from its callers: the overflow menu is ComponentsKt.MoreMenu (same ten parameters; mask 247
					// leaves only the items given).
					ComponentsKt.MoreMenu(null, null, null, CollectionsKt.listOf(items), false, null, null, composer, 4096, 247);
				} else {
					composer.skipToGroupEnd();
				}
				return unitR;
			}
			// Any other variant, for example 4, throws with the message "variant 4 not written".
			default: {
				// The other variants stand in ScreenContentLambdaUnbuiltCases: no site of the program builds them.
				throw new IllegalStateException("variant " + variant + " not written");
			}
		}
	}
}
