/*
 * Builds the platform section of the home screen from JSON passed in the "index" argument.
 * onCreateView parses that JSON, then renderTitleBar draws a title bar and hands its "next" list
 * to renderCategories. renderCategories takes the first entry whose mid is 96, inflates the
 * platform layout and reads its shop list. loadTitles turns each shop into a tab title, and
 * setupPager links a ViewPager of ShopPageFragment pages, one per shop's uid and groupid, to the
 * tab strip. context, viewPager, titles, handler and categoryLayout are shared with
 * CategoryClickListener and TabSwitchHandler.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.cart.popup.FlowPopupWindow;
import session.UserSession;
import model.DataMap;
import com.belrerel.store.common.util.ActivityUtil;
import com.belrerel.store.common.util.JsonUtils;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store.ui.view.tablayout.CategoryTabStrip;
import com.belrerel.store253.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class HomeCategoryFragment extends BaseFragment {
   Handler handler;
   private String index = "";
   ViewPager viewPager;
   private LinearLayout iconCategory;
   private DataMap<String, Object> data = null;
   private RelativeLayout styleContainer;
   private ArrayList<DataMap<String, Object>> nextList = null;
   private LinearLayout titleContainer;
   private ArrayList<DataMap<String, Object>> shopList = null;
   Context context;
   CategoryTabStrip categoryStrip;
   private View rootView;
   private LayoutInflater inflater;
   RelativeLayout categoryLayout;
   private HomeCategoryFragment.CategoryPagerAdapter pagerAdapter;
   FlowPopupWindow popup;
   // Defaults to 97 and is replaced by the platform entry's own mid when one is present.
   private int platformMid = 97;
   private View platformView;
   // Index of the page to highlight in the popup; it is refreshed from the pager on each icon
   // click.
   int currentIndex = 0;
   // One title per shop, and its size is the pager's page count, so it must be filled before the
   // adapter is set.
   final List<String> titles = new ArrayList<>();

   // The JSON text is stored under "index", and onCreate reads it back from the arguments.
   public static HomeCategoryFragment newInstance(String index) {
      HomeCategoryFragment fragment = new HomeCategoryFragment();
      Bundle bundle = new Bundle();
      bundle.putString("index", index);
      fragment.setArguments(bundle);
      return fragment;
   }

   private void loadTitles() {
      // With a null or empty shop list nothing happens, so no pager or handler is set up.
      if(this.shopList != null && this.shopList.size() != 0) {
         // The category bar is shown only when there are at least two shops to switch between.
         if(this.shopList.size() > 1) {
            this.categoryLayout.setVisibility(View.VISIBLE);
         } else {
            this.categoryLayout.setVisibility(View.GONE);
         }

         // Clearing first stops repeated calls from piling up duplicate tabs.
         this.titles.clear();
         for(int position = 0; position < this.shopList.size(); ++position) {
            String title;
            if(this.shopList.get(position).get("appname") != null && !this.shopList.get(position).get("appname").equals("")) {
               title = this.shopList.get(position).get("appname").toString();
            } else {
               // Shops without an appname get a fixed fallback title.
               title = "首页";
            }

            this.titles.add(title);
         }

         this.setupPager();
      }
   }

   private void renderCategories(ArrayList<DataMap<String, Object>> categories) {
      if(categories != null && !categories.equals("") && categories.size() != 0) {
         // Only the platform column (mid 96) is shown here
         for(int position = 0; position < categories.size(); ++position) {
            // mid may arrive as decimal text such as "96.0", so it is parsed as float and
            // truncated before comparing with 96.
            if(categories.get(position) != null && categories.get(position).get("mid") != null && !categories.get(position).get("mid").equals("") && (int)Float.parseFloat(categories.get(position).get("mid").toString()) == 96) {
               if(categories.get(position).get("next") != null && !categories.get(position).get("next").equals("")) {
                  // Only the first entry with mid 96 is used. If its "next" is missing or empty,
                  // the loop ends without rendering anything.
                  DataMap platform = (DataMap)categories.get(position).get("next");
                  if(platform != null && !platform.equals("") && platform.size() != 0) {
                     this.inflater = ((Activity)this.context).getLayoutInflater();
                     if(platform.get("mid") != null && !platform.get("mid").equals("")) {
                        this.platformMid = (int)Float.parseFloat(platform.get("mid").toString());
                     }

                     // Inflated without a parent and then added to styleContainer, which
                     // renderTitleBar empties first, so only one platform view is present.
                     this.platformView = this.inflater.inflate(R.layout.home_page_platform_lay, null);
                     this.categoryLayout = (RelativeLayout)this.platformView.findViewById(R.id.category_layout);
                     this.iconCategory = (LinearLayout)this.platformView.findViewById(R.id.icon_category);
                     this.categoryStrip = (CategoryTabStrip)this.platformView.findViewById(R.id.category_strip);
                     this.viewPager = (ViewPager)this.platformView.findViewById(R.id.view_pager_platform);
                     // Keeps up to three pages on each side of the current one alive.
                     this.viewPager.setOffscreenPageLimit(3);
                     // The listener reads categoryLayout, viewPager and titles when clicked, and
                     // the views are assigned just above.
                     this.iconCategory.setOnClickListener(new CategoryClickListener(this));
                     this.styleContainer.addView(this.platformView);
                     if(platform.get("shopList") != null && !platform.get("shopList").equals("")) {
                        // If "shopList" is missing, shopList keeps its previous value (null at
                        // first), and loadTitles then does nothing.
                        this.shopList = (ArrayList)platform.get("shopList");
                     }

                     this.loadTitles();
                     return;
                  }
                  break;
               }
               break;
            }
         }

      } else {
         // A null or empty category list shows a no-data placeholder instead.
         ColumnViewNoData noData = new ColumnViewNoData(this.context, null);
         noData.setPosition(null);
         this.styleContainer.addView(noData);
      }
   }

   private void renderTitleBar(DataMap<String, Object> screenData) {
      // Null or empty screen data leaves both containers as they are.
      if(screenData != null && !screenData.equals("") && screenData.size() != 0) {
         this.titleContainer.removeAllViews();
         DataMap titleData;
         if(screenData.get("title") != null && !screenData.get("title").equals("")) {
            titleData = (DataMap)screenData.get("title");
         } else {
            titleData = null;
         }

         String moduleName;
         if(screenData.get("mname") != null && !screenData.get("mname").equals("")) {
            moduleName = screenData.get("mname").toString();
         } else {
            moduleName = "";
         }

         int moduleId;
         if(screenData.get("mid") != null && !screenData.get("mid").equals("")) {
            // mid is parsed as float and truncated, and a missing mid becomes 0.
            moduleId = (int)Float.parseFloat(screenData.get("mid").toString());
         } else {
            moduleId = 0;
         }

         ColumnViewTitleBar titleBar = new ColumnViewTitleBar(this.context, null);
         titleBar.setTitleData(titleData, moduleName, moduleId, false, true);
         this.titleContainer.addView(titleBar);
         // Emptied before rendering, so a repeated call replaces the earlier content instead of
         // stacking on it.
         this.styleContainer.removeAllViews();
         if(screenData.get("next") != null && !screenData.get("next").equals("")) {
            this.nextList = (ArrayList)screenData.get("next");
            this.renderCategories(this.nextList);
         } else {
            ColumnViewNoData noData = new ColumnViewNoData(this.context, null);
            noData.setPosition(null);
            this.styleContainer.addView(noData);
         }
      }
   }

   private void setupPager() {
      // The child fragment manager makes the shop pages belong to this fragment rather than to the
      // activity.
      this.pagerAdapter = new HomeCategoryFragment.CategoryPagerAdapter(this.getChildFragmentManager());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.categoryStrip.setViewPager(this.viewPager);
      this.categoryStrip.setTabStyle(1, 4);
      // The handler is created only here, so it stays null until a non-empty shop list has been
      // loaded.
      this.handler = new TabSwitchHandler(this);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The hosting activity serves as context; later code casts it to Activity for the layout
      // inflater and the window.
      this.context = this.getActivity();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.index = arguments.getString("index");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      if(this.index != null && !this.index.equals("")) {
         // Gson parses the text into DataMap<String, Object> through the DataLoadCallback type
         // token.
         DataMap parsed = (DataMap)JsonUtils.fromJsonType(this.index, new DataLoadCallback(this));
         // A null or empty parse keeps the earlier data, so renderTitleBar redraws that or, on
         // first load, does nothing.
         if(parsed != null && !parsed.equals("") && parsed.size() != 0) {
            if(this.data != null) {
               this.data.clear();
            }

            this.data = parsed;
         }
      }

      this.rootView = inflater.inflate(R.layout.home_page_category_lay, null);
      this.titleContainer = (LinearLayout)this.rootView.findViewById(R.id.home_page_title);
      this.styleContainer = (RelativeLayout)this.rootView.findViewById(R.id.view_style_layout);
      this.renderTitleBar(this.data);
      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      ActivityUtil.recordPage(this.context, UserSession.pageName);
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
      public CategoryPagerAdapter(FragmentManager fragmentManager) {
         super(fragmentManager);
      }

      // Always report POSITION_NONE so pages are recreated on refresh
      @Override
      public int getItemPosition(Object item) {
         return -2;
      }

      @Override
      public Fragment getItem(int position) {
         // getItem and instantiateItem index shopList by page position, which relies on titles
         // being built one-for-one from shopList.
         String uid = "";
         String groupId;
         if(HomeCategoryFragment.this.shopList != null && HomeCategoryFragment.this.shopList.size() != 0) {
            if(HomeCategoryFragment.this.shopList.get(position).get("uid") != null && !HomeCategoryFragment.this.shopList.get(position).get("uid").equals("")) {
               uid = HomeCategoryFragment.this.shopList.get(position).get("uid").toString();
            }

            if(HomeCategoryFragment.this.shopList.get(position).get("groupid") != null && !HomeCategoryFragment.this.shopList.get(position).get("groupid").equals("")) {
               groupId = HomeCategoryFragment.this.shopList.get(position).get("groupid").toString();
            } else {
               groupId = "";
            }
         } else {
            groupId = "";
         }

         return ShopPageFragment.newInstance(uid, groupId);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         String uid = "";
         String groupId;
         if(HomeCategoryFragment.this.shopList != null && HomeCategoryFragment.this.shopList.size() != 0) {
            if(HomeCategoryFragment.this.shopList.get(position).get("uid") != null && !HomeCategoryFragment.this.shopList.get(position).get("uid").equals("")) {
               uid = HomeCategoryFragment.this.shopList.get(position).get("uid").toString();
            }

            if(HomeCategoryFragment.this.shopList.get(position).get("groupid") != null && !HomeCategoryFragment.this.shopList.get(position).get("groupid").equals("")) {
               groupId = HomeCategoryFragment.this.shopList.get(position).get("groupid").toString();
            } else {
               groupId = "";
            }
         } else {
            groupId = "";
         }

         // The state adapter may hand back a fragment it already holds, so the shop is set again
         // to match the current list entry.
         ShopPageFragment fragment = (ShopPageFragment)super.instantiateItem(container, position);
         fragment.updateShop(uid, groupId);
         return fragment;
      }

      @Override
      public int getCount() {
         // The count follows titles, which loadTitles keeps the same length as shopList.
         return HomeCategoryFragment.this.titles.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return (CharSequence)HomeCategoryFragment.this.titles.get(position);
      }
   }
}
