package com.renvodex.manager;

import com.renvodex.ChangeQrCodeStepActivity;
import com.renvodex.ChoosePersonActivity;
import com.renvodex.DeviceInfoActivity;
import com.renvodex.EmployeeMemberActivity;
import com.renvodex.LockViewActivity;
import com.renvodex.LockViewItemMainActivity;
import com.renvodex.LockViewSettingActivity;
import com.renvodex.LoginActivity;
import com.renvodex.PdfViewActivity;
import com.renvodex.PreviewFileActivity;
import com.renvodex.RecommendSignActivity;
import com.renvodex.RnLoginActivity;
import com.renvodex.ScanCodeActivity;
import com.renvodex.TodoMapActivity;
import com.renvodex.TodoMapDeviceMoveActivity;
import com.renvodex.TransferLocationActivity;
import com.renvodex.UserInfoFlutterActivity;
import com.renvodex.WebViewActivity;
import com.renvodex.locationselect.LocationSelectActivity;
import com.renvodex.messages.MessageTypeListActivity;
import com.renvodex.messages.MessagesListActivity;
import com.garrotra.nonview.router.module.ActionRouteRule;
import com.garrotra.nonview.router.module.ActivityRouteRule;
import com.garrotra.nonview.router.module.RouteCreator;
import com.syvinia.avtivity.CaptureActivity;
import com.syvinia.avtivity.GlobalSearchActivity;
import com.syvinia.avtivity.StoreDetailV2Activity;
import com.syvinia.avtivity.StoreDetailsActivity;
import com.syvinia.avtivity.StoreListActivity;
import com.syvinia.avtivity.VisitListActivity;
import com.syvinia.avtivity.achievement.AchievementActivity;
import com.syvinia.avtivity.achievement.AchievementDetailActivity;
import com.syvinia.avtivity.asset.MyAssetActivity;
import com.syvinia.avtivity.mine.SwitchAccountActivity;

import java.util.HashMap;
import java.util.Map;

public class RouterRuleCreator implements RouteCreator {

