/*
 * Holds server endpoint paths as public static final String constants, grouped by feature, most
 * with a short Chinese comment above. The groups cover stores and store details, maps, login and
 * tokens, messages, the workbench, visits, tasks, contracts, performance and uploads. The class
 * has no methods or state, and callers read the constants directly. Each value is a compile-time
 * constant, so Java copies it into every class that uses it, and changing a value means
 * recompiling those classes too. Most paths start with a slash but several do not, so the slash is
 * part of each value rather than something this class adds. Many features keep an older path and a
 * versioned path side by side.
 */
package com.garrarix.baselib;

/**
 * 管理所有的接口地址
 */


public class ApiUrlString {

    /**
     * Stands apart from the commented groups below and has no leading slash; the class holds the
     * string and does nothing else with it.
     */
    public static final String END_WITH_CONFIG_URL = "Device/AnkerMan/getconfiginfo";

    //类型数据
    public static final String URL_TYPE_DATA = "/Device/Store/getBusinessTypesV2";
    //省市区数据
    public static final String URL_AREA_DATA = "/Device/Area/getProvinceCityArea";
    //坐标地址数据
    public static final String URL_LOCATION = "bapi/jd_hero/stores/map";
    //人力门店POI数据
    public static final String URL_HUMAN_SHOP = "bapi/jd_hero/stores/not_gaode/list";
    /**
     * The store list on the v3 route. URL_STORE_LIST_V3 further down points to
     * /stores/v3/list/list, which is a different route, so the two constants are not
     * interchangeable.
     */
    public static final String URL_STORE_LIST = "/bapi/jd_hero/stores/v3/list";
    /**
     * The map form of the v3 store list; it differs from the path above only in its last segment,
     * map_list.
     */
    public static final String URL_STORE_MAP_LIST = "/bapi/jd_hero/stores/v3/map_list";
    // 回收门店
    public static final String URL_RECYCLE_STORE = "/bapi/jd_hero/stores/recycle";
    //门店搜索配置
    public static final String URL_STORE_SEARCH_CONFIG = "/bapi/jd_hero/stores/v3/search_config";
    //门店分类地图列表
    public static final String URL_MAP_POI_TYPE = "/bapi/jd_hero/stores/getSearchTypes";
    //首页地图门店
    public static final String URL_HOME_MAP_STORE_LIST = "/bapi/jd_hero/index_map/list";
    /**
     * The v3 form of the index_map list above. Both paths stay defined, so callers pick the
     * version by constant name.
     */
    public static final String URL_HOME_MAP_STORE_LIST_V3 = "/bapi/jd_hero/stores/v3/index_map/list";
    /**
     * Filter options for the home map stores. The /stores/v3 form of this index_map config path is
     * URL_HOME_LIST_CONFIG_V3.
     */
    public static final String URL_HOME_MAP_STORE_FILTER_CONFIG = "/bapi/jd_hero/index_map/config";
    /**
     * Store card data under the same index_map prefix as the list and config paths above.
     */
    public static final String URL_HOME_MAP_STORE_CARD = "/bapi/jd_hero/index_map/info";
    public static final String URL_HOME_MAP_STORE_TODO = "/bapi/jd_hero/index_map/task_info";
    //故障类型
    public static final String URL_GET_FAULT_TYPE = "/bapi/jd_hero/sellback/fault_type";
    //仓库
    public static final String URL_GET_DEVICE_INFO = "Device/Device/GetDetailUrl";
    //查询资产信息
    public static final String URL_GET_DEVICE_INFO_SEARCH = "Device/Device/GetDeviceInfo";
    //电池
    public static final String URL_GET_BATTERY_INFO = "japi/assets/getSnData";
    //用户信息
    public static final String URL_USERINFO = "/Device/User/GetUserInfo";
    //dialog
    public static final String URL_DIALOG_LIST = "/bapi/jd_hero/zm_msg/puws";
    /**
     * Pairs with URL_DIALOG_LIST. It shares the zm_msg prefix but ends in read_status instead of
     * puws.
     */
    public static final String URL_READ_DIALOG = "/bapi/jd_hero/zm_msg/read_status";
    // 续约弹窗
    public static final String URL_RENEWAL_DIALOG = "/bapi/jd_hero/contract_center/contract/v2/show-expiring-soon-contract";
    // 全部用户
    public static final String URL_ALL_USER = "/bapi/jd_hero/user/switch/users";
    /**
     * Has the same switch/users suffix as URL_ALL_USER but sits under the user_v1 relationUser
     * prefix instead of bapi. URL_SWITCH_USER later shares this relationUser prefix.
     */
    public static final String URL_RELATION_USER = "/user_v1/relationUser/switch/users";
    //登录
    public static final String URL_LOGIN = "user_v1/session/mobile";
    //获取验证码
    public static final String URL_GET_CODE = "user_v1/tokens/short_message";
    //发送验证码邮箱
    public static final String URL_POST_AUTH = "user_v1/device/sendAuthorisationEmail";
    //刷新token
    public static final String URL_REFRESH_TOKEN = "user_v1/tokens/access_token";
    //企业微信登录配置
    public static final String URL_WEWORK_LOGIN_CONFIG = "/user_v1/passport/work-weixin/config";
    //企业微信登录
    public static final String URL_WEWORK_LOGIN = "/user_v1/session/work-weixin";
    //获取tabbar配置
    public static final String URL_GET_TAB_BAR_V2 = "Device/Config/GetTabBarV2";
    /**
     * Although its name carries no version, this points to tabbar-v3, while URL_GET_TAB_BAR_V2
     * uses the older Device/Config path. A third tab bar path, URL_GET_SYVINIA_TAB_BAR, uses
     * workbench/v2/tabbar.
     */
    public static final String URL_GET_TAB_BAR = "/bapi/jd_hero/workbench/tabbar-v3";
    //tabbar消息数
    public static final String URL_HOME_MESSAGE_COUNT = "/bapi/jd_hero/tabbar/message-count";
    //获取首页资产及商户数据
    public static final String URL_MEW_HOME_ASSET_DATA = "/bapi/jd_hero/data_center/v2/asset";
    /**
     * The merchant counterpart of the asset path above; both sit under data_center/v2. The MEW
     * spelling in both names is part of the identifiers, and callers must use it as written.
     */
    public static final String URL_MEW_HOME_MERCHANT_DATA = "/bapi/jd_hero/data_center/v2/merchant";
    /**
     * Counts for the my page, under the workbench prefix without a version segment.
     */
    public static final String URL_MINE_COUNT = "/bapi/jd_hero/workbench/my-count";
    /**
     * The v3 my-page menubar. URL_MY_MENU_BAR keeps the v2 path of the same route.
     */
    public static final String URL_NEW_MY_MENUBAR_V3 = "/bapi/jd_hero/workbench/v3/my/menubar";
    //门店标记
    public static final String URL_STORE_MARKSTORE = "/Device/Store/MarkStore";
    //查询关键词门店
    public static final String URL_STORE_GETSTOREFRAMEV2 = "/Device/Store/GetStoreFrameV2";
    //查询门店资产
    public static final String URL_DEVICE_STORE_GETSTOREDEVICEV2 = "/Device/Store/GetStoreDeviceV2";
    //查询门店拜访记录
    public static final String URL_DEVICE_STORE_GETSTOREVISITRECORDV2 = "/Device/Store/GetStoreVisitRecordV2";
    //bapi新门店列表筛选项
    public static final String URL_HOME_LIST_CONFIG_V3 = "/bapi/jd_hero/stores/v3/index_map/config";
    /**
     * Filter config for the v3 store list, as opposed to the index_map config on the line above.
     */
    public static final String URL_LIST_CONFIG_V3 = "/bapi/jd_hero/stores/v3/list/config";
    //门店详情
    public static final String URL_STORES_DETAIL_INFO = "/bapi/jd_hero/stores/detail/info";
    //回访记录
    public static final String URL_STORE_DETAIL_VISIT_RECORD = "/bapi/jd_hero/visit_v2/store/record";
    //门店异常工单
    public static final String STORES_DETAIL_STORE_ORDER_V2 = "/bapi/jd_hero/stores/detail/store_order_v2";
    //门店按钮
    public static final String STORES_DETAIL_STORE_BUTTON = "/bapi/jd_hero/stores/detail/store_button_v2";
    //门店更多按钮
    public static final String URL_STORES_DETAIL_MORE_BTNS = "/bapi/jd_hero/stores/detail/more_btns";
    /**
     * The vip_contract segment of the /stores/detail/ group; it has no v3 counterpart in this
     * class.
     */
    public static final String URL_STORES_DETAIL_VIP_CONTRACT = "/bapi/jd_hero/stores/detail/vip_contract";
    /**
     * The price_rule segment under the same /stores/detail/ prefix.
     */
    public static final String URL_STORES_DETAIL_PRICE_RULE = "/bapi/jd_hero/stores/detail/price_rule";
    /**
     * The business segment under the same /stores/detail/ prefix.
     */
    public static final String URL_STORES_DETAIL_BUSINESS = "/bapi/jd_hero/stores/detail/business";
    /**
     * The older statistics_data path. STORE_DETAILS_STAT_DATA below holds the v3 form of the same
     * segment.
     */
    public static final String URL_STORES_DETAIL_STATISTICS_DATA = "/bapi/jd_hero/stores/detail/statistics_data";

