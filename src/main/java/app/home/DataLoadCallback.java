package app.home;

import com.google.gson.reflect.TypeToken;

import model.DataMap;

// Type token for parsing the screen data passed in the "index" argument
class DataLoadCallback extends TypeToken<DataMap<String, Object>> {

   /**
    * Keeps the fragment that requested the parse.
    */
   DataLoadCallback(HomeCategoryFragment owner) {
      this.owner = owner;
   }

   final HomeCategoryFragment owner;
}
