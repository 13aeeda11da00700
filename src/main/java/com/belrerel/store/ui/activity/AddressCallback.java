/*
 * Supplies the DataMap<String, String> type to Gson when the saddress JSON is parsed.
 */
package com.belrerel.store.ui.activity;

import model.DataMap;
import com.google.gson.reflect.TypeToken;

class AddressCallback extends TypeToken<DataMap<String, String>> {
final OrderDetailCallback owner;
AddressCallback(OrderDetailCallback owner) {
this.owner = owner;
}
}
