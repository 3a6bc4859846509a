/*
 * Function2 that repeats one of two composable calls with arguments captured at construction,
 * chosen by kind. Kind 0, from the first constructor, forwards an AlertOwner, painter,
 * description, alignment, contentScale, alpha, colorFilter and flag to ClickAction.renderLayout.
 * Kind 1, from the second constructor, forwards map state, page cache, key, layout, scale, flag,
 * alpha and content to MapStateUtils.render. The untyped slots first to sixth hold different types
 * for each kind, so invoke casts them back according to kind.
 */
package app.layout;

import runtime.ComposerUtils;
import app.cache3.PageCache;
import app.map.MapKey;
import app.map.MapLayout;
import app.map.MapState;
import app.map.MapStateUtils;

import kotlin.Unit;

public final class LayoutInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Only 0 selects the renderLayout form; invoke treats every other value as the map form.
     */
    public final int kind;
    /**
     * For kind 0, first to sixth are owner, painter, description, alignment, contentScale and
     * colorFilter; for kind 1, they are state, cache, key, layout, scale and content.
     */
    public final Object first;
    public final androidx.compose.ui.Modifier modifier;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final float alpha;
    public final Object sixth;
    public final boolean flag;
    public final int changed;

    public LayoutInvoker(AlertOwner owner, androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.painter.Painter painter, String description, w3.d_2 alignment,
            t4.n_2 contentScale, float alpha, d4.u_2 colorFilter, boolean flag, int changed) {
        this.kind = 0;
        this.first = owner;
        this.modifier = modifier;
        this.second = painter;
        this.third = description;
        this.fourth = alignment;
        this.fifth = contentScale;
        this.alpha = alpha;
        this.sixth = colorFilter;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * The argument order differs from the slot order: modifier comes third, and flag precedes
     * alpha.
     */
    public LayoutInvoker(MapState state, PageCache cache, androidx.compose.ui.Modifier modifier, MapKey key, MapLayout layout,
            v1.i_2 scale, boolean flag, float alpha, kotlin.jvm.functions.Function3 content, int changed) {
        this.kind = 1;
        this.first = state;
        this.second = cache;
        this.modifier = modifier;
        this.third = key;
        this.fourth = layout;
        this.fifth = scale;
        this.flag = flag;
        this.alpha = alpha;
        this.sixth = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                AlertOwner owner = (AlertOwner) this.first;
                androidx.compose.ui.graphics.painter.Painter painter = (androidx.compose.ui.graphics.painter.Painter) this.second;
                String description = (String) this.third;
                w3.d_2 alignment = (w3.d_2) this.fourth;
                t4.n_2 contentScale = (t4.n_2) this.fifth;
                d4.u_2 colorFilter = (d4.u_2) this.sixth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Bit 1 is forced on the captured changed flags before
                // ComposerUtils.updateChangedFlags normalises them; the map branch does the same.
                int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
                ClickAction.renderLayout(owner, this.modifier, painter, description, alignment, contentScale,
                        this.alpha, colorFilter, this.flag, composer, updatedChanged);
                return unit;
            }
            // Any kind other than 0 lands here, so slots filled for kind 0 would fail in these
            // casts.
            default: {
                MapState state = (MapState) this.first;
                PageCache cache = (PageCache) this.second;
                MapKey key = (MapKey) this.third;
                MapLayout layout = (MapLayout) this.fourth;
                v1.i_2 scale = (v1.i_2) this.fifth;
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) this.sixth;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
                MapStateUtils.render(state, cache, this.modifier, key, layout, scale, this.flag, this.alpha, content,
                        composer, updatedChanged);
                return unit;
            }
        }
    }
}
