package weltatra.android.locus.core.utils;

import java.util.ArrayList;

public class SortedArrayList<E> {

	private static final String TAG = "SortedArrayList";
	
	private ArrayList<Double> values;
	private ArrayList<E> data; 
	
	private int limit;
	
	public SortedArrayList(int limit) {
		this.limit = limit;
		values = new ArrayList<Double>();
		data = new ArrayList<E>();
	}
	
	/**
	 * Add one object to list
	 * @param sortingValue
	 * @param object
	 */
	public boolean add(double sortingValue, E object) {
		// Keeps entries ascending by sortingValue. An equal value is placed after the existing
		// ones.
		int size = values.size();
		int ideal = size;
		for (int i = 0; i < size; i++) {
			if (values.get(i) > sortingValue) {
				ideal = i;
				break;
			}
		}
    	
		// check if we are in a limits 
    	if (data.size() == limit) {
    		if (ideal == size)
    			return false;
    		values.remove(size - 1);
    		data.remove(size - 1);
    	}
		
    	// adds 
    	values.add(ideal, new Double(sortingValue));
    	data.add(ideal, object);

    	return true;
	}	

	/**
	 * Get all data inside list
	 * @return
	 */
	public ArrayList<E> getData() {
		// Returns the internal list itself, not a copy.
		return data;
	}
}
