/*
 * Defines a variable with an integer id, display texts, an image, a unit formatter and a value
 * handler. Each constructed instance registers itself in two static registries, an ordered list
 * and an id-keyed map. A reused id aborts construction, so ids must be unique across all
 * instances.
 */
package app.dashboard3;

import app.dialog.MiscUtilsKt;

import handlers.ActionHandler;

import androidx.compose.ui.text.AnnotatedString;

import pointer.PointerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ui6.ResourceImage;
import app.ui6.AnnotatedText;

import util.ThrowHelpers;

import kotlin.jvm.functions.Function1;

import ui.units.UnitFormatter;

public final class VariableDef {
    /**
     * Both registries are appended to by every successful constructor call, in construction order,
     * and nothing here removes entries.
     */
    public static final ArrayList all = new ArrayList();
    public static final LinkedHashMap byId = new LinkedHashMap();
    public final ResourceImage handler;
    public final Function1 fallbackHandler;
    public final AnnotatedText source;
    public final AnnotatedText fallbackSource;
    public final UnitFormatter category;
    public final int id;
    public final boolean readOnly;

    public VariableDef(int id, AnnotatedText source, ResourceImage handler, AnnotatedText fallbackSource, UnitFormatter category, Function1 fallbackHandler, int mask) {
        // Set bits in mask mark arguments that fall back to their defaults.
        if ((mask & 8) != 0) {
            fallbackSource = source;
        }
        if ((mask & 16) != 0) {
            category = null;
        }
        if ((mask & 64) != 0) {
            fallbackHandler = null;
        }
        // Bit 32 works the other way round from the other bits: readOnly is true unless that bit
        // is set.
        boolean readOnly = (mask & 32) == 0;
        this.id = id;
        this.source = source;
        this.handler = handler;
        this.fallbackSource = fallbackSource;
        this.category = category;
        this.readOnly = readOnly;
        // With no handler supplied, one is derived from category through ActionHandler with code
        // 27; without a category, fallbackHandler stays null.
        if (fallbackHandler == null) {
            fallbackHandler = (category != null ? new ActionHandler(category, 27) : null);
        }
        this.fallbackHandler = fallbackHandler;
        Integer key = Integer.valueOf(id);
        LinkedHashMap byId = VariableDef.byId;
        // The duplicate check runs after the fields are set but before registration, so a rejected
        // instance never enters either registry.
        if (byId.containsKey(key)) {
            VariableDef existing = (VariableDef) byId.get(Integer.valueOf(id));
            String existingName = null;
            if (existing != null) {
                AnnotatedText it = existing.source;
                AnnotatedString str = it.getValue();
                existingName = str != null ? str.getText() : null;
            }
            String newName = source.getValue().getText();
            ThrowHelpers.invalidArgument(MiscUtilsKt.appendToString(PointerUtils.builderWithIntAndStrings(id, "Duplicate variable ID ", ": '", existingName, "' vs '"), newName, "'"));
            // If invalidArgument returns instead of throwing, throw null still ends this path with
            // a NullPointerException.
            throw null;
        }
        byId.put(Integer.valueOf(id), this);
        all.add(this);
    }
}
