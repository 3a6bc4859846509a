/*
 * Kotlin function object that routes one callback to a DrataTraFragment chosen by type. Type 0
 * renders a file state and type 1 handles an import state; both return Unit. Every other type
 * casts its argument to Integer, dismisses the fragment and returns TRUE.
 */
package app.dratatra;

import app.resource.FileItem;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function1 {

	public final int type;

	public final DrataTraFragment fragment;

	public ActionCallback(DrataTraFragment owner, int value) {
		type = value;
		fragment = owner;
	}

	@Override
	public final Object invoke(Object p) {
		switch (type) {
			case 0:
				FileItem item = (FileItem) p;
				fragment.renderState(item);
				return Unit2.INSTANCE;
			case 1:
				item = (FileItem) p;
				fragment.onImportState(item);
				return Unit2.INSTANCE;
			// The argument is unboxed but its value is not used, and the cast throws if p is not
			// an Integer.
			case 2:
				((Integer) p).intValue();
				fragment.dismiss();
				return Boolean.TRUE;
			case 3:
				((Integer) p).intValue();
				fragment.dismiss();
				return Boolean.TRUE;
			default:
				((Integer) p).intValue();
				fragment.dismiss();
				return Boolean.TRUE;
		}
	}
}