    /**门店详情新版本*/
    //门店合同
    public static final String URL_STORE_DETAILS_CONTRACT_LIST = "/bapi/jd_hero/stores/v3/detail/contracts";
    /**
     * The first of two button sets for the v3 store detail. BTN1 and BTN2 differ only in the
     * trailing digit of buttons1 and buttons2.
     */
    public static final String STORE_DETAILS_NAV_BTN1 = "/bapi/jd_hero/stores/v3/detail/buttons1";
    /**
     * The second button set; apart from its last digit it matches the path above.
     */
    public static final String STORE_DETAILS_NAV_BTN2 = "/bapi/jd_hero/stores/v3/detail/buttons2";
    /**
     * Named DATA_V2 but routed to the v3 detail base_data, so the version in the name and the
     * version in the path differ.
     */
    public static final String STORE_DETAILS_DATA_V2 = "/bapi/jd_hero/stores/v3/detail/base_data";
    /**
     * The v3 statistics_data path. The older /stores/detail/statistics_data stays defined as
     * URL_STORES_DETAIL_STATISTICS_DATA.
     */
    public static final String STORE_DETAILS_STAT_DATA = "/bapi/jd_hero/stores/v3/detail/statistics_data";
    /**
     * The store_extra_check route of the v3 detail group.
     */
    public static final String STORE_DETAILS_CHECK_NAV = "/bapi/jd_hero/stores/v3/detail/store_extra_check";
    //回访筛选配置
    public static final String URL_VISIT_CONFIG = "/bapi/jd_hero/visit_v2/search_config";
    //更换弹窗二维码步骤说明
    public static final String URL_CHANGE_CODE_STEP_DESC = "/bapi/jd_hero/device_qr_code_v4/config";
    //换码-查询信息
    public static final String URL_CHANGE_CODE_GET_CODE_INFO = "/bapi/jd_hero/device_qr_code_v4/info";
    //换码-查询新码
    public static final String URL_CHANGE_CODE_CHECK_NEW_CODE = "/bapi/jd_hero/device_qr_code_v4/check_new_code";
    //换码-绑定新码
    public static final String URL_CHANGE_CODE_BIND_NEW_CODE = "/bapi/jd_hero/device_qr_code_v4/bind_new_code";
    //切换账号登录
    public static final String URL_SWITCH_USER = "/user_v1/relationUser/switch/login";
    //设备移动距离列表
    public static final String URL_DEVICE_MOVE_LIST = "/maintain/jd_hero/task/deviceDistance";
    //门店注销
    public static final String STORE_CANCEL_STORES = "/bapi/jd_hero/store_cancel/stores";
    //门店注销详情
    public static final String STORE_CANCEL_DETAIL_CASES = "/bapi/jd_hero/store_cancel/detail_cases";
    //获取token
    public static final String GET_TOKEN = "/bapi/jd_hero/store_cancel/getToken";
    //资产回收提示
    public static final String URL_GET_DEVICE_RECYCLE_TIP = "/Device/DeviceRecycling/getTips";
    //上传图片或视频
    public static final String URL_UPLOAD_IMG = "/Device/File/Upload";
    //地图
    public static final String URL_TODO_MAP_GRID = "/maintain/jd_hero/task/grid";
    /**
     * Store ids for the task map. The path ends in storeIdsV2 although the constant name has no
     * version.
     */
    public static final String URL_TODO_STORE_IDS = "/maintain/jd_hero/task/storeIdsV2";
    /**
     * The store list for the task map, also on a V2 segment, storeListV2.
     */
    public static final String URL_TODO_STORE_LIST = "/maintain/jd_hero/task/storeListV2";
    /**
     * Store devices for the task map. It shares the maintain/jd_hero/task prefix with the grid and
     * heatMap paths.
     */
    public static final String URL_TODO_MAP_DEVICE = "/maintain/jd_hero/task/getStoreDevice";
    //热力图
    public static final String URL_HEAT_MAP = "/maintain/jd_hero/task/heatMap";
    //消息条数获取
    public static final String URL_MSG_UNREADCOUNT = "/api/unreadcount";
    /**
     * The second version of the unread count. Most message paths here use the /api prefix rather
     * than /bapi, while URL_MSG_TOKEN uses Device/MsgBox.
     */
    public static final String URL_MSG_UNREADCOUNT_V2 = "/api/unreadcountv2";
    //消息内容列表
    public static final String URL_MSG_MESSAGES = "/api/messages";
    //消息内容列表2
    public static final String URL_MSG_MESSAGES_SYVINIA = "/api/message_search";
    //消息列表
    public static final String URL_MSG_MSGLIST = "/api/messagelist";
    //=====标记为已读====
    public static final String URL_MSG_MARK_READED = "/api/mark_messages_readed";
    //=====标记为已读v2====
    public static final String URL_MSG_MARK_READED_V2 = "/api/mark_messages_readedv2";
    //获取token
    public static final String URL_MSG_TOKEN = "Device/MsgBox/GetToken";
    // 标记所有消息已读
    public static final String URL_MARK_ALL_MESSAGES_READ = "/api/mark_all_messages_readed";
    //    联系记录
    public static final String STORE_DETAILS_ADD_CALL_LOG = "/bapi/jd_hero/user_call_log/add";
    //    灰度配置
    public static final String SYVINIA_GRAY = "/bapi/jd_hero/config/get_gray_level";
    //    工作台灰度查询参数
    public static final String SYVINIA_GRAY_WORKBENCH = "?business_key[]=workbenchV3&business_key[]=syviniaRongYaoNewPage";
    //    工作台
    public static final String URL_NEW_HOME_MENUBAR = "/bapi/jd_hero/workbench/v2/home/menubar";
    /**
     * The v3 home menubar; the v2 path above stays defined alongside it.
     */
    public static final String URL_NEW_HOME_MENUBAR_V3 = "/bapi/jd_hero/workbench/v3/home/menubar";
    //  工作台统计数据
    public static final String URL_NEW_HOME_DATA = "/bapi/jd_hero/data_center/v2/home";
    //  工作台排行
    public static final String URL_NEW_HOME_RANK = "/bapi/jd_hero/data_center/v2/rank";
    //    工作台-竞赛活动
    public static final String URL_COMPETITIONS = "/bapi/jd_hero/competitions";
    //    我的页面菜单
    public static final String URL_MY_MENU_BAR = "/bapi/jd_hero/workbench/v2/my/menubar";
    //    全局搜索栏配置
    public static final String URL_SEARCH_CONFIG = "/bapi/jd_hero/workbench/v2/global/searchbar";

