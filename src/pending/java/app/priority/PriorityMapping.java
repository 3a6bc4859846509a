/*
 * Two-way mapping between ActionItem priorities and integers: DEFAULT is 0, VERY_LOW 1 and HIGHEST
 * 2, so toValue(VERY_LOW) gives 1 and toPriority(2) gives HIGHEST.
 */
package app.priority;

import android.util.SparseArray;

import app.notify2.SqliteHelper;
import app.schedule.Preconditions;
import app.transport.ActionItem;

import java.util.HashMap;

public abstract class PriorityMapping
{
	/**
	 * Returns the integer value of a priority.
	 */
	public static int toValue(ActionItem priority)
	{
		Integer value = valueByPriority.get(priority);
		if (value != null)
			return value;
		// A priority absent from the map goes to Preconditions.failIllegalState; the 0 after it is
		// returned only if that call returns.
		Preconditions.failIllegalState(priority, "PriorityMapping is missing known Priority value ");
		return 0;
	}

	/**
	 * Returns the priority for an integer value, or null if the value is not known.
	 */
	public static ActionItem toPriority(int value)
	{
		ActionItem priority = priorityByValue.get(value);
		if (priority == null)
			util.ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Unknown Priority for value ", value));
		return priority;
	}

	public static final SparseArray<ActionItem> priorityByValue = new SparseArray<>();
	public static final HashMap<ActionItem, Integer> valueByPriority = new HashMap<>();

	/**
	 * Must stay below both field declarations, which Java initializes in text order.
	 */
	static
	{
		valueByPriority.put(ActionItem.DEFAULT, 0);
		valueByPriority.put(ActionItem.VERY_LOW, 1);
		valueByPriority.put(ActionItem.HIGHEST, 2);
		// SparseArray.append also handles keys that arrive out of order, as the HashMap key set
		// may give them.
		for (ActionItem priority : valueByPriority.keySet())
			priorityByValue.append(valueByPriority.get(priority), priority);
	}
}
