/*
 * Runs the wrapped action chosen by id and adapts what it returns. Most ids invoke the action and
 * return Unit2.INSTANCE, and id 1 also accepts a null action. Ids 3 to 5 return Boolean.TRUE
 * instead. Ids 6 and 7 read the action's result as a Number and clamp it into 0..1 as a Float.
 */
package app.storeupdate;

import app.values.Unit2;

public final class ClampedValueAction implements kotlin.jvm.functions.Function0 {

  public final int id;

  public final kotlin.jvm.functions.Function0 action;

  public ClampedValueAction(int val, kotlin.jvm.functions.Function0 as) {
		this.id = val;
		this.action = as;
	}

	@Override
	public final Object invoke() {
		int id = this.id;
		float max = 1.0F;
		float clamped = 0.0F;
		Unit2 result = Unit2.INSTANCE;
		kotlin.jvm.functions.Function0 action = this.action;

		switch (id) {
			case 0: {
				action.invoke();
				return result;
			}
			case 1:
				if (action != null) {
					action.invoke();
				}
				return result;
			case 2: {
				action.invoke();
				return result;
			}
			case 3: {
				action.invoke();
				// Ids 3, 4 and 5 break out of the switch instead of returning, so they reach the
				// Boolean.TRUE return at the end rather than Unit2.
				break;
			}
			case 4: {
				action.invoke();
				break;
			}
			case 5: {
				action.invoke();
				break;
			}
			case 6: {
				// Clamps the value to the range 0..1.
				float value = ((Number) action.invoke()).floatValue();
				if (!(value < 0.0F)) {
					clamped = value;
				}
				return !(clamped > 1.0F) ? clamped : max;
			}
			case 7: {
				// Worked: -0.5 leaves clamped at 0.0, 1.7 returns max 1.0 and 0.4 comes back as
				// is. A NaN passes both negated tests and is returned as NaN, boxed to Float.
				float value = ((Number) action.invoke()).floatValue();
				if (!(value < 0.0F)) {
					clamped = value;
				}
				return !(clamped > 1.0F) ? clamped : max;
			}
			case 8: {
				action.invoke();
				return result;
			}
			case 9: {
				action.invoke();
				return result;
			}
			case 10: {
				action.invoke();
				return result;
			}
			case 11: {
				action.invoke();
				return result;
			}
			default: {
				action.invoke();
				return result;
			}
		}

		return Boolean.TRUE;
	}
}
