/*
 * Captures the generic type ArrayList<DataMap<String, Object>> at runtime so news content JSON can
 * be parsed into typed item lists.
 */
package com.belrerel.store.ui.activity;

import com.google.gson.reflect.TypeToken;
import model.DataMap;

import java.util.ArrayList;

class ContentItemsTypeToken extends TypeToken<ArrayList<DataMap<String, Object>>> {
  final NewsDetailsLoadCallback parent;

  ContentItemsTypeToken(NewsDetailsLoadCallback parent) {
    super();
    this.parent = parent;
  }
}