    //    人力列表
    public static final String URL_STAFF_PAGE = "/bapi/jd_hero/memcard/staff/page";
    //    人力处理
    public static final String URL_STAFF_BIND = "/bapi/jd_hero/memcard/staff";
    //    获取门店距离
    public static final String URL_GET_STORE_DISTANCE = "/bapi/jd_hero/visit/getoverdistance";
    //    上传门店回访备注
    public static final String URL_VISIT_ADD_COMMENT = "/bapi/jd_hero/visit_v2/comment";
    //    巡店列表
    public static final String URL_VISIT_LIST = "/bapi/jd_hero/visit_v2/list";
    //    汇报排行
    public static final String URL_VISIT_RANK_CONFIG = "/bapi/jd_hero/visit_v2/data_stat/board_config";
    // 汇报数据统计
    public static final String URL_VISIT_STAT = "/bapi/jd_hero/visit_v2/stats";
    //    汇报排行
    public static final String URL_VISIT_RANK_FORM = "/bapi/jd_hero/visit_v2/data_stat/board";
    //    汇报趋势统计
    public static final String URL_VISIT_STAT_CHART = "/bapi/jd_hero/visit_v2/data_stat/tend";
    //    汇报汇总统计
    public static final String URL_VISIT_STAT_CARD = "/bapi/jd_hero/visit_v2/data_stat/summary";


