package app.lorlevik;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.alerts.AlertAction;
import app.backup4.MutableStateAction;
import java.util.List;
import app.compose3.DialogAction;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.datepicker.CustomRange;
import app.datetime.CalendarUtils;
import app.dialog.MiscUtilsKt;
import app.dispatch4.MultiLambda;
import kotlin.jvm.functions.Function0;
import app.functions.Action1;
import app.functions.Action2;
import app.geocaching.RoutePlannerHolder;
import app.graphics.ColorConverter;
import app.graphics.PackedOffset;
import app.input.PointerModifiers;
import app.lang.VoidResult;
import app.layout.compose.ComposeTheme;
import app.layout.compose.LayoutDefaults;
import app.layout.compose.SizeModifiers;
import app.layout.host.HostLayout;
import app.library.StateSetterLambda;
import app.map.state.ResourceValueProvider;
import app.modifiers.ModifierRoot;
import app.modifiers.ViewModifier;
import app.runtime.EmptySlot;
import app.runtime.RenderContextImpl;
import app.runtime.RenderSlots;
import app.runtime.StateHolder;
import app.screens.ScreenAction;
import app.semantics.SemanticsAction;
import app.sensors.ui.SensorSelectAction;
import app.locus.ui.ComposeSlotLambda;
import app.storeupdate.StateToggleAction;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.DisplayMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.TextFieldParams;
import app.units2.IntBounds;
import app.geometry2.Size;

import weltatra.android.locus.R;

import theme.SizeTokens;
import theme.ThemeSelector;

import ui.semantics.SemanticsModifiers;
import ui.shape2.ShapeToken;

import java.util.UUID;

/**
 * One class stands in for many two-argument lambdas. variant picks the body and state is the
 * holder each body reads or hands on. Most bodies take a RenderContextImpl and an Integer flag
 * word; variants 3, 16 and 19 take other arguments.
 */
/**
 * The variants of {@link ScreenContentLambda} that no site of the program builds (all but 3, the
 * sensor screen's menu, 6, the NTRIP mount point toggle, 10, the panel's visibility button, and 12,
 * the logs screen's overflow menu, which stand in ScreenContentLambda.java). Kept here with their
 * lines unchanged; this file stays out of the build.
 */
final class ScreenContentLambdaUnbuiltCases implements Action2 {

	public final int variant;

	public final StateHolder state;

