package com.dradenia.locus.api.v1.server.data;

import locus.api.objects.Storable;

/**
 * Abstract class for various store data representations in data store
 */
public abstract class AStoreData extends Storable {

    /**
     * Connector ID for this item.
     */
	public StoreDataId dataId = new StoreDataId();

    /**
     * Name of this item.
     */
    public String name = "";

    /**
     * URL of image related to this item.
     */
    public String iconUrl = "";

}
