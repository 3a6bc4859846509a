package app.colorpicker;

/**
 * The two shared instances differ only in the integer passed to b0. Both then return the same
 * endGroupWithColor call, and nothing else is kept.
 */
public final class StyleLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public static final StyleLambda firstInstance = new StyleLambda(0);
    public static final StyleLambda secondInstance = new StyleLambda(1);

    public StyleLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj;
                ((Number) obj2).intValue();
                composer.startReplaceGroup(1607446419);
                return theme.ColorGroups.endGroupWithColor(composer, false, d4.ColorFormat.UNSPECIFIED);
            default:
                androidx.compose.runtime.ComposerImpl composer2 = (androidx.compose.runtime.ComposerImpl) obj;
                ((Number) obj2).intValue();
                composer2.startReplaceGroup(-1055908753);
                return theme.ColorGroups.endGroupWithColor(composer2, false, d4.ColorFormat.UNSPECIFIED);
        }
    }
}
