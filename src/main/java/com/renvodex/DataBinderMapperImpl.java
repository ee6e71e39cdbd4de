/*
 * Maps layout resources to their binding classes and back, so that data binding can build the
 * right binding object for an inflated view. A static table turns each known layout resource id
 * into a small local number, and getDataBinder switches on that number. It then checks that the
 * root view's tag equals the one exact string expected for that layout before it constructs the
 * binding. The two static holder classes give the reverse lookups: tag string to layout id, and
 * numeric property id to property name. collectDependencies hands back two further mappers, which
 * are consulted for layouts this one does not know.
 */
package com.renvodex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.databinding.FragmentStoreDetailsDataBindingImpl;
import com.renvodex.databinding.ItemAchievementKeyDataBindingImpl;
import com.renvodex.databinding.ItemAchievementOtherDataBindingImpl;
import com.renvodex.databinding.ItemAchievementShopCardBindingImpl;
import com.renvodex.databinding.ItemAchievementTargetBindingImpl;
import com.renvodex.databinding.ItemContractBindingImpl;
import com.renvodex.databinding.ItemDataCenterAssetBindingImpl;
import com.renvodex.databinding.ItemDataChartPwBindingImpl;
import com.renvodex.databinding.ItemDepartmentProcessBindingImpl;
import com.renvodex.databinding.ItemDurationBindingImpl;
import com.renvodex.databinding.ItemDurationFilterBindingImpl;
import com.renvodex.databinding.ItemHeaderTipsBindingImpl;
import com.renvodex.databinding.ItemHomeDrawerMenuBindingImpl;
import com.renvodex.databinding.ItemHomeZoneMenuBindingImpl;
import com.renvodex.databinding.ItemMineAssetsBindingImpl;
import com.renvodex.databinding.ItemMineBindingImpl;
import com.renvodex.databinding.ItemMineStatsBindingImpl;
import com.renvodex.databinding.ItemMoreCustomFilterBindingImpl;
import com.renvodex.databinding.ItemRackBindingImpl;
import com.renvodex.databinding.ItemRangeFilterBindingImpl;
import com.renvodex.databinding.ItemRankContentBindingImpl;
import com.renvodex.databinding.ItemRankContentFormBindingImpl;
import com.renvodex.databinding.ItemRankContentFormRowBindingImpl;
import com.renvodex.databinding.ItemRankTopBindingImpl;
import com.renvodex.databinding.ItemRenewalBindingImpl;
import com.renvodex.databinding.ItemShopVisitRecordBindingImpl;
import com.renvodex.databinding.ItemStoreDurationFilterBindingImpl;
import com.renvodex.databinding.ItemStoreNavigationBindingImpl;
import com.renvodex.databinding.ItemStoreTagBindingImpl;
import com.renvodex.databinding.ItemStoreUnifiedManagementLayoutBindingImpl;
import com.renvodex.databinding.ItemSwitchAccountBindingImpl;
import com.renvodex.databinding.ItemSwitchUserBindingImpl;
import com.renvodex.databinding.ItemTeamBindingImpl;
import com.renvodex.databinding.ItemTeamSearchBindingImpl;
import com.renvodex.databinding.ItemTimeFilterBindingImpl;
import com.renvodex.databinding.ItemTodoHeaderBindingImpl;
import com.renvodex.databinding.ItemTodoPerspectiveFilterBindingImpl;
import com.renvodex.databinding.ItemTodoQuickFilterBindingImpl;
import com.renvodex.databinding.ItemTodoSearchBindingImpl;
import com.renvodex.databinding.ItemTodoStoreBindingImpl;
import com.renvodex.databinding.ItemTodoTypeBindingImpl;
import com.renvodex.databinding.ItemTodoWorkOrderBindingImpl;
import com.renvodex.databinding.ItemVisitBindingImpl;
import com.renvodex.databinding.LocationItemBindingImpl;
import com.renvodex.databinding.ViewRankTeamfilterTabBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup reads static tables filled once during class
 * initialization, so any instance gives the same answers. Adding a layout means touching five
 * places in step: a new LAYOUT_ constant, its put in the static block, a case in the single-view
 * getDataBinder, a put in InnerLayoutIdLookup, and the import of its binding class. Missing the
 * switch case makes the layout resolve to a local number with no branch, so getDataBinder falls
 * through and returns null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 45 with no gaps and no repeats, and each is used once as a
   * switch label. Zero is left unused on purpose: SparseIntArray.get returns 0 for a key it does
   * not hold, and getDataBinder reads 0 as "not one of this mapper's layouts". A constant set to 0
   * would make its layout look unknown, and a repeated value would not compile as a switch label.
   */
  private static final int LAYOUT_FRAGMENTSTOREDETAILSDATA = 1;

  private static final int LAYOUT_ITEMACHIEVEMENTKEYDATA = 2;

  private static final int LAYOUT_ITEMACHIEVEMENTOTHERDATA = 3;

  private static final int LAYOUT_ITEMACHIEVEMENTSHOPCARD = 4;

  private static final int LAYOUT_ITEMACHIEVEMENTTARGET = 5;

  private static final int LAYOUT_ITEMCONTRACT = 6;

  private static final int LAYOUT_ITEMDATACENTERASSET = 7;

  private static final int LAYOUT_ITEMDATACHARTPW = 8;

  private static final int LAYOUT_ITEMDEPARTMENTPROCESS = 9;

  private static final int LAYOUT_ITEMDURATION = 10;

  private static final int LAYOUT_ITEMDURATIONFILTER = 11;

  private static final int LAYOUT_ITEMHEADERTIPS = 12;

  private static final int LAYOUT_ITEMHOMEDRAWERMENU = 13;

  private static final int LAYOUT_ITEMHOMEZONEMENU = 14;

  private static final int LAYOUT_ITEMMINE = 15;

  private static final int LAYOUT_ITEMMINEASSETS = 16;

  private static final int LAYOUT_ITEMMINESTATS = 17;

  private static final int LAYOUT_ITEMMORECUSTOMFILTER = 18;

  private static final int LAYOUT_ITEMRACK = 19;

  private static final int LAYOUT_ITEMRANGEFILTER = 20;

  private static final int LAYOUT_ITEMRANKCONTENT = 21;

  private static final int LAYOUT_ITEMRANKCONTENTFORM = 22;

  private static final int LAYOUT_ITEMRANKCONTENTFORMROW = 23;

  private static final int LAYOUT_ITEMRANKTOP = 24;

  private static final int LAYOUT_ITEMRENEWAL = 25;

  private static final int LAYOUT_ITEMSHOPVISITRECORD = 26;

  private static final int LAYOUT_ITEMSTOREDURATIONFILTER = 27;

  private static final int LAYOUT_ITEMSTORENAVIGATION = 28;

  private static final int LAYOUT_ITEMSTORETAG = 29;

  private static final int LAYOUT_ITEMSTOREUNIFIEDMANAGEMENTLAYOUT = 30;

  private static final int LAYOUT_ITEMSWITCHACCOUNT = 31;

  private static final int LAYOUT_ITEMSWITCHUSER = 32;

  private static final int LAYOUT_ITEMTEAM = 33;

  private static final int LAYOUT_ITEMTEAMSEARCH = 34;

  private static final int LAYOUT_ITEMTIMEFILTER = 35;

  private static final int LAYOUT_ITEMTODOHEADER = 36;

  private static final int LAYOUT_ITEMTODOPERSPECTIVEFILTER = 37;

  private static final int LAYOUT_ITEMTODOQUICKFILTER = 38;

  private static final int LAYOUT_ITEMTODOSEARCH = 39;

  private static final int LAYOUT_ITEMTODOSTORE = 40;

  private static final int LAYOUT_ITEMTODOTYPE = 41;

  private static final int LAYOUT_ITEMTODOWORKORDER = 42;

  private static final int LAYOUT_ITEMVISIT = 43;

  private static final int LAYOUT_LOCATIONITEM = 44;

  /**
   * The highest local number, 45, equals the count of layouts handled here and matches the initial
   * capacity of the lookup table below.
   */
  private static final int LAYOUT_VIEWRANKTEAMFILTERTAB = 45;

  /**
   * Key is the layout resource id and value is the local number defined above. SparseIntArray
   * keeps its keys sorted and finds them by binary search, so a lookup costs about log2(45), under
   * 6 comparisons. The capacity of 45 fits every entry without the backing arrays growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // This static block must stay after the field declaration above. Static initializers run in
    // textual order, so the array has to exist before the first put, or class loading fails with a
    // NullPointerException. Each resource id is distinct, so no put overwrites an earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store_details_data, LAYOUT_FRAGMENTSTOREDETAILSDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achievement_key_data, LAYOUT_ITEMACHIEVEMENTKEYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achievement_other_data, LAYOUT_ITEMACHIEVEMENTOTHERDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achievement_shop_card, LAYOUT_ITEMACHIEVEMENTSHOPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achievement_target, LAYOUT_ITEMACHIEVEMENTTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contract, LAYOUT_ITEMCONTRACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data_center_asset, LAYOUT_ITEMDATACENTERASSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data_chart_pw, LAYOUT_ITEMDATACHARTPW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_department_process, LAYOUT_ITEMDEPARTMENTPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duration, LAYOUT_ITEMDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duration_filter, LAYOUT_ITEMDURATIONFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_tips, LAYOUT_ITEMHEADERTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_drawer_menu, LAYOUT_ITEMHOMEDRAWERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_zone_menu, LAYOUT_ITEMHOMEZONEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine, LAYOUT_ITEMMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine_assets, LAYOUT_ITEMMINEASSETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine_stats, LAYOUT_ITEMMINESTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_custom_filter, LAYOUT_ITEMMORECUSTOMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rack, LAYOUT_ITEMRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_range_filter, LAYOUT_ITEMRANGEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_content, LAYOUT_ITEMRANKCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_content_form, LAYOUT_ITEMRANKCONTENTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_content_form_row, LAYOUT_ITEMRANKCONTENTFORMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_top, LAYOUT_ITEMRANKTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_renewal, LAYOUT_ITEMRENEWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop_visit_record, LAYOUT_ITEMSHOPVISITRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_duration_filter, LAYOUT_ITEMSTOREDURATIONFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_navigation, LAYOUT_ITEMSTORENAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_tag, LAYOUT_ITEMSTORETAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_unified_management_layout, LAYOUT_ITEMSTOREUNIFIEDMANAGEMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_switch_account, LAYOUT_ITEMSWITCHACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_switch_user, LAYOUT_ITEMSWITCHUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team, LAYOUT_ITEMTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_search, LAYOUT_ITEMTEAMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_time_filter, LAYOUT_ITEMTIMEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_header, LAYOUT_ITEMTODOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_perspective_filter, LAYOUT_ITEMTODOPERSPECTIVEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_quick_filter, LAYOUT_ITEMTODOQUICKFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_search, LAYOUT_ITEMTODOSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_store, LAYOUT_ITEMTODOSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_type, LAYOUT_ITEMTODOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_work_order, LAYOUT_ITEMTODOWORKORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visit, LAYOUT_ITEMVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_item, LAYOUT_LOCATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_rank_teamfilter_tab, LAYOUT_VIEWRANKTEAMFILTERTAB);
  }

  /**
   * Builds the binding for a single root view. The layout id is turned into a local number; ids
   * this mapper does not know give null, which tells the caller this mapper does not own the
   * layout. For a known layout, the root view must carry a tag, and that tag must equal the
   * expected string exactly. Only then is the matching binding constructed with the given
   * component and view. A missing tag throws RuntimeException, and a wrong tag throws
   * IllegalArgumentException that quotes the received value.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId comes back as 0 from SparseIntArray.get, because no default is passed.
    // For example, R.layout.item_team gives 33, while a layout id from another module gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are this mapper's layouts. For 0, the tag is never read and the method
    // goes straight to returning null.
    if(localizedLayoutId > 0) {
      // The tag is read from the passed root view only. A binding whose root view has lost its
      // tag, for example because the app overwrote it with setTag, cannot be identified here.
      final Object tag = view.getTag();
      // A known layout whose view has no tag is treated as a hard error, not as "unknown". So it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case handles exactly one local number. Every case either returns a new binding or
      // throws, so no case falls through into the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSTOREDETAILSDATA: {
          // The comparison is a whole-string equals call on the tag, with the literal as the
          // receiver. A non-String tag therefore never matches and goes to the exception below,
          // without a ClassCastException.
          if ("layout/fragment_store_details_data_0".equals(tag)) {
            return new FragmentStoreDetailsDataBindingImpl(component, view);
          }
          // The message names the layout and appends the tag's toString value. This makes it
          // visible when a view inflated from one layout is being bound as another.
          throw new IllegalArgumentException("The tag for fragment_store_details_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEMENTKEYDATA: {
          if ("layout/item_achievement_key_data_0".equals(tag)) {
            return new ItemAchievementKeyDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achievement_key_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEMENTOTHERDATA: {
          if ("layout/item_achievement_other_data_0".equals(tag)) {
            return new ItemAchievementOtherDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achievement_other_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEMENTSHOPCARD: {
          if ("layout/item_achievement_shop_card_0".equals(tag)) {
            return new ItemAchievementShopCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achievement_shop_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEMENTTARGET: {
          if ("layout/item_achievement_target_0".equals(tag)) {
            return new ItemAchievementTargetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achievement_target is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTRACT: {
          if ("layout/item_contract_0".equals(tag)) {
            return new ItemContractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contract is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATACENTERASSET: {
          if ("layout/item_data_center_asset_0".equals(tag)) {
            return new ItemDataCenterAssetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_data_center_asset is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATACHARTPW: {
          if ("layout/item_data_chart_pw_0".equals(tag)) {
            return new ItemDataChartPwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_data_chart_pw is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEPARTMENTPROCESS: {
          if ("layout/item_department_process_0".equals(tag)) {
            return new ItemDepartmentProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_department_process is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDURATION: {
          if ("layout/item_duration_0".equals(tag)) {
            return new ItemDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDURATIONFILTER: {
          if ("layout/item_duration_filter_0".equals(tag)) {
            return new ItemDurationFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_duration_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERTIPS: {
          if ("layout/item_header_tips_0".equals(tag)) {
            return new ItemHeaderTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDRAWERMENU: {
          if ("layout/item_home_drawer_menu_0".equals(tag)) {
            return new ItemHomeDrawerMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_drawer_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEZONEMENU: {
          if ("layout/item_home_zone_menu_0".equals(tag)) {
            return new ItemHomeZoneMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_zone_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINE: {
          // Matching is exact, so "layout/item_mine_assets_0" does not satisfy this check even
          // though it starts with "item_mine". That tag belongs to local number 16, not 15.
          // Sharing a prefix between layout names is therefore harmless.
          if ("layout/item_mine_0".equals(tag)) {
            return new ItemMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINEASSETS: {
          if ("layout/item_mine_assets_0".equals(tag)) {
            return new ItemMineAssetsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine_assets is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINESTATS: {
          if ("layout/item_mine_stats_0".equals(tag)) {
            return new ItemMineStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMORECUSTOMFILTER: {
          if ("layout/item_more_custom_filter_0".equals(tag)) {
            return new ItemMoreCustomFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_more_custom_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRACK: {
          if ("layout/item_rack_0".equals(tag)) {
            return new ItemRackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rack is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANGEFILTER: {
          if ("layout/item_range_filter_0".equals(tag)) {
            return new ItemRangeFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_range_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKCONTENT: {
          if ("layout/item_rank_content_0".equals(tag)) {
            return new ItemRankContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKCONTENTFORM: {
          if ("layout/item_rank_content_form_0".equals(tag)) {
            return new ItemRankContentFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank_content_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKCONTENTFORMROW: {
          // This tag differs from the one for item_rank_content_form only by the "_row" suffix.
          // The exact equals comparison keeps the two layouts, numbers 22 and 23, apart.
          if ("layout/item_rank_content_form_row_0".equals(tag)) {
            return new ItemRankContentFormRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank_content_form_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKTOP: {
          if ("layout/item_rank_top_0".equals(tag)) {
            return new ItemRankTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRENEWAL: {
          if ("layout/item_renewal_0".equals(tag)) {
            return new ItemRenewalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_renewal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPVISITRECORD: {
          if ("layout/item_shop_visit_record_0".equals(tag)) {
            return new ItemShopVisitRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shop_visit_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOREDURATIONFILTER: {
          if ("layout/item_store_duration_filter_0".equals(tag)) {
            return new ItemStoreDurationFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_duration_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORENAVIGATION: {
          if ("layout/item_store_navigation_0".equals(tag)) {
            return new ItemStoreNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORETAG: {
          if ("layout/item_store_tag_0".equals(tag)) {
            return new ItemStoreTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOREUNIFIEDMANAGEMENTLAYOUT: {
          if ("layout/item_store_unified_management_layout_0".equals(tag)) {
            return new ItemStoreUnifiedManagementLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_unified_management_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWITCHACCOUNT: {
          if ("layout/item_switch_account_0".equals(tag)) {
            return new ItemSwitchAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_switch_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWITCHUSER: {
          if ("layout/item_switch_user_0".equals(tag)) {
            return new ItemSwitchUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_switch_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEAM: {
          if ("layout/item_team_0".equals(tag)) {
            return new ItemTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEAMSEARCH: {
          if ("layout/item_team_search_0".equals(tag)) {
            return new ItemTeamSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEFILTER: {
          if ("layout/item_time_filter_0".equals(tag)) {
            return new ItemTimeFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_time_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOHEADER: {
          if ("layout/item_todo_header_0".equals(tag)) {
            return new ItemTodoHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOPERSPECTIVEFILTER: {
          if ("layout/item_todo_perspective_filter_0".equals(tag)) {
            return new ItemTodoPerspectiveFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_perspective_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOQUICKFILTER: {
          if ("layout/item_todo_quick_filter_0".equals(tag)) {
            return new ItemTodoQuickFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_quick_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOSEARCH: {
          if ("layout/item_todo_search_0".equals(tag)) {
            return new ItemTodoSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOSTORE: {
          if ("layout/item_todo_store_0".equals(tag)) {
            return new ItemTodoStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOTYPE: {
          if ("layout/item_todo_type_0".equals(tag)) {
            return new ItemTodoTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOWORKORDER: {
          if ("layout/item_todo_work_order_0".equals(tag)) {
            return new ItemTodoWorkOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_work_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVISIT: {
          if ("layout/item_visit_0".equals(tag)) {
            return new ItemVisitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONITEM: {
          if ("layout/location_item_0".equals(tag)) {
            return new LocationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRANKTEAMFILTERTAB: {
          if ("layout/view_rank_teamfilter_tab_0".equals(tag)) {
            return new ViewRankTeamfilterTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_rank_teamfilter_tab is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known layout has
    // already returned or thrown inside the switch.
    return null;
  }

  /**
   * Variant for layouts whose root is made of several views. It is given as an array, and only the
   * first element's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, which also keeps views[0] below from
    // going out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same layout-id-to-local-number lookup as the single-view method. Here too, 0
    // means the layout is not this mapper's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // For a known layout, a missing tag on the first view throws here, just as in the
      // single-view method. No other views in the array are inspected.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout is matched to a binding in this method. Every call that does not throw returns
    // null, including calls for the 45 known layouts.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. It takes a tag string and returns the layout
   * resource id that owns it, or 0 when there is none. For example, "layout/item_team_0" yields
   * R.layout.item_team, while "layout/item_team_1" or any other string yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the HashMap is touched.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and fills its map, which happens once under
    // the JVM's class initialization rules. Callers that never ask for a layout id never build the
    // map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer. It is mapped to 0 before returning, because unboxing the
    // null into the int result would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric property id into its name by reading InnerBrLookup. For example, 3 gives
   * "name" and 8 gives "navigationStr".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 9 or any negative number. That
    // null is passed back to the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to be consulted alongside this one. The list is a new one on each
   * call, and it holds new mapper instances each time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // This is the base adapters mapper from the androidx data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The second mapper comes from the imported baselib package. It covers whatever layouts and
    // property ids that package declares for data binding.
    result.add(new com.garrarix.baselib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the id-to-name table used by convertBrIdToString. As a separate nested class,
   * it is loaded and filled only on first use, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity is 10, while 9 entries are stored. One slot stays free before the
     * backing arrays grow.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Ids run from 0 to 8 with no gaps. Id 0 is bound to the name "_all", and ids 1 to 8 each
      // name one property.
      sKeys.put(0, "_all");
      sKeys.put(1, "imgUrl");
      sKeys.put(2, "countStr");
      sKeys.put(3, "name");
      sKeys.put(4, "textStr");
      sKeys.put(5, "location");
      sKeys.put(6, "title");
      sKeys.put(7, "value");
      sKeys.put(8, "navigationStr");
    }
  }

  /**
   * Holder class for the tag-to-layout-id table used by getLayoutId. Its keys are exactly the tag
   * literals checked in the getDataBinder switch, with the same "layout/<name>_0" form. If a
   * layout is renamed, both places must change together, or tags and layout ids stop matching.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 45 up to a table of 64. With the default load
     * factor of 0.75, the resize threshold is 48, so all 45 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // Each value is the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP. A tag found
      // here can therefore be fed back through getDataBinder's lookup to reach its local number.
      sKeys.put("layout/fragment_store_details_data_0", R.layout.fragment_store_details_data);
      sKeys.put("layout/item_achievement_key_data_0", R.layout.item_achievement_key_data);
      sKeys.put("layout/item_achievement_other_data_0", R.layout.item_achievement_other_data);
      sKeys.put("layout/item_achievement_shop_card_0", R.layout.item_achievement_shop_card);
      sKeys.put("layout/item_achievement_target_0", R.layout.item_achievement_target);
      sKeys.put("layout/item_contract_0", R.layout.item_contract);
      sKeys.put("layout/item_data_center_asset_0", R.layout.item_data_center_asset);
      sKeys.put("layout/item_data_chart_pw_0", R.layout.item_data_chart_pw);
      sKeys.put("layout/item_department_process_0", R.layout.item_department_process);
      sKeys.put("layout/item_duration_0", R.layout.item_duration);
      sKeys.put("layout/item_duration_filter_0", R.layout.item_duration_filter);
      sKeys.put("layout/item_header_tips_0", R.layout.item_header_tips);
      sKeys.put("layout/item_home_drawer_menu_0", R.layout.item_home_drawer_menu);
      sKeys.put("layout/item_home_zone_menu_0", R.layout.item_home_zone_menu);
      sKeys.put("layout/item_mine_0", R.layout.item_mine);
      sKeys.put("layout/item_mine_assets_0", R.layout.item_mine_assets);
      sKeys.put("layout/item_mine_stats_0", R.layout.item_mine_stats);
      sKeys.put("layout/item_more_custom_filter_0", R.layout.item_more_custom_filter);
      sKeys.put("layout/item_rack_0", R.layout.item_rack);
      sKeys.put("layout/item_range_filter_0", R.layout.item_range_filter);
      sKeys.put("layout/item_rank_content_0", R.layout.item_rank_content);
      sKeys.put("layout/item_rank_content_form_0", R.layout.item_rank_content_form);
      sKeys.put("layout/item_rank_content_form_row_0", R.layout.item_rank_content_form_row);
      sKeys.put("layout/item_rank_top_0", R.layout.item_rank_top);
      sKeys.put("layout/item_renewal_0", R.layout.item_renewal);
      sKeys.put("layout/item_shop_visit_record_0", R.layout.item_shop_visit_record);
      sKeys.put("layout/item_store_duration_filter_0", R.layout.item_store_duration_filter);
      sKeys.put("layout/item_store_navigation_0", R.layout.item_store_navigation);
      sKeys.put("layout/item_store_tag_0", R.layout.item_store_tag);
      sKeys.put("layout/item_store_unified_management_layout_0", R.layout.item_store_unified_management_layout);
      sKeys.put("layout/item_switch_account_0", R.layout.item_switch_account);
      sKeys.put("layout/item_switch_user_0", R.layout.item_switch_user);
      sKeys.put("layout/item_team_0", R.layout.item_team);
      sKeys.put("layout/item_team_search_0", R.layout.item_team_search);
      sKeys.put("layout/item_time_filter_0", R.layout.item_time_filter);
      sKeys.put("layout/item_todo_header_0", R.layout.item_todo_header);
      sKeys.put("layout/item_todo_perspective_filter_0", R.layout.item_todo_perspective_filter);
      sKeys.put("layout/item_todo_quick_filter_0", R.layout.item_todo_quick_filter);
      sKeys.put("layout/item_todo_search_0", R.layout.item_todo_search);
      sKeys.put("layout/item_todo_store_0", R.layout.item_todo_store);
      sKeys.put("layout/item_todo_type_0", R.layout.item_todo_type);
      sKeys.put("layout/item_todo_work_order_0", R.layout.item_todo_work_order);
      sKeys.put("layout/item_visit_0", R.layout.item_visit);
      sKeys.put("layout/location_item_0", R.layout.location_item);
      // This last entry matches local number 45, so both tables cover the same 45 layouts.
      sKeys.put("layout/view_rank_teamfilter_tab_0", R.layout.view_rank_teamfilter_tab);
    }
  }
}