    @Override
    public Map<String, ActivityRouteRule> createActivityRouteRules() {
        Map<String, ActivityRouteRule> rules = new HashMap<>();
        // The login key is the exact string DefaultInterceptor exempts during a login. pdfView,
        // login and webview each declare a single parameter with -1.
        rules.put("dortaren://page/pdfView", new ActivityRouteRule(PdfViewActivity.class).addParam("url", -1));
        rules.put("dortaren://page/login", new ActivityRouteRule(LoginActivity.class).addParam("refresh", -1));
        rules.put("dortaren://page/webview", new ActivityRouteRule(WebViewActivity.class).addParam("url", -1));
        // This lock view URI is the one DefaultInterceptor never queues while the lock is shown.
        // The lock settings page declares lockType with 2 rather than -1.
        rules.put("dortaren://page/lockView", new ActivityRouteRule(LockViewActivity.class));
        rules.put("dortaren://page/lockViewSetting", new ActivityRouteRule(LockViewSettingActivity.class).addParam("lockType", 2));
        rules.put("dortaren://page/lockViewItemMain", new ActivityRouteRule(LockViewItemMainActivity.class));
        rules.put("renvodex://page/replace_v4_qr_code", new ActivityRouteRule(ChangeQrCodeStepActivity.class));
        // Both scan keys open ScanCodeActivity. This one declares ten parameters: limit_num is
        // given 2 and auto_completion 6, while the rest use -1.
        rules.put("dortaren://page/scan", new ActivityRouteRule(ScanCodeActivity.class)
                .addParam("type", -1)
                .addParam("callback", -1)
                .addParam("limit_num", 2)
                .addParam("support_multi", -1)
                .addParam("error_message", -1)
                .addParam("auto_completion", 6)
                .addParam("scan_title", -1)
                .addParam("page_title", -1)
                .addParam("disable_input", -1)
                .addParam("enable_album", -1));
        // qr_scan repeats the ten scan parameters with the same second arguments. It adds eight
        // more, app_request_api through recycle_battery, all with -1.
        rules.put("renvodex://page/qr_scan", new ActivityRouteRule(ScanCodeActivity.class)
                .addParam("type", -1)
                .addParam("callback", -1)
                .addParam("limit_num", 2)
                .addParam("support_multi", -1)
                .addParam("error_message", -1)
                .addParam("auto_completion", 6)
                .addParam("scan_title", -1)
                .addParam("page_title", -1)
                .addParam("disable_input", -1)
                .addParam("enable_album", -1)
                .addParam("app_request_api", -1)
                .addParam("api_path", -1)
                .addParam("function_type", -1)
                .addParam("identifier", -1)
                .addParam("dialog", -1)
                .addParam("scan_tip", -1)
                .addParam("quick_find_cabinet", -1)
                .addParam("recycle_battery", -1));
        rules.put("renvodex://rn", new ActivityRouteRule(RnLoginActivity.class)
                .addParam("page", -1)
                .addParam("id", -1)
                .addParam("REQUEST_TYPE", -1));
        // device_scan opens DeviceInfoActivity rather than ScanCodeActivity and declares only
        // disable_input and enable_album.
        rules.put("renvodex://page/device_scan", new ActivityRouteRule(DeviceInfoActivity.class)
                .addParam("disable_input", -1)
                .addParam("enable_album", -1));
        // The location picker, mention picker and map check page take no declared parameters.
        rules.put("dortaren://page/ChooseLocation", new ActivityRouteRule(LocationSelectActivity.class));
        rules.put("dortaren://page/ChooseMention", new ActivityRouteRule(ChoosePersonActivity.class));
        rules.put("dortaren://page/checkMapLocation", new ActivityRouteRule(TransferLocationActivity.class));
        // message_list declares no parameters, while messages takes page_title and sender_id.
        rules.put("renvodex://page/message_list", new ActivityRouteRule(MessageTypeListActivity.class));
        rules.put("renvodex://page/messages", new ActivityRouteRule(MessagesListActivity.class)
                .addParam("page_title", -1)
                .addParam("sender_id", -1));
        rules.put("renvodex://page/operation_workspace_map", new ActivityRouteRule(TodoMapActivity.class));
        rules.put("renvodex://page/recommand_siging", new ActivityRouteRule(RecommendSignActivity.class));
        rules.put("renvodex://page/operation_workspace_map_diff", new ActivityRouteRule(TodoMapDeviceMoveActivity.class));
        rules.put("renvodex://page/mine", new ActivityRouteRule(UserInfoFlutterActivity.class));
        // preview_files declares current, files and callback, all with -1.
        rules.put("dortaren://page/preview_files", new ActivityRouteRule(PreviewFileActivity.class)
                .addParam("current", -1)
                .addParam("files", -1)
                .addParam("callback", -1));

        // From here on, every route is registered with no parameters.
        rules.put("renvodex://page/staff_memcard", new ActivityRouteRule(EmployeeMemberActivity.class));
        rules.put("renvodex://page/search", new ActivityRouteRule(GlobalSearchActivity.class));
        rules.put("renvodex://page/store", new ActivityRouteRule(StoreListActivity.class));
        rules.put("renvodex://page/store_list_v3", new ActivityRouteRule(StoreListActivity.class));
        rules.put("renvodex://page/visit_v3", new ActivityRouteRule(VisitListActivity.class));
        rules.put("renvodex://page/achievement_detail", new ActivityRouteRule(AchievementDetailActivity.class));
        rules.put("renvodex://page/achievement", new ActivityRouteRule(AchievementActivity.class));
        rules.put("dortaren://page/capture", new ActivityRouteRule(CaptureActivity.class));
        // store_detail and store_detail_v2 open two different activities, StoreDetailsActivity and
        // StoreDetailV2Activity.
        rules.put("renvodex://page/store_detail", new ActivityRouteRule(StoreDetailsActivity.class));
        rules.put("renvodex://page/store_detail_v2", new ActivityRouteRule(StoreDetailV2Activity.class));
        rules.put("renvodex://page/switch_user", new ActivityRouteRule(SwitchAccountActivity.class));
        rules.put("renvodex://page/asset/home", new ActivityRouteRule(MyAssetActivity.class));
        return rules;
    }

    @Override
    public Map<String, ActionRouteRule> createActionRouteRules() {
        // A new empty map is returned on each call, so no URI is handled as an action by this
        // creator.
        Map<String, ActionRouteRule> actionRules = new HashMap<>();
        return actionRules;
    }
}