    //    联系人
    public static final String URL_SEARCH_PEOPLE = "/Crm/User/SearchValidUserListByNameV2";
    //  快速查找设备
    public static final String URL_FAST_FIND_DEVICE = "/maintain/jd_hero/device/list";
    //  待办排行版
    public static final String URL_TODO_RANK_CONFIG = "/bapi/jd_hero/task_center/statistics_data/board_config";
    /**
     * Board data for the to-do ranking. It forms a config and data pair with the line above, the
     * same pattern the visit, asset and contract ranking paths follow.
     */
    public static final String URL_TODO_RANK_FORM = "/bapi/jd_hero/task_center/statistics_data/board";

    //门店列表v3
    public static final String URL_STORE_LIST_V3 = "/bapi/jd_hero/stores/v3/list/list";
    /**
     * The more_data segment directly under /stores/v3, not under /stores/v3/list.
     */
    public static final String URL_STORE_LIST_MORE_DATA = "/bapi/jd_hero/stores/v3/more_data";
    /**
     * Device info directly under /stores/v3. The next line holds the /stores/v3/list form.
     */
    public static final String URL_STORE_LIST_DEVICE_INFO = "/bapi/jd_hero/stores/v3/device_info";
    /**
     * Device info under /stores/v3/list. It differs from the line above only by the extra list
     * segment.
     */
    public static final String URL_STORE_LIST_DEVICE_INFO_V3 = "/bapi/jd_hero/stores/v3/list/device_info";
    /**
     * Row buttons with no suffix. The three constants that follow add 1, 2 and 3 to the same path.
     */
    public static final String URL_STORE_ROW_BUTTONS = "/bapi/jd_hero/stores/v3/row-buttons";
    /**
     * Row buttons, first numbered variant.
     */
    public static final String URL_STORE_ROW_BUTTONS_1 = "/bapi/jd_hero/stores/v3/row-buttons1";
    /**
     * Row buttons, second numbered variant.
     */
    public static final String URL_STORE_ROW_BUTTONS_2 = "/bapi/jd_hero/stores/v3/row-buttons2";
    /**
     * Row buttons, third numbered variant.
     */
    public static final String URL_STORE_ROW_BUTTONS_3 = "/bapi/jd_hero/stores/v3/row-buttons3";
    /**
     * Store search on the v3 route, separate from the search_config path earlier in the class.
     */
    public static final String URL_STORE_SEARCH = "/bapi/jd_hero/stores/v3/search";

