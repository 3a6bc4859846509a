package app.storeactions

/**
 * What happened to a store item (purchase, consume, ...): the state an
 * [com.dradenia.locus.features.store.utils.ItemStateChangedContainer] carries.
 */
typealias ItemState = storeitems.StoreItemAction
