/*
 * On each invoke, returns the object picked by a kind code fixed at construction. Kind 0 takes the
 * result of an OwnerProducer. Odd kinds 1 to 25 and kind 28 return the source cast to one screen
 * or dialog type. Even kinds 2 to 26, and any unlisted kind, invoke a nested SwitchProvider and
 * cast its result to ViewModelStoreOwner. Only kind 27 builds something new: a pm0.g_2 made from a
 * copy of the source's options. A source of the wrong type for its kind fails the cast at invoke
 * time, not at construction.
 */
package app.actions6;

import androidx.lifecycle.ViewModelStoreOwner;
import app.sound.AudioRecordingDialog;
import app.dbsync.DbSyncSettingsFragment;
import owners.OwnerProducer;
import permission.ui.PermissionsFragment;
import app.elnevia.W3wShareFragment;

import java.util.Set;

public final class SwitchProvider implements kotlin.jvm.functions.Function0 {

    public final int kind;

    /**
     * Its expected type depends on kind: OwnerProducer for 0, a SwitchProvider for the even and
     * unlisted kinds, a pm0.g_2 for 27, otherwise the instance being returned.
     */
    public final Object source;

    public SwitchProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The producer's answer is narrowed to ViewModelStoreOwner, so any other result
                // type throws ClassCastException here.
                return (ViewModelStoreOwner)((OwnerProducer) this.source).invoke();
            case 1:
                return (CopyItemsFragment)this.source;
            case 2:
                // For example, an outer kind 2 wrapping an inner kind 1 over a CopyItemsFragment
                // yields that fragment as a ViewModelStoreOwner.
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 3:
                return (DeleteDataFragment)this.source;
            case 4:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 5:
                return (DisplayGoogleEarthFragment)this.source;
            case 6:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 7:
                return (ExportDataFragment)this.source;
            case 8:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 9:
                return (LoadGcVoteFragment)this.source;
            case 10:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 11:
                return (MoveItemsFragment)this.source;
            case 12:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 13:
                return (UpdateElevationFragment)this.source;
            case 14:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 15:
                return (UpdateGeocachesFragment)this.source;
            case 16:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 17:
                return (ChangeIconsFragment)this.source;
            case 18:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 19:
                return (ChangeTrackStyleFragment)this.source;
            case 20:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 21:
                return (AudioRecordingDialog)this.source;
            case 22:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 23:
                return (W3wShareFragment)this.source;
            case 24:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
            case 25:
                return (DbSyncSettingsFragment)this.source;
            case 26:
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();

            case 27: {
                // copy all options of the current instance, extend the set and lock the copy
                pm0.k_2 current = ((pm0.g_2) this.source).a;
                pm0.k_2 options = new pm0.k_2();
                // Each delegate's h call gets the Z entry at a fixed index tied to that field, for
                // example 17 with s and 39 with O, plus options and the copied value.
                bl0.v_2[] properties = pm0.k_2.Z;
                // Some values are read raw from a delegate's b field and cast, while others come
                // through getters on current; several fields are set through methods such as g, h
                // or F instead of h on a delegate.
                options.s.h(properties[17], options, (Boolean) current.s.b);
                options.O.h(properties[39], options, Boolean.valueOf(current.l()));
                options.N.h(properties[38], options, current.m());
                options.M.h(properties[37], options, (kotlin.jvm.functions.Function1) current.M.b);
                options.X.h(properties[48], options, Boolean.valueOf(current.n()));
                options.i.h(properties[7], options, (Boolean) current.i.b);
                options.g(current.o());
                options.h(current.p());
                options.z.h(properties[24], options, current.q());
                options.J.h(properties[34], options, (Boolean) current.J.b);
                options.m.h(properties[11], options, Boolean.valueOf(current.r()));
                options.K.h(properties[35], options, (Set) current.K.b);
                options.F(current.s());
                options.T.h(properties[44], options, Boolean.valueOf(current.t()));
                options.u.h(properties[19], options, (Boolean) current.u.b);
                options.Y.h(properties[49], options, (Boolean) current.Y.b);
                options.f(current.u());
                options.n.h(properties[12], options, (Boolean) current.n.b);
                options.B.h(properties[26], options, current.v());
                options.j((pm0.o_2) current.E.b);
                options.U.h(properties[45], options, (Boolean) current.U.b);
                options.W.h(properties[47], options, (Boolean) current.W.b);
                options.H.h(properties[32], options, current.w());
                options.v.h(properties[20], options, (kotlin.jvm.functions.Function1) current.v.b);
                options.e((Boolean) current.F.b);
                options.S.h(properties[43], options, (Boolean) current.S.b);
                options.i((Boolean) current.G.b);
                options.q.h(properties[15], options, (Boolean) current.q.b);
                options.P.h(properties[40], options, (Boolean) current.P.b);
                options.I.h(properties[33], options, (Boolean) current.I.b);
                options.p.h(properties[14], options, (Boolean) current.p.b);
                options.o.h(properties[13], options, Boolean.valueOf(current.x()));
                options.V.h(properties[46], options, (Boolean) current.V.b);
                options.r.h(properties[16], options, (Boolean) current.r.b);
                options.R.h(properties[42], options, (Boolean) current.R.b);
                options.Q.h(properties[41], options, (Boolean) current.Q.b);
                options.A.h(properties[25], options, Boolean.valueOf(current.y()));
                options.g.h(properties[5], options, Boolean.valueOf(current.z()));
                options.a(current.A());
                options.d(current.B());
                options.y.h(properties[23], options, (kotlin.jvm.functions.Function1) current.y.b);
                options.t.h(properties[18], options, (Boolean) current.t.b);
                options.k.h(properties[9], options, (Boolean) current.k.b);
                options.C.h(properties[27], options, current.C());
                options.j.h(properties[8], options, Boolean.valueOf(current.D()));
                options.b((Boolean) current.c.b);
                options.d.h(properties[2], options, (Boolean) current.d.b);
                options.l.h(properties[10], options, (Boolean) current.l.b);
                options.c((Boolean) current.x.b);
                options.k(current.E());
                pm0.g_2 defaultInstance = pm0.g_2.c;
                // F was already called once during the copy; this second call comes last, so its
                // argument is built from options.s() after every copied value is in place.
                options.F(fk0.l0_2.c0(options.s(), kotlin.collections.CollectionsKt.listOf(new nm0.c_2[]{hl0.o_2.p, hl0.o_2.q})));
                // a is set to true only after all copying and the second F call, just before the
                // options are wrapped in a new g_2.
                options.a = true;
                return new pm0.g_2(options);
            }

            case 28:
                return (PermissionsFragment)this.source;

            default:
                // Kinds above 28 or below 0 behave like the even kinds and need a SwitchProvider
                // source.
                return (ViewModelStoreOwner)((SwitchProvider) this.source).invoke();
        }
    }
}
