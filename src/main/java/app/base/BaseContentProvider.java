/*
 * Content provider base whose onCreate runs AppHelpers.checkInitialization2 on the provider's
 * context and always reports a successful start.
 */
package app.base;

import android.content.ContentProvider;

import app.ads.AppHelpers;

public abstract class BaseContentProvider extends ContentProvider {


    @Override
    public boolean onCreate() {
        int mode = BaseApplication.DEFAULT_MODE;
        AppHelpers.checkInitialization2(getContext());
        return true;
    }






}
