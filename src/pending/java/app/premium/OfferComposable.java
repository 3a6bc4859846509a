/*
 * A shared, stateless composable lambda that opens a replaceable group and returns the icon color
 * resolved by MessageFormatter. OfferContent passes it to the launcher image.
 */
package app.premium;

import color.ColorFormat;
import compose3.Composer;
import compose3.ComposerImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;

public final class OfferComposable implements Function2 {

    public static final OfferComposable INSTANCE = new OfferComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1695225315);
        return MessageFormatter.resolveColor(composerImpl, false, ColorFormat.ICON);
    }
}
