package com.renvodex.main;

import com.renvodex.ChangeQrCodeStepActivity;
import com.renvodex.ChoosePersonActivity;
import com.renvodex.LoginActivity;
import com.renvodex.PdfViewActivity;
import com.renvodex.PreviewFileActivity;
import com.renvodex.RnLoginActivity;
import com.renvodex.TransferLocationActivity;
import com.renvodex.WebViewActivity;
import com.renvodex.locationselect.LocationSelectActivity;
import com.renvodex.messages.MessageTypeListActivity;
import com.renvodex.messages.MessagesListActivity;
import com.garrotra.nonview.router.module.ActionRouteRule;
import com.garrotra.nonview.router.module.ActivityRouteRule;
import com.garrotra.nonview.router.module.RouteCreator;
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
        // Message routes: the sender list takes page_title and sender_id, and the type list takes
        // only name.
        rules.put("renvodex://page/messages", new ActivityRouteRule(MessagesListActivity.class)
                .addParam("page_title", -1)
                .addParam("sender_id", -1));
        rules.put("renvodex://page/message_list", new ActivityRouteRule(MessageTypeListActivity.class)
                .addParam("name", -1));
        // The map check page and the location and mention pickers declare no parameters.
        rules.put("dortaren://page/checkMapLocation", new ActivityRouteRule(TransferLocationActivity.class));
        rules.put("dortaren://page/ChooseLocation", new ActivityRouteRule(LocationSelectActivity.class));
        // current, watermark and files are all declared with -1, the value most parameters in this
        // table use.
        rules.put("dortaren://page/preview_files", new ActivityRouteRule(PreviewFileActivity.class)
                .addParam("current", -1)
                .addParam("watermark", -1)
                .addParam("files", -1));
        rules.put("dortaren://page/ChooseMention", new ActivityRouteRule(ChoosePersonActivity.class));

        // The QR replacement, achievement, asset and account-switch pages declare no parameters.
        rules.put("renvodex://page/replace_v4_qr_code", new ActivityRouteRule(ChangeQrCodeStepActivity.class));
        rules.put("renvodex://page/achievement_detail", new ActivityRouteRule(AchievementDetailActivity.class));
        rules.put("renvodex://page/achievement", new ActivityRouteRule(AchievementActivity.class));
        rules.put("renvodex://page/asset/home", new ActivityRouteRule(MyAssetActivity.class));
        rules.put("renvodex://page/switch_user", new ActivityRouteRule(SwitchAccountActivity.class));

        rules.put("dortaren://page/pdfView", new ActivityRouteRule(PdfViewActivity.class)
                .addParam("url", -1));
        rules.put("renvodex://rn", new ActivityRouteRule(RnLoginActivity.class)
                .addParam("REQUEST_TYPE", -1)
                .addParam("page", -1)
                .addParam("id", -1));
        rules.put("dortaren://page/login", new ActivityRouteRule(LoginActivity.class)
                .addParam("refresh", -1));
        // isTuXiaoChao and canReplace are declared with 6 rather than -1, unlike url and every
        // other parameter in this table.
        rules.put("dortaren://page/webview", new ActivityRouteRule(WebViewActivity.class)
                .addParam("isTuXiaoChao", 6)
                .addParam("url", -1)
                .addParam("canReplace", 6));

        return rules;
    }

    @Override
    public Map<String, ActionRouteRule> createActionRouteRules() {
        // A new empty map is returned on each call, so this creator registers no action routes.
        Map<String, ActionRouteRule> actionRules = new HashMap<>();
        return actionRules;
    }
}
