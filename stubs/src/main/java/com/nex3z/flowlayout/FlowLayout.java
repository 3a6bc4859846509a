// Stand-in for the outside flow-layout library (com.nex3z:flowlayout), which no registry serves here.
// It hands the row layout on to Material's FlowLayout: children are placed left to right and wrap
// onto a new row when the width runs out.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.google.android.material.internal.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