    /**
     * The v3 tool buttons for the workbench. The older Device/Workbench/GetToolBtnsV2 path is held
     * in URL_WORK_SPACE.
     */
    public static final String URL_WORK_SPACE_V3 = "/bapi/jd_hero/workbench/toolbtns-v3";
    /**
     * Has no leading slash, like the dashboard paths after it.
     */
    public static final String URL_WORK_SPACE_NOTICE = "bapi/jd_hero/notice";
    //首页bapi数据大盘
    public static final String URL_WORK_SPACE_DATA_DASHBOARD = "bapi/jd_hero/data_center/v1/dashboard";
    //首页bapi数据大盘详情
    public static final String URL_WORK_SPACE_DATA_DASHBOARD_ITEM = "bapi/jd_hero/data_center/v1/dashboard/items";
    //首页bapi数据大盘详情排名
    public static final String URL_WORK_SPACE_DATA_DASHBOARD_DISTRICT = "bapi/jd_hero/data_center/v1/dashboard/district";
    //首页bapi数据大盘业务线
    public static final String URL_WORK_SPACE_DATA_DASHBOARD_BUSINESS = "bapi/jd_hero/data_center/v1/dashboard/business_line";
    //工作台
    public static final String URL_WORK_SPACE = "Device/Workbench/GetToolBtnsV2";

