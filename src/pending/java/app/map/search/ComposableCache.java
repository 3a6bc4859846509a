package app.map.search;

import app.menu.ui.MenuContent;
import app.search2.SearchComposableLambda;
import app.ui.actions.DashboardContentLambda;

import app.persistent3.d_2;

/**
 * This is a cache to host all the composable instances.
 */
public abstract class ComposableCache {
    /**
     * The class is abstract and holds only static fields, so it is not instantiated directly. All
     * eight entries are built once, when the class is initialized.
     */
    public static final d_2 lambdaA;
    public static final d_2 lambdaB;
    public static final d_2 lambdaC;
    public static final d_2 lambdaD;
    public static final d_2 lambdaE;
    public static final d_2 lambdaF;
    public static final d_2 lambdaG;
    public static final d_2 lambdaH;

    static {
        // Each entry pairs one lambda with false and a fixed int constant. The eight constants all
        // differ from one another.
        MenuContent menuContentA = new MenuContent(5);
        d_2 Composable_lambdaA = new d_2(menuContentA, false, -30874955);
        lambdaA = Composable_lambdaA;

        // MenuContent is built with 5 to 7 and DashboardContentLambda with 6 to 9. Each instance
        // goes into its own entry.
        DashboardContentLambda dashboardContentLambdaA = new DashboardContentLambda(6);
        d_2 Composable_lambdaB = new d_2(dashboardContentLambdaA, false, -2044256362);
        lambdaB = Composable_lambdaB;

        MenuContent menuContentB = new MenuContent(6);
        d_2 Composable_lambdaC = new d_2(menuContentB, false, 1941521311);
        lambdaC = Composable_lambdaC;

        MenuContent menuContentC = new MenuContent(7);
        d_2 Composable_lambdaD = new d_2(menuContentC, false, -87069742);
        lambdaD = Composable_lambdaD;

        DashboardContentLambda dashboardContentLambdaB = new DashboardContentLambda(7);
        d_2 Composable_lambdaE = new d_2(dashboardContentLambdaB, false, -111699473);
        lambdaE = Composable_lambdaE;

        DashboardContentLambda dashboardContentLambdaC = new DashboardContentLambda(8);
        d_2 Composable_lambdaF = new d_2(dashboardContentLambdaC, false, 176396285);
        lambdaF = Composable_lambdaF;

        DashboardContentLambda dashboardContentLambdaD = new DashboardContentLambda(9);
        d_2 Composable_lambdaG = new d_2(dashboardContentLambdaD, false, -864467696);
        lambdaG = Composable_lambdaG;

        SearchComposableLambda searchComposableLambda = new SearchComposableLambda(4);
        d_2 Composable_lambdaH = new d_2(searchComposableLambda, false, 522092712);
        lambdaH = Composable_lambdaH;
    }
}
