package guide

import app.about.createGuideItem
import app.storeitems.ButtonsBarButton
import details.DetailSource

/**
 * The "guide on" button of the point panel, logged under [id] (such as "gc|guideOn"); null when
 * guiding is off or the point is already the guidance target (see createGuideItem).
 */
fun DetailSource.guideButton(id: String): ButtonsBarButton? = createGuideItem(this, id)
