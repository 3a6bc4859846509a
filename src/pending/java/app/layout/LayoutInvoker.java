package app.layout;

import app.cache3.PageCache;
import app.map.MapKey;
import app.map.MapLayout;
import app.map.MapState;
import app.map.MapStateUtils;

import app.values.z_2;

/**
 * Restart callback for two composables, chosen by constructor. Kind 0 re-runs
 * ClickAction.renderLayout and kind 1 re-runs MapStateUtils.render. The generic fields hold
 * different types per kind, so each case must cast them in the order its constructor stored them.
 */
public final class LayoutInvoker implements uk0.n_2 {
    public final int kind;
    public final Object first;
    public final w3.o_2 modifier;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final float alpha;
    public final Object sixth;
    public final boolean flag;
    public final int changed;

    public LayoutInvoker(AlertOwner owner, w3.o_2 modifier, h4.b_2 painter, String description, w3.d_2 alignment,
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
     * Field order differs from the other constructor. Here second holds the cache and third holds
     * the key.
     */
    public LayoutInvoker(MapState state, PageCache cache, w3.o_2 modifier, MapKey key, MapLayout layout,
            v1.i_2 scale, boolean flag, float alpha, uk0.o_2 content, int changed) {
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
        z_2 unit = z_2.a;
        switch (this.kind) {
            case 0: {
                AlertOwner owner = (AlertOwner) this.first;
                h4.b_2 painter = (h4.b_2) this.second;
                String description = (String) this.third;
                w3.d_2 alignment = (w3.d_2) this.fourth;
                t4.n_2 contentScale = (t4.n_2) this.fifth;
                d4.u_2 colorFilter = (d4.u_2) this.sixth;
                g3.l_2 composer = (g3.l_2) obj;
                // Bit 1 is set before passing through G, so the re-run counts as forced.
                int updatedChanged = g3.r_2.G(this.changed | 1);
                ClickAction.renderLayout(owner, this.modifier, painter, description, alignment, contentScale,
                        this.alpha, colorFilter, this.flag, composer, updatedChanged);
                return unit;
            }
            default: {
                MapState state = (MapState) this.first;
                PageCache cache = (PageCache) this.second;
                MapKey key = (MapKey) this.third;
                MapLayout layout = (MapLayout) this.fourth;
                v1.i_2 scale = (v1.i_2) this.fifth;
                uk0.o_2 content = (uk0.o_2) this.sixth;
                g3.l_2 composer = (g3.l_2) obj;
                // As in kind 0, bit 1 is forced before G.
                int updatedChanged = g3.r_2.G(this.changed | 1);
                MapStateUtils.render(state, cache, this.modifier, key, layout, scale, this.flag, this.alpha, content,
                        composer, updatedChanged);
                return unit;
            }
        }
    }
}