	public ScreenContentLambdaUnbuiltCases(int variant, StateHolder state) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int variant = this.variant;
		ModifierRoot modifierRoot = ModifierRoot.instance;
		EmptySlot empty = RenderSlots.empty;
		VoidResult unitR = VoidResult.instance;
		StateHolder state = this.state;
		switch (variant) {
			case 0: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				// The composer decides from bit 0 and whether the low two bits differ from 2; when
				// it declines, skipGroup is called instead of drawing.
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					// The action is created only while the slot is empty and is then stored, so
					// later passes reuse the same object.
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new AlertAction(23, state);
						composer.storeSlot(action);
					}
					ComponentsKt.dialogButtons(null, null, false, null, null, (Function0) action, false, null, null, false, null, null, null, composer, 196608, 0, 16351);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 1: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					ResourceImage icon = new ResourceImage(R.drawable.ic_question_circle, 6, null);
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new ScreenAction(6, state);
						composer.storeSlot(action);
					}
					ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) action, composer, 1572864, 62);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 2: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					ResourceImage icon = new ResourceImage(R.drawable.ic_question_circle, 6, null);
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new ScreenAction(13, state);
						composer.storeSlot(action);
					}
					ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) action, composer, 1572864, 62);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 4: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					// state must hold a Number; its int value is displayed.
					int iIntValue = ((Number) state.getValue()).intValue();
					ShapeToken shape = ((SizeTokens) composer.readLocal(ThemeSelector.secondaryStyle)).small;
					ViewModifier padded = ComposeTheme.padding(ModifierRoot.instance, 8.0F, 0.0F, 0.0F, 0.0F, 14);
					// Packs 72 by 40 into one long, which is then split back into width and
					// height.
					long size = AppHelpers.packSize(72.0F, 40.0F);
					LayoutDefaults defaults = SizeModifiers.defaults;
					ViewModifier sized = SizeModifiers.size(padded, Size.getWidth(size), Size.getHeight(size));
					ComponentsKt.valueText(iIntValue, DisplayMode.UNSPECIFIED, shape, false, false, null, null, sized, composer, 48, 120);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 5: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					// state must hold a String, and its setter receives the edits.
					RichTextComponents.textField(null, (String) state.currentValue(), state.valueSetter(), false, false,
							new AnnotatedText(R.string.caption_optional, new AnnotatedText[0], 0L, 252), null, null, null, null,
							new TextFieldParams(500, 0, 0, null, 14), null, null, false, false, false, null, null, null,
							composer, 262144, 196608, 1013721);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 7: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					// An up arrow is shown while state is true and a down arrow while it is false.
					AvatarKt.image(new ResourceImage(((Boolean) state.getValue()).booleanValue() ? R.drawable.ic_arrow_simple_up
							: R.drawable.ic_arrow_simple_down, 6, null), null, null, null, null, composer, 0, 30);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 8: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				UUID uvVar = MyLibraryActivity.folderUuid;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					DialogAction enumVarINFO = DialogAction.INFO;
					// Here the cached action is also rebuilt whenever the composer reports state
					// as changed, not only on an empty slot.
					boolean changed = composer.changed(state);
					Object action = composer.nextSlot();
					if (changed || action == empty) {
						action = new ScreenAction(24, state);
						composer.storeSlot(action);
					}
					ComponentsKt.statusButton(enumVarINFO, null, (Function0) action, false, null, null, null, false, false, null, null, composer, 6, 0, 32762);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 9: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					ComponentsKt.stateIndicator((Boolean) state.getValue(), null, false, null, composer, 48, 12);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 11: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					ResourceImage icon = new ResourceImage(R.drawable.ic_download, 6, null);
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new StateToggleAction(0, state);
						composer.storeSlot(action);
					}
					ComponentsKt.iconActionButton(icon, 0L, 0L, null, (Function0) action, composer, 196608, 30);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 13: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new StateToggleAction(19, state);
						composer.storeSlot(action);
					}
					ComponentsKt.CloseButton((Function0) action, composer, 6);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 14: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new StateToggleAction(20, state);
						composer.storeSlot(action);
					}
					ComponentsKt.CloseButton((Function0) action, composer, 6);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 15: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					// The branches pass different numbers to createHolder and each closes with
					// endGroup(false); keep these paired when editing either branch.
					if ((Boolean) state.getValue()) {
						ResourceImage icon = MiscUtilsKt.startGroupAndCreateImage(composer, -364093135, R.drawable.ic_collapse_vertical, null, 6);
						boolean changed = composer.changed(state);
						Object action = composer.nextSlot();
						if (changed || action == empty) {
							action = new StateToggleAction(23, state);
							composer.storeSlot(action);
						}
						ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) action, composer, 0, 62);
						composer.endGroup(false);
					} else {
						ResourceImage icon = MiscUtilsKt.startGroupAndCreateImage(composer, -363896812, R.drawable.ic_expand_vertical, null, 6);
						boolean changed = composer.changed(state);
						Object action = composer.nextSlot();
						if (changed || action == empty) {
							action = new StateToggleAction(24, state);
							composer.storeSlot(action);
						}
						ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) action, composer, 0, 62);
						composer.endGroup(false);
					}
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 16: {
				// Nothing is reported unless both ends are non-null. state must hold an Action1,
				// which receives a range from the start of obj's period to the end of obj2's
				// period, in milliseconds.
				Number number = (Long) obj;
				Number number2 = (Long) obj2;
				if (number != null && number2 != null) {
					long jLongValue = number2.longValue();
					long jLongValue2 = number.longValue();
					((Action1) state.getValue()).invoke(new CustomRange(CalendarUtils.startOf(2, jLongValue2).getTimeInMillis(),
							CalendarUtils.endOf(2, jLongValue).getTimeInMillis()));
				}
				return unitR;
			}
			case 17: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new StateToggleAction(25, state);
						composer.storeSlot(action);
					}
					ComponentsKt.dialogButtons(null, null, false, null, null, (Function0) action, false, null, null, false, null, null, null, composer, 196608, 0, 16351);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 18: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new SemanticsAction(17);
						composer.storeSlot(action);
					}
					// state must hold the Action2 used as the layout content.
					HostLayout.layout(SemanticsModifiers.withSemantics(modifierRoot, false, (Action1) action), (Action2) state.getValue(), composer, 0);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
			case 19: {
				// obj is the container and obj2 the bounds. Each axis yields the midpoint of the
				// overlap, measured from the bounds' start, as a fraction of the bounds' size.
				// With bounds 0..100, a width of 100 and a container from 50 to 200, the overlap
				// 50..100 has midpoint 75, giving 0.75.
				IntBounds container = (IntBounds) obj;
				IntBounds bounds = (IntBounds) obj2;
				int left = bounds.left;
				int bottom = bounds.bottom;
				int right = bounds.right;
				int top = bounds.top;
				int containerRight = container.right;
				int containerTop = container.top;
				int containerBottom = container.bottom;
				int containerLeft = container.left;
				float f = 1.0f;
				float f2;
				// relative position of the overlap center inside the bounds
				if (left < containerRight) {
					// Bounds ending at or before the container's left give 1, bounds starting at
					// or after its right give 0, and zero width gives 0.
					if (right <= containerLeft) {
						f2 = 1.0f;
					} else if (bounds.width() != 0) {
						int iMax = Math.max(containerLeft, left);
						// The integer division truncates the midpoint before it is scaled, so an
						// overlap of 0..101 uses 50.
						f2 = ((float) ((Math.min(container.right, right) + iMax) / 2 - left)) / bounds.width();
					} else {
						f2 = 0.0f;
					}
				} else {
					f2 = 0.0f;
				}
				// Bounds starting at or below the container's bottom give 0. Bounds ending at or
				// above its top keep the initial 1, and zero height gives 0.
				if (top < containerBottom) {
					if (bottom > containerTop) {
						if (bounds.height() != 0) {
							int iMax2 = Math.max(containerTop, top);
							f = ((float) ((Math.min(containerBottom, bottom) + iMax2) / 2 - top)) / bounds.height();
						} else {
							f = 0.0f;
						}
					}
				} else {
					f = 0.0f;
				}
				// The x fraction goes in first and y second; the packed pair is stored in state as
				// a PackedOffset.
				long packed = ColorConverter.pack(f2, f);
				state.setValue(new PackedOffset(packed));
				return unitR;
			}
			// Used for any variant outside 0 to 19.
			default: {
				int flags = (Integer) obj2;
				RenderContextImpl composer = (RenderContextImpl) obj;
				if (composer.shouldRender(flags & 1, (flags & 3) != 2)) {
					ResourceImage icon = new ResourceImage(R.drawable.ic_question_circle_outline, 6, null);
					Object action = composer.nextSlot();
					if (action == empty) {
						action = new MutableStateAction(11, state);
						composer.storeSlot(action);
					}
					ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) action, composer, 1572864, 62);
				} else {
					composer.skipGroup();
				}
				return unitR;
			}
		}
	}
}