    //应用提示
    public static final String URL_APP_TOAST = "/bapi/jd_hero/app/toast";
    //首页风险预警
    public static final String URL_DASHBOARD_WARNING = "/seismograph/jd-hero/strategy/summary";
    // 任务中心统计卡片
    public static final String URL_TASK_CENTER_STAT_CARD = "/bapi/jd_hero/task_center/statistics_data/card";
    // 任务中心统计柱状图
    public static final String URL_TASK_CENTER_STAT_CHART = "/bapi/jd_hero/task_center/statistics_data/chart";
    // 资产排行榜配置
    public static final String URL_ASSET_RANK_CONFIG = "/bapi/jd_hero/assets/stat/board_options";
    // 资产排行榜表单
    public static final String URL_ASSET_RANK_FORM = "/bapi/jd_hero/assets/stat/board_data";
    // 台账
    public static final String URL_CONTRACT_LIST = "/bapi/jd_hero/contract_center/contract/v2/list";
    // 台账配置
    public static final String URL_CONTRACT_CONFIG = "/bapi/jd_hero/contract_center/contract/v2/list/options";
    // 台账排行榜配置
    public static final String URL_CONTRACT_RANK_CONFIG = "/bapi/jd_hero/contract_center/contract/v2/board/options";
    // 台账排行榜数据
    public static final String URL_CONTRACT_RANK_FORM = "/bapi/jd_hero/contract_center/contract/v2/board";
    // 资产统计数据
    public static final String URL_ASSET_V2_DATA = "/bapi/jd_hero/assets/stat/statistics_data";
    // 业绩中心
    public static final String URL_ACHIEVEMENT_CONFIG = "/bapi/jd_hero/performance_center/config";
    /**
     * Target data from the performance center, sharing the prefix of the config path above.
     */
    public static final String URL_ACHIEVEMENT_TARGET = "/bapi/jd_hero/performance_center/target";
    /**
     * Key target data. Like decrement-coming-soon it uses a hyphen, while the other segments use
     * underscores.
     */
    public static final String URL_ACHIEVEMENT_KEYDATA = "/bapi/jd_hero/performance_center/crucial-target";
    /**
     * The target store list; the constant name calls it DETAIL.
     */
    public static final String URL_ACHIEVEMENT_DETAIL = "/bapi/jd_hero/performance_center/target_store_list";
    /**
     * Store data from the performance center.
     */
    public static final String URL_ACHIEVEMENT_SHOP = "/bapi/jd_hero/performance_center/store";
    /**
     * The increment segment, paired with the decrement path on the next line.
     */
    public static final String URL_ACHIEVEMENT_INCREMENT = "/bapi/jd_hero/performance_center/increment";
    /**
     * The decrement segment, paired with the increment path above.
     */
    public static final String URL_ACHIEVEMENT_DECREMENT = "/bapi/jd_hero/performance_center/decrement";
    /**
     * Decrements that are about to happen; the constant name calls them WILL_CUT while the path
     * says decrement-coming-soon.
     */
    public static final String URL_ACHIEVEMENT_WILL_CUT = "/bapi/jd_hero/performance_center/decrement-coming-soon";
    // 搜索部门人员
    public static final String URL_SEARCH_PEOPLE_DEPARTMENT = "/bapi/jd_hero/department/search_user";
    // 用户部门
    public static final String URL_USER_DEPARTMENT = "/bapi/jd_hero/department/user_department";
    // 团队部门
    public static final String URL_TEAM_DEPARTMENT = "/bapi/jd_hero/department/team_department";

