/*
 * Predicates on a string for a MountPointEditViewModel, chosen by caseIndex; cases 0 and 1 do the
 * same thing, as do case 2 and the default. Cases 0 and 1 get a List from hp0.f_2.W on the
 * repository's database and report whether the string is contained in what fk0.q_2.Y0 returns for
 * that list and the current caster's name. Every other index reports true only for a blank string
 * when sourceParams is set and requires authorization.
 */
package ntrip.ui;

import java.util.List;

import app.events.ValueConverter;
import ntrip.entity.CasterEntity;

public final class NameFilterFunction implements kotlin.jvm.functions.Function1 {

	public final int caseIndex;

	public final MountPointEditViewModel owner;

	public NameFilterFunction(MountPointEditViewModel owner, int caseIndex) {
		this.caseIndex = caseIndex;
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object value) {
		switch (this.caseIndex) {
            case 0: {
                String str = (String) value;
                // A null argument throws NullPointerException before the database is used.
                str.getClass();
                // This call happens on every invocation of the predicate, and its result is cast
                // to List.
                List list = (List) hp0.f_2.W(
                        this.owner.repository.db,
                        true,
                        false,
                        new ValueConverter(10)
                );
                CasterEntity casterEntity = this.owner.sourceParams;
                // Without sourceParams, null is passed to Y0 instead of a caster name.
                return Boolean.valueOf(fk0.q_2.Y0(list, casterEntity != null ? casterEntity.name : null).contains(str));
            }
            case 1: {
                String str = (String) value;
                str.getClass();
                List list = (List) hp0.f_2.W(
                        this.owner.repository.db,
                        true,
                        false,
                        new ValueConverter(10)
                );
                CasterEntity casterEntity = this.owner.sourceParams;
                return Boolean.valueOf(fk0.q_2.Y0(list, casterEntity != null ? casterEntity.name : null).contains(str));
            }
            case 2: {
                String str = (String) value;
                str.getClass();
                boolean z = false;
                // isBlank treats empty and whitespace-only strings alike, so "" and "  " both go
                // on to the caster check, while "x" gives false at once.
                if (kotlin.text.StringsKt.isBlank(str)) {
                    CasterEntity casterEntity = this.owner.sourceParams;
                    // For example, "" with authorizationRequired true gives true; "" with it
                    // false, or with no sourceParams, gives false.
                    if (casterEntity != null && casterEntity.authorizationRequired) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            }
            default: {
                String str = (String) value;
                str.getClass();
                boolean z = false;
                if (kotlin.text.StringsKt.isBlank(str)) {
                    CasterEntity casterEntity = this.owner.sourceParams;
                    if (casterEntity != null && casterEntity.authorizationRequired) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            }
        }
	}
}
