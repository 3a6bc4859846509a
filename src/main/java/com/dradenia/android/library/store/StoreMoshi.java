/*
 * Builds a Moshi instance with UUID, "yyyy-MM-dd" date and subscription adapters. It also
 * registers a polymorphic factory for AvailableItem that maps the label ITEM_PURCHASE to Purchase
 * and ITEM_SUBSCRIPTION to Subscription.
 */
package com.dradenia.android.library.store;

import app.json.PolymorphicAdapterFactory;

import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco;
import com.dradenia.android.library.store.domain.model.profile.AvailableItem;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.ThrowHelpers;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonAdapter;

import app.json.JsonFactory;

public abstract class StoreMoshi {

	public static Moshi createMoshi() {
		kotlin.Lazy lazyValue = JsonFactory.lazyInstance;
		Object[] adapters = {
				new UtilsJsonAco.MoshiAdapterUuid(),
				new UtilsJsonAco.MoshiAdapterDate(new String[]{"yyyy-MM-dd"}, null),
				new SubscriptionPlanAdapter(),
				new SubscriptionStateAdapter()
		};
		List existing = Collections.EMPTY_LIST;
		// Labels and subtypes are parallel lists, so index 0 pairs ITEM_PURCHASE with
		// AvailableItem.Purchase; withSubtype then appends the second pair in the same way.
		if (!existing.contains("ITEM_PURCHASE")) {
			ArrayList labels = new ArrayList<>(existing);
			labels.add("ITEM_PURCHASE");
			ArrayList subtypes = new ArrayList<>(existing);
			subtypes.add(AvailableItem.Purchase.class);

			return JsonFactory.create(adapters, new JsonAdapter.Factory[]{

				new PolymorphicAdapterFactory(
						AvailableItem.class,
						labels,
						subtypes,
						null
				).
						withSubtype(
								AvailableItem.Subscription.class,
								"ITEM_SUBSCRIPTION"
						).nullSafe()
			}, 4);
		}
		ThrowHelpers.illegalArgument("Labels must be unique.");
		return null;
	}

}
