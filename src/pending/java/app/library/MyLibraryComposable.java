/*
 * Provides sixteen shared instances of a small composable function that returns one value, each
 * instance picked by its classId. Every branch opens a replace group with its own key and produces
 * one value. All branches except 1 return what MessageFormatter.endGroup gives back for that
 * value; branch 1 closes the group itself and returns the consumed object. Branch 0 reads the b
 * field of the c_2 value consumed at a_2.a, branch 1 reads the local content color, and every
 * other branch returns ColorFormat.UNSPECIFIED.
 */
package app.library;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;

import theme.a_2;
import theme.c_2;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.ContentColorKt;

/**
 * The static constants cover ids 0 to 15; id 15 and any other id above 14 fall into the default
 * branch.
 */
public final class MyLibraryComposable implements Function2 {
    public static final MyLibraryComposable COMPOSABLE_0 = new MyLibraryComposable(0);
    public static final MyLibraryComposable COMPOSABLE_1 = new MyLibraryComposable(1);
    public static final MyLibraryComposable COMPOSABLE_10 = new MyLibraryComposable(10);
    public static final MyLibraryComposable COMPOSABLE_11 = new MyLibraryComposable(11);
    public static final MyLibraryComposable COMPOSABLE_12 = new MyLibraryComposable(12);
    public static final MyLibraryComposable COMPOSABLE_13 = new MyLibraryComposable(13);
    public static final MyLibraryComposable COMPOSABLE_14 = new MyLibraryComposable(14);
    public static final MyLibraryComposable COMPOSABLE_15 = new MyLibraryComposable(15);
    public static final MyLibraryComposable COMPOSABLE_2 = new MyLibraryComposable(2);
    public static final MyLibraryComposable COMPOSABLE_3 = new MyLibraryComposable(3);
    public static final MyLibraryComposable COMPOSABLE_4 = new MyLibraryComposable(4);
    public static final MyLibraryComposable COMPOSABLE_5 = new MyLibraryComposable(5);
    public static final MyLibraryComposable COMPOSABLE_6 = new MyLibraryComposable(6);
    public static final MyLibraryComposable COMPOSABLE_7 = new MyLibraryComposable(7);
    public static final MyLibraryComposable COMPOSABLE_8 = new MyLibraryComposable(8);
    public static final MyLibraryComposable COMPOSABLE_9 = new MyLibraryComposable(9);
    /**
     * Set once at construction; it selects the branch, and with it the group key and the returned
     * value.
     */
    public final int classId;

    public MyLibraryComposable(int id) {
        this.classId = id;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer;
        switch (this.classId) {
            case 0:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(2097916415);
                // The result depends on the position in the composition, since it is read through
                // composer.consume rather than held by this object.
                return MessageFormatter.endGroup(composer, false, ((c_2) composer.consume(a_2.a)).b);
            case 1:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-1951673592);
                Object colorFormat = composer.consume(ContentColorKt.getLocalContentColor());
                long value = ColorFormat.unbox(colorFormat);
                // Closed here before returning, a step the other branches leave to
                // MessageFormatter.endGroup; every startReplaceGroup needs a matching end so the
                // composer's groups stay balanced.
                composer.endReplaceGroup();
                return colorFormat;
            case 2:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-1188484570);
                // Branches 2 through 14 and the default differ only in group key, so fourteen of
                // the sixteen constants yield ColorFormat.UNSPECIFIED, each under its own group.
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 3:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(45579717);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 4:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(1246805789);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 5:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-463866692);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 6:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(20770139);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 7:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-1631859037);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 8:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(1387991372);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 9:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-122651618);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 10:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(1111412669);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 11:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(37374983);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 12:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(562181094);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 13:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(81795722);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            case 14:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-611992435);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
            // Reached by COMPOSABLE_15 and by any instance built with an id outside 0 to 14,
            // including negative ones.
            default:
                composer = (ComposerImpl) p1;
                ((Number) p2).intValue();
                composer.startReplaceGroup(-2058808282);
                return MessageFormatter.endGroup(composer, false, ColorFormat.UNSPECIFIED);
        }
    }
}
