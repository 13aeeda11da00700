package com.belrerel.store.ui.activity;

import model.DataMap;
import json.JsonTypeHolder;

/**
 * Type token that makes JsonUtils parse the address JSON into a DataMap of strings.
 */
class AddressCallback extends JsonTypeHolder<DataMap<String, String>> {
final OrderDetailCallback owner;
AddressCallback(OrderDetailCallback owner) {
this.owner = owner;
}
}
