/*
 * Kotlin two-argument function whose mode picks one of three blocks, each returning Unit. Mode 0
 * is a composable body that lays out a row holding the captured screen's avatar, a 16-wide spacer
 * and the screen's label. Mode 1 fills the captured MutableRect from Lod child elements. Any other
 * mode fills it from LatLonAltBox children. Both XML modes handle one element name per call and
 * read its text through the XmlReader.
 */
package app.dashboard.items;

import runtime.ComposerUtils;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.convert.LooseValueParser;
import app.geometry2.MutableRect;
import app.xml.XmlReader;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Function with two arguments; the mode selects between drawing a screen row and reading the children of
 * the Lod and LatLonAltBox elements.
 */
public final class StyleFunction implements kotlin.jvm.functions.Function2 {

    /**
     * Selects the block to run.
     */
    public final int mode;
    /**
     * Captured argument.
     */
    public final Object arg;

    public StyleFunction(Object obj, int i) {
        this.mode = i;
        this.arg = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.arg;
        switch (mode) {
            case 0:
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) obj3;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                // With changed = 2, force is false and flag is 0. With changed = 3 or 0, force is
                // true, and flag is bit 0 of changed.
                boolean force = (changed & 3) != 2;
                int flag = changed & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // When shouldExecute returns false, the else branch skips to the end of the
                // current group instead of emitting the row again.
                if (ComposerUtils.shouldExecute(composerImpl, flag, force)) {
                    androidx.compose.ui.Alignment.Vertical alignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    // The row arranges its children from the start edge and centres them
                    // vertically.
                    MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), alignment, composerImpl, 48);
                    int hashCode = Long.valueOf(composerImpl.getCompoundKeyHash()).hashCode();
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // startReusableNode must come before createNode or useNode, and endNode closes
                    // it after the children. A new node is created only while the composer is
                    // inserting; otherwise the existing node is reused.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, composition locals, key hash and modifier are written
                    // onto the node before any child is emitted.
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, Integer.valueOf(hashCode), androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Children in order: avatar, a 16-wide horizontal gap, then the screen label.
                    AvatarKt.AvatarImage(geocacheLogsScreen.avatar, null, null, null, null, composerImpl, 0, 30);
                    ComponentsKt.WidthSpacer(16.0f, composerImpl);
                    ComponentsKt.StyledLabel(geocacheLogsScreen.label, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            case 1:
                MutableRect mutableRect = (MutableRect) obj3;
                XmlReader xmlReader = (XmlReader) obj;
                String str = (String) obj2;
                // These getClass calls make a null reader or name throw NullPointerException
                // before any matching.
                xmlReader.getClass();
                str.getClass();
                // Element names match case-insensitively. An unknown name leaves the rect
                // unchanged and its text unread.
                if (str.equalsIgnoreCase("minLodPixels")) {
                    // The four Lod values go to left, top, right and bottom in that order, each
                    // parsed with 0 passed as the fallback.
                    mutableRect.left = LooseValueParser.parseIntOr(0, xmlReader.readText());
                } else if (str.equalsIgnoreCase("maxLodPixels")) {
                    mutableRect.top = LooseValueParser.parseIntOr(0, xmlReader.readText());
                } else if (str.equalsIgnoreCase("minFadeExtent")) {
                    mutableRect.right = LooseValueParser.parseIntOr(0, xmlReader.readText());
                } else if (str.equalsIgnoreCase("maxFadeExtent")) {
                    mutableRect.bottom = LooseValueParser.parseIntOr(0, xmlReader.readText());
                }
                return unit;
            default:
                MutableRect mutableRect2 = (MutableRect) obj3;
                XmlReader xmlReader2 = (XmlReader) obj;
                String str2 = (String) obj2;
                xmlReader2.getClass();
                str2.getClass();
                // north, south, east and west go to left, top, right and bottom, each parsed with
                // parseFloatOrZero.
                if (str2.equalsIgnoreCase("north")) {
                    mutableRect2.left = LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("south")) {
                    mutableRect2.top = LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("east")) {
                    mutableRect2.right = LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("west")) {
                    mutableRect2.bottom = LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("minAltitude")) {
                    // For minAltitude, maxAltitude and altitudeMode the text is read and the
                    // result discarded, so the rect stays unchanged.
                    LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("maxAltitude")) {
                    LooseValueParser.parseFloatOrZero(xmlReader2.readText());
                } else if (str2.equalsIgnoreCase("altitudeMode")) {
                    xmlReader2.readText();
                }
                return unit;
        }
    }
}
