package addons;

import app.locus.ui.ComposeSlotLambda;
import app.persistent3.ContentLambda;

/**
 * AddonFactory's composable-lambda singleton, moved here, line unchanged, in wave s57: no file
 * reads AddonFactory.cache, and app.persistent3.ContentLambda is declared by no file. Stays out of
 * the build.
 */
final class AddonFactoryUnbuiltCases {

    public static final ContentLambda cache = new ContentLambda(new ComposeSlotLambda(24), false, 1528341890);
}
