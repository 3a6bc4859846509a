/*
 * Deferred list supplier with a mode fixed by the constructor used: the one-argument form returns
 * its list as given, and the two-argument form maps each element to its attached type.
 */
package descriptor;

import app.maps.ReceiverRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import typeinference.TypeBase;

import types.KotlinType;
import types.TypeFactory;

public final class ConvertedList implements Function0 {
    public final int mode;
    public final List items;

    public ConvertedList(List items) {
        this.mode = 1;
        this.items = items;
    }

    public ConvertedList(List items, ReceiverRegistry candidateType) {
        this.mode = 0;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                List list = this.items;
                List<KotlinType> list2 = new ArrayList<>();
                // Elements must be KotlinType or the cast fails; elements without an attached type
                // are dropped, and a new list is built on every call.
                for (TypeBase item : (Iterable<TypeBase>) list) {
                    KotlinType attached = TypeFactory.attachedTypeOf((KotlinType) item);
                    if (attached != null) {
                        list2.add(attached);
                    }
                }
                return list2;
            default:
                return this.items;
        }
    }
}
