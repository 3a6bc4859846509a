/*
 * One Function1 class covers many small callbacks. The kind fixed at construction picks a branch
 * of invoke, which casts the argument to the type that branch expects. Depending on the branch, it
 * then writes the value into the bound MutableState, flips a stored Boolean, or calls a Function1
 * held in that state. The filter sections use kinds 0 and 1 as expand toggles.
 */
package app.ui.filter;


import com.dradenia.locus.features.backup.BackupManagerActivity;


import app.values.Unit2;

import androidx.compose.runtime.MutableState;

import app.context.IntentHelper;

import java.util.Calendar;
import java.util.Date;

import kotlin.text.StringsKt;

import layout.measure.NodeCoordinates;

import app.datepicker.FromDate;

import app.datepicker.ToDate;

import app.filebrowser.model.FileEntry;


import kotlin.jvm.functions.Function1;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;


/**
 * Single-argument lambda bound to a {@link MutableState}; {@code kind} selects whether the incoming
 * value is stored, the stored Boolean is inverted, or the stored callback is invoked.
 */
public final class StateUpdateAction implements Function1 {
	/**
	 * Values 0 to 14 have their own branches; any other value falls to the Float-storing default.
	 */
	public final /* synthetic */ int kind;
	public final /* synthetic */ MutableState state;

	public /* synthetic */ StateUpdateAction(int i2, MutableState mutableState) {
		this.kind = i2;
		this.state = mutableState;
	}

	@Override // lambda.function.Function1
	public final Object invoke(Object obj) {
		Unit2 unit2 = Unit2.INSTANCE;
		final MutableState mutableState = this.state;
		switch (this.kind) {
			case 0:
				((Boolean) obj).getClass();
				mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
				return unit2;
			case 1:
				((Boolean) obj).getClass();
				mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
				return unit2;
			case 2:
				String text = (String) obj;
				text.getClass();
				mutableState.setValue(text);
				return unit2;
			case 3:
				NodeCoordinates layoutCoordinates = (NodeCoordinates) obj;
				mutableState.setValue(layoutCoordinates);
				return unit2;
			case 4:
				NodeCoordinates locusSkinIcon = (NodeCoordinates) obj;
				mutableState.setValue(locusSkinIcon);
				return unit2;
			case 5:
				NodeCoordinates coordinates = (NodeCoordinates) obj;
				mutableState.setValue(coordinates);
				return unit2;
			case 6:
				Long l2 = (Long) obj;
				// A null date is ignored and the callback is not called.
				if (l2 != null) {
					long longValue = l2.longValue();
					Function1 callback = (Function1) mutableState.getValue();
					// start of the selected day
					Calendar instance = Calendar.getInstance();
					instance.setTime(new Date(longValue));
					instance.add(5, 0);
					// Calendar fields 11 to 14 are hour of day, minute, second and millisecond.
					// Zeroing them in the default time zone turns 14:35:10.250 on a day into
					// 00:00:00.000 of that same day before it is wrapped in FromDate.
					instance.set(11, 0);
					instance.set(12, 0);
					instance.set(13, 0);
					instance.set(14, 0);
					long timeInMillis = instance.getTimeInMillis();
					callback.invoke(new FromDate(timeInMillis));
				}
				return unit2;
			case 7:
				Long l3 = (Long) obj;
				// A null date is skipped, as in kind 6; the end-of-day instant comes from
				// IntentHelper.getEndOfDay.
				if (l3 != null) {
					long longValue2 = l3.longValue();
					((Function1) mutableState.getValue()).invoke(new ToDate(IntentHelper.getEndOfDay(2, longValue2).getTimeInMillis()));
				}
				return unit2;
			case 9:
				Boolean boolean_ = (Boolean) obj;
				boolean_.getClass();
				mutableState.setValue(boolean_);
				return unit2;
			case 10:
				FileEntry fileEntry = (FileEntry) obj;
				// Kinds 3 to 5 and 14 store any value including null, but here a null entry leaves
				// the stored value unchanged.
				if (fileEntry != null) {
					mutableState.setValue(fileEntry);
				}
				return unit2;
			case 11:
				Boolean boolean_2 = (Boolean) obj;
				boolean_2.getClass();
				mutableState.setValue(boolean_2);
				return unit2;
			case 12:
				Float scaleX = (Float) obj;
				scaleX.getClass();
				// The state holds a Float-to-Number function, and its result is unboxed and
				// returned as float.
				return ((Number) ((Function1) mutableState.getValue()).invoke(scaleX)).floatValue();
			case 8:
			case 13:
				// Built by no site; the first-commit lines stand in StateUpdateActionUnbuiltCases.
				throw new IllegalStateException("case " + this.kind + " not written");
			case 14:
				mutableState.setValue((NodeCoordinates) obj);
				return unit2;
			default:
				// Reached for any kind outside 0 to 14; the argument must be a non-null Float.
				Float scaleX2 = (Float) obj;
				scaleX2.getClass();
				mutableState.setValue(scaleX2);
				return unit2;
		}
	}
}
