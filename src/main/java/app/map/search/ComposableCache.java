/*
 * Builds eight ComposableLambda objects once, when the class is first initialized, and exposes
 * them as the public static final fields lambdaA through lambdaH. Each one wraps a freshly
 * constructed content object, built with an int selector, which is passed to
 * ComposableLambdaFactory.instance together with false and an int constant that differs for every
 * field. The JVM runs the static block once and makes the assigned fields visible to every thread
 * before first use, so callers never see them unset.
 */
package app.map.search;

import app.menu.ui.MenuContent;
import app.search2.SearchComposableLambda;
import app.ui.actions.DashboardContentLambda;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

/**
 * This is a cache to host all the composable instances.
 */
public abstract class ComposableCache {
    /**
     * Holds the wrapper built from MenuContent with selector 5; lambdaC and lambdaD follow the
     * same pattern with 6 and 7.
     */
    public static final ComposableLambda lambdaA;
    public static final ComposableLambda lambdaB;
    public static final ComposableLambda lambdaC;
    public static final ComposableLambda lambdaD;
    public static final ComposableLambda lambdaE;
    public static final ComposableLambda lambdaF;
    public static final ComposableLambda lambdaG;
    public static final ComposableLambda lambdaH;

    static {
        MenuContent menuContentA = new MenuContent(5);
        ComposableLambda Composable_lambdaA = ComposableLambdaFactory.instance(menuContentA, false, -30874955);
        lambdaA = Composable_lambdaA;

        // Dashboard selectors run 6 to 9 across lambdaB, lambdaE, lambdaF and lambdaG; lambdaH
        // alone uses SearchComposableLambda, with selector 4.
        DashboardContentLambda dashboardContentLambdaA = new DashboardContentLambda(6);
        ComposableLambda Composable_lambdaB = ComposableLambdaFactory.instance(dashboardContentLambdaA, false, -2044256362);
        lambdaB = Composable_lambdaB;

        MenuContent menuContentB = new MenuContent(6);
        ComposableLambda Composable_lambdaC = ComposableLambdaFactory.instance(menuContentB, false, 1941521311);
        lambdaC = Composable_lambdaC;

        MenuContent menuContentC = new MenuContent(7);
        ComposableLambda Composable_lambdaD = ComposableLambdaFactory.instance(menuContentC, false, -87069742);
        lambdaD = Composable_lambdaD;

        DashboardContentLambda dashboardContentLambdaB = new DashboardContentLambda(7);
        ComposableLambda Composable_lambdaE = ComposableLambdaFactory.instance(dashboardContentLambdaB, false, -111699473);
        lambdaE = Composable_lambdaE;

        DashboardContentLambda dashboardContentLambdaC = new DashboardContentLambda(8);
        ComposableLambda Composable_lambdaF = ComposableLambdaFactory.instance(dashboardContentLambdaC, false, 176396285);
        lambdaF = Composable_lambdaF;

        DashboardContentLambda dashboardContentLambdaD = new DashboardContentLambda(9);
        ComposableLambda Composable_lambdaG = ComposableLambdaFactory.instance(dashboardContentLambdaD, false, -864467696);
        lambdaG = Composable_lambdaG;

        SearchComposableLambda searchComposableLambda = new SearchComposableLambda(4);
        ComposableLambda Composable_lambdaH = ComposableLambdaFactory.instance(searchComposableLambda, false, 522092712);
        lambdaH = Composable_lambdaH;
    }
}
