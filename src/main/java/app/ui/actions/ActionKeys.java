/*
 * Holds seventeen composable lambdas that are built once, when the class initializes, and then
 * shared by every reader of these fields. Each one wraps a fresh WaypointPanelLambda, MenuContent
 * or DashboardContentLambda built with its own kind number and passes it to
 * ComposableLambdaFactory.instance with false and a fixed integer key. The keys are distinct
 * across all entries, and each field keeps one wrapper-and-key pair.
 */
package app.ui.actions;

import app.geocache4.WaypointPanelLambda;
import app.menu.ui.MenuContent;

public abstract class ActionKeys {
    /**
     * Final and assigned only in the static block, so every reader sees the same instance for as
     * long as the class stays loaded.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey01;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey02;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey03;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey04;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey05;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey06;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey07;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey08;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey09;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey10;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey11;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey12;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey13;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey14;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey15;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey16;
    public static final androidx.compose.runtime.internal.ComposableLambda styleKey17;

    static {
        // WaypointPanelLambda kinds 17 to 22 go into styleKey01 to styleKey06 and 23 to 29 into
        // styleKey09 to styleKey13, styleKey15 and styleKey16; each kind is used once.
        WaypointPanelLambda callback17 = new WaypointPanelLambda(17);
        // Every call passes false as the second argument; only the wrapper and the key vary
        // between fields.
        styleKey01 = app.persistent3.ComposableLambdaFactory.instance(callback17, false, -1126243170);
        WaypointPanelLambda callback18 = new WaypointPanelLambda(18);
        styleKey02 = app.persistent3.ComposableLambdaFactory.instance(callback18, false, -686599597);
        WaypointPanelLambda callback19 = new WaypointPanelLambda(19);
        styleKey03 = app.persistent3.ComposableLambdaFactory.instance(callback19, false, 650012336);
        WaypointPanelLambda callback20 = new WaypointPanelLambda(20);
        styleKey04 = app.persistent3.ComposableLambdaFactory.instance(callback20, false, -401463694);
        WaypointPanelLambda callback21 = new WaypointPanelLambda(21);
        styleKey05 = app.persistent3.ComposableLambdaFactory.instance(callback21, false, 935148239);
        WaypointPanelLambda callback22 = new WaypointPanelLambda(22);
        styleKey06 = app.persistent3.ComposableLambdaFactory.instance(callback22, false, -2053008963);
        // MenuContent takes kinds 2, 3 and 4, for styleKey07, styleKey08 and styleKey14.
        MenuContent callback23 = new MenuContent(2);
        styleKey07 = app.persistent3.ComposableLambdaFactory.instance(callback23, false, 942963133);

        MenuContent callback2 = new MenuContent(3);
        styleKey08 = app.persistent3.ComposableLambdaFactory.instance(callback2, false, -1407321792);

        WaypointPanelLambda callback1 = new WaypointPanelLambda(23);
        styleKey09 = app.persistent3.ComposableLambdaFactory.instance(callback1, false, 1118986912);

        WaypointPanelLambda callback = new WaypointPanelLambda(24);
        styleKey10 = app.persistent3.ComposableLambdaFactory.instance(callback, false, 1145132706);
        WaypointPanelLambda callback3 = new WaypointPanelLambda(25);
        styleKey11 = app.persistent3.ComposableLambdaFactory.instance(callback3, false, 235312483);
        WaypointPanelLambda callback4 = new WaypointPanelLambda(26);
        styleKey12 = app.persistent3.ComposableLambdaFactory.instance(callback4, false, 590392097);
        WaypointPanelLambda callback5 = new WaypointPanelLambda(27);
        styleKey13 = app.persistent3.ComposableLambdaFactory.instance(callback5, false, 824755364);
        MenuContent callback6 = new MenuContent(4);
        styleKey14 = app.persistent3.ComposableLambdaFactory.instance(callback6, false, -354041725);
        WaypointPanelLambda callback7 = new WaypointPanelLambda(28);
        styleKey15 = app.persistent3.ComposableLambdaFactory.instance(callback7, false, -577065645);
        WaypointPanelLambda callback8 = new WaypointPanelLambda(29);
        styleKey16 = app.persistent3.ComposableLambdaFactory.instance(callback8, false, 1063694230);
        // styleKey17 is the one entry built from DashboardContentLambda; like the others, its key
        // differs from every other key in this block.
        DashboardContentLambda callback9 = new DashboardContentLambda(0);
        styleKey17 = app.persistent3.ComposableLambdaFactory.instance(callback9, false, 2034726372);
    }
}
