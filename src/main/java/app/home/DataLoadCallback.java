package app.home;

import app.model.DataMap;

// Type token for parsing the screen data passed in the "index" argument
class DataLoadCallback extends de.a_2<DataMap<String, Object>> {

   /**
    * Keeps the fragment that requested the parse.
    */
   DataLoadCallback(HomeCategoryFragment owner) {
      this.owner = owner;
   }

   final HomeCategoryFragment owner;
}
