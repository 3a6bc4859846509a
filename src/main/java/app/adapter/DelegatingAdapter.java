/*
 * Hands a BaseApplication straight to ConfigHolder's constructor and adds no state of its own.
 */
package app.adapter;

import app.base.BaseApplication;
import base.config.ConfigHolder;

public final class DelegatingAdapter extends ConfigHolder {
	
	
	public  DelegatingAdapter(BaseApplication application) {
		super(application);
	}

}
