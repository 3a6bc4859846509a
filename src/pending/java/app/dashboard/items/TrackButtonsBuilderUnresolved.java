package app.dashboard.items;

// Kind 1 of TrackButtonsBuilder, from another version of the code, moved here with its lines
// unchanged: its constructor and its case (it stores a density and two flow states into a chart
// animation state). No site of this program builds it, and its types (z2.p3_2, s5.c_2, v1.a1_2)
// stand nowhere in it. This file stays out of the build; TrackButtonsBuilder throws for kind 1.

@SuppressWarnings("unused")
final class TrackButtonsBuilderUnresolved {
    public final int kind;
    public final Object this_file;
    public final Object this_modifier;
    public final Object this_file2;
    public final Object this_variant;

    public TrackButtonsBuilderUnresolved(z2.p3_2 chartAnimationState, s5.c_2 density, v1.a1_2 flowState, v1.a1_2 flowState2, v1.a1_2 flowState3) {
        this.kind = 1;
        this.this_file = chartAnimationState;
        this.this_modifier = density;
        this.this_variant = flowState;
        this.this_file2 = flowState2;
    }

    public final Object invoke() {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Object obj = this.this_file2;
        Object obj2 = this.this_variant;
        Object obj3 = this.this_modifier;
        Object obj4 = this.this_file;
        switch (i) {
            default:
                z2.p3_2 chartAnimationState = (z2.p3_2) obj4;
                s5.c_2 density = (s5.c_2) obj3;
                v1.a1_2 flowState = (v1.a1_2) obj2;
                v1.a1_2 flowState2 = (v1.a1_2) obj;
                ((androidx.compose.runtime.MutableState) chartAnimationState.c).setValue(density);
                chartAnimationState.d = flowState;
                chartAnimationState.e = flowState2;
                return unit2;
        }
    }
}
