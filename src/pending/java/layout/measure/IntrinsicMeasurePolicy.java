/*
 * Lets a measure policy over groups of measurables answer intrinsic size queries through its
 * single measure method. Each default method wraps every measurable in a MapSourceAdapter tagged
 * with the requested bound (Min or Max) and dimension, keeping the group structure. It then
 * measures once, with constraints built from the given cross-axis size, and returns the resulting
 * width or height. The scope is wrapped in a DelegatingMeasureScope that keeps the same layout
 * direction.
 */
package layout.measure;

import app.units2.ConstraintsFactory;

import java.util.ArrayList;
import java.util.List;

public interface IntrinsicMeasurePolicy {
    MeasuredLayout measure(MeasureProvider provider, List measurables, long constraints);

    default int minIntrinsicWidth(MeasuringScope scope, List measurables, int height) {
        // The argument must be an ArrayList of lists of Measurable2; any other list class throws
        // ClassCastException here.
        ArrayList source = (ArrayList) measurables;
        // Keeps the same group count and order, so measure sees the same shape; an empty list
        // yields an empty mapped list.
        ArrayList mapped = new ArrayList<>(source.size());
        int size = source.size();
        for (int index = 0; index < size; index++) {
            List group = (List) source.get(index);
            ArrayList mappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                Measurable2 measurable = (Measurable2) group.get(groupIndex);
                mappedGroup.add(new MapSourceAdapter(measurable, IntrinsicBound.Min, IntrinsicDimension.Width, 0));
            }
            mapped.add(mappedGroup);
        }
        // The given height is the only fixed input, and the width that measure reports is the
        // answer; for height 100, the adapters are measured under that height and getWidth is
        // returned.
        long constraints = ConstraintsFactory.create(0, 0, 0, height, 7);
        return measure(new DelegatingMeasureScope(scope, scope.getLayoutDirection()), mapped, constraints).getWidth();
    }

    default int minIntrinsicHeight(MeasuringScope scope, List measurables, int width) {
        ArrayList source = (ArrayList) measurables;
        ArrayList mapped = new ArrayList<>(source.size());
        int size = source.size();
        for (int index = 0; index < size; index++) {
            List group = (List) source.get(index);
            ArrayList mappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                Measurable2 measurable = (Measurable2) group.get(groupIndex);
                mappedGroup.add(new MapSourceAdapter(measurable, IntrinsicBound.Min, IntrinsicDimension.Height, 0));
            }
            mapped.add(mappedGroup);
        }
        // Mirrors minIntrinsicWidth with the axes swapped: the given width goes in and the
        // measured height comes out.
        long constraints = ConstraintsFactory.create(0, width, 0, 0, 13);
        return measure(new DelegatingMeasureScope(scope, scope.getLayoutDirection()), mapped, constraints).getHeight();
    }

    /**
     * Same steps as minIntrinsicWidth, except that the adapters report Max intrinsics.
     */
    default int maxIntrinsicWidth(MeasuringScope scope, List measurables, int height) {
        ArrayList source = (ArrayList) measurables;
        ArrayList mapped = new ArrayList<>(source.size());
        int size = source.size();
        for (int index = 0; index < size; index++) {
            List group = (List) source.get(index);
            ArrayList mappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                Measurable2 measurable = (Measurable2) group.get(groupIndex);
                mappedGroup.add(new MapSourceAdapter(measurable, IntrinsicBound.Max, IntrinsicDimension.Width, 0));
            }
            mapped.add(mappedGroup);
        }
        long constraints = ConstraintsFactory.create(0, 0, 0, height, 7);
        return measure(new DelegatingMeasureScope(scope, scope.getLayoutDirection()), mapped, constraints).getWidth();
    }

    /**
     * Same steps as minIntrinsicHeight, except that the adapters report Max intrinsics.
     */
    default int maxIntrinsicHeight(MeasuringScope scope, List measurables, int width) {
        ArrayList source = (ArrayList) measurables;
        ArrayList mapped = new ArrayList<>(source.size());
        int size = source.size();
        for (int index = 0; index < size; index++) {
            List group = (List) source.get(index);
            ArrayList mappedGroup = new ArrayList<>(group.size());
            int groupSize = group.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                Measurable2 measurable = (Measurable2) group.get(groupIndex);
                mappedGroup.add(new MapSourceAdapter(measurable, IntrinsicBound.Max, IntrinsicDimension.Height, 0));
            }
            mapped.add(mappedGroup);
        }
        long constraints = ConstraintsFactory.create(0, width, 0, 0, 13);
        return measure(new DelegatingMeasureScope(scope, scope.getLayoutDirection()), mapped, constraints).getHeight();
    }
}