    //截屏监控
    public static final String URL_SCREENSHOT_MONITOR = "/bapi/jd_hero/anker_box_screen";
    /**
     * Creates an upload token under /bapi/common. The file path on the next line drops the /bapi
     * prefix.
     */
    public static final String URL_POST_FILE_TOKEN = "/bapi/common/upload/tokens/create";
    /**
     * The files path of the common upload service, without the /bapi prefix that the token path
     * uses.
     */
    public static final String URL_POST_FILE = "/common/upload/files";
    //上传视频
    public static final String URL_GET_UPLOAD_VIDEO_TOKEN = "/bapi/common/upload/video-tokens/create";
    /**
     * The video upload counterpart of the video token path above; both sit under
     * /bapi/common/upload.
     */
    public static final String URL_GET_UPLOADED_VIDEO_URL = "/bapi/common/upload/video/upload";
    //任务中心配置
    public static final String URL_TASK_LIST_CONFIG = "/bapi/jd_hero/task_center/task_list/config";
    //任务中心搜索
    public static final String URL_TASK_LIST_SEARCH = "/bapi/jd_hero/task_center/task_list/search";
    //任务中心统计数据
    public static final String URL_TASK_LIST_STATISTICS_DATA = "/bapi/jd_hero/task_center/task_list/statistics_data";
    //任务中心数据
    public static final String URL_TASK_LIST = "/bapi/jd_hero/task_center/task_list";
    //主页tabbar
    public static final String URL_GET_SYVINIA_TAB_BAR = "/bapi/jd_hero/workbench/v2/tabbar";
    // 消息角标
    public static final String URL_MESSAGE_CORNER_MARK = "/japi/Store/messagecornermark/listModeSummaryCount";

    // 推荐签约门店列表
    public static final String URL_RECOMMEND_SIGN_LIST = "/bapi/jd_hero/stores/recommendation";
    // 推荐签约-领取列表
    public static final String URL_RECOMMEND_CLAIMS = "/bapi/jd_hero/stores/recommendation-claims";
    // 推荐签约-业务范围
    public static final String URL_RECOMMEND_BUSINESS = "/bapi/jd_hero/stores/recommendation/business";
    // 台账中心搜索
    public static final String CONTRACT_LIST_SEARCH = "/bapi/jd_hero/contract_center/contract/v2/search/stores";


}
