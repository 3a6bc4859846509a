package app.compose;

// A shared composable lambda of RouteDialogs (case 18 of app.lambdas.StaticContentLambda) that no
// site of the program reads, moved here with its import and lines unchanged; this file stays out
// of the build. app.lambdas.StaticContentLambda is declared nowhere in this code, and no site
// builds it, so what its case 18 shows can't be derived.

import app.lambdas.StaticContentLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

final class RouteDialogsUnresolved {

    // Shared composable lambda instance
    public static final ComposableLambdaImpl staticContent = new ComposableLambdaImpl(-1315081235, false, new StaticContentLambda(18));
}
