package app.data;

import app.action.DetailsContext;
import app.graphics.DelayedValue;
import app.graphics.ScreenPoint;
import app.resources.TextResources;
import app.startup.tasks.ScreenUtils;
import app.weather.ui.PointDetailsAction;

/**
 * Mode 2 of {@link FolderActions}, with its constructor: no site in the program builds it (only
 * mode 1, the add-folder list item, is built). It is Compose foundation's selection-handle
 * drawing (drawWithCache: the handle image, tinted, drawn after the content) copied under
 * invented names (app.action.DetailsContext, app.graphics.ScreenPoint/DelayedValue,
 * app.startup.tasks.ScreenUtils), declared nowhere. Moved here unchanged; this file stays out of
 * the build.
 */
final class FolderActionsLibraryCopies {

	public FolderActions(long id, kotlin.jvm.functions.Function0 f, boolean addEnabled) {
		mode = 2;
		this.id = id;
		this.value = f;
		this.enabled = addEnabled;
	}

	public final Object invoke(Object obj) {
			switch (mode) {
				default: {
					kotlin.jvm.functions.Function0 f = (kotlin.jvm.functions.Function0) value;
					DetailsContext detailsContext = (DetailsContext) obj;
					// half of the width stored in the upper 32 bits of the packed size
					ScreenPoint point = ScreenUtils.pointAt(detailsContext, Float.intBitsToFloat((int)(detailsContext.scope.getSize()>>32))/2);
					DelayedValue delayedValue = new DelayedValue(id, 5);
					PointDetailsAction result = new PointDetailsAction(f, addFolderEnabled!=0, point, delayedValue);
					return detailsContext.attach(result);
				}
			}
	}
}
