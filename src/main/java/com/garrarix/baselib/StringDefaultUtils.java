/*
 * Keeps fixed configuration as static members: three remote endpoint addresses, five JSON
 * documents written as Java string literals, and one mutable boolean flag. The JSON documents
 * share one vocabulary: region codes such as cn, kr and other, environment keys such as rd, dev,
 * ci, pub and online, and login settings such as login_page, use_draw, seconds_show_draw,
 * draw_failed_limit and forget_password. No member here is computed from another, and the class
 * never reads its own constants. All the strings are compile-time constants, so the Java compiler
 * copies their values into each class that reads them, and a changed value takes effect there only
 * after recompiling.
 */
package com.garrarix.baselib;

/**
 * Holds only static members and declares no constructor, so the compiler supplies a public
 * no-argument one, and an instance carries nothing of its own. The strings are fixed at class
 * initialisation and cannot be reassigned. They are plain text to Java, so a malformed edit inside
 * a JSON literal still compiles and fails only where the text is parsed. When editing the JSON,
 * keep every inner quote escaped as \" and every line joined with +, or the Java literal itself
 * breaks.
 */
public class StringDefaultUtils {

    /**
     * Holds only the address of a static .json file on a download host, as an https string.
     * Nothing in this class fetches it, parses the reply or reacts to a failed request, so those
     * steps belong to whatever code reads the constant.
     */
    public static final String envUrl = "https://down.boxcrm.example/crm/dortaren_env.json";
    /**
     * Shares host and directory with envUrl and differs only in the final file name, so moving
     * that directory means changing both constants together.
     */
    public static final String loginUrl = "https://down.boxcrm.example/crm/dortaren_login.json";
    /**
     * Unlike the two addresses above, points at a service path on a separate host rather than at a
     * static .json file. It carries no query string, so any request parameters must come from the
     * caller. This class does not describe the response format.
     */
    public static final String jdConfigUrl = "https://crm.boxcrm.example/Device/AnkerMan/getConfigInfo";


    /**
     * Holds a JSON object, not a URL. The top level maps three region codes (cn, kr, other) to
     * objects, and each maps the same five environment keys (rd, dev, ci, pub, online) to a base
     * address string. A lookup takes two steps, region and then environment; for example, cn then
     * rd yields the cn development host with an explicit port, while cn then dev yields the same
     * host name without one. The kr and other blocks hold the same five addresses. The \n and \t
     * escapes only lay out the text; a JSON parser skips that whitespace.
     */
    public static final String defaultEnvUrl =
            "{\n" +
            "\t\"cn\": {\n" +
            "\t\t\"rd\": \"http://ycrm-cn-dev.boxcrm.example:6011\",\n" +
            "\t\t\"dev\": \"http://ycrm-cn-dev.boxcrm.example\",\n" +
            "\t\t\"ci\": \"http://ycrm-cn-ci.boxcrm.example\",\n" +
            "\t\t\"pub\": \"https://ycrm-cn.boxcrm.example\",\n" +
            "\t\t\"online\": \"https://ycrm-cn.boxcrm.example\"\n" +
            "\t},\n" +
            "\t\"kr\": {\n" +
            "\t\t\"rd\": \"http://i18n-api-dev.boxcrm.example:6012\",\n" +
            "\t\t\"dev\": \"http://i18n-api-dev.boxcrm.example\",\n" +
            "\t\t\"ci\": \"http://i18n-api-dev.boxcrm.example\",\n" +
            "\t\t\"pub\": \"http://crm-api-pub.krcrm.example\",\n" +
            "\t\t\"online\": \"https://ycrm-cn.boxcrm.example\"\n" +
            "\t},\n" +
            "\t\"other\": {\n" +
            "\t\t\"rd\": \"http://i18n-api-dev.boxcrm.example:6012\",\n" +
            "\t\t\"dev\": \"http://i18n-api-dev.boxcrm.example\",\n" +
            "\t\t\"ci\": \"http://i18n-api-dev.boxcrm.example\",\n" +
            "\t\t\"pub\": \"http://crm-api-pub.krcrm.example\",\n" +
            "\t\t\"online\": \"https://ycrm-cn.boxcrm.example\"\n" +
            "\t}\n" +
            "}";


    /**
     * Uses the same two-level keys as defaultEnvUrl (region, then rd, dev, ci, pub or online), but
     * each leaf is an object of login settings, not an address. In every leaf, login_page is a
     * string array, use_draw is 0 or 1, seconds_show_draw is 60 and draw_failed_limit is 5. cn
     * lists sms and passwd except in ci, which lists only passwd, and sets use_draw 1 with a
     * forget_password address in every environment. kr lists only passwd, sets use_draw 0 and
     * leaves forget_password empty. other lists only passwd, sets use_draw 1 and leaves
     * forget_password empty.
     */
    public static final String defaultLoginInfo =
            "{\n" +
                    "\t\"cn\": {\n" +
                    "\t\t\"rd\": {\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.boxcrm.example:6011/changePass/check_email\"\n" +
                    "\t\t},\n" +
                    "\t\t\"dev\": {\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.boxcrm.example/changePass/check_email\"\n" +
                    "\t\t},\n" +
                    "\t\t\"ci\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt.boxcrm.example/changePass/check_email\"\n" +
                    "\t\t},\n" +
                    "\t\t\"pub\": {\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt-pub.boxcrm.example/changePass/check_email\"\n" +
                    "\t\t},\n" +
                    "\t\t\"online\": {\n" +
                    "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"https://ycrm-opt.boxcrm.example/changePass/check_email\"\n" +
                    "\t\t}\n" +
                    "\t},\n" +
                    "\t\"kr\": {\n" +
                    "\t\t\"rd\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"dev\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"ci\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"pub\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"online\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 0,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t}\n" +
                    "\t},\n" +
                    "\t\"other\": {\n" +
                    "\t\t\"rd\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"dev\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"ci\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"pub\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"online\": {\n" +
                    "\t\t\t\"login_page\": [\"passwd\"],\n" +
                    "\t\t\t\"use_draw\": 1,\n" +
                    "\t\t\t\"seconds_show_draw\": 60,\n" +
                    "\t\t\t\"draw_failed_limit\": 5,\n" +
                    "\t\t\t\"forget_password\": \"\"\n" +
                    "\t\t}\n" +
                    "\t}\n" +
                    "}";

    /**
     * Unlike the keyed maps above, this is an object whose config_list array holds four region
     * entries (cn, kr, other, in). Each has region_name, region_code, force_location as the string
     * "0" rather than a number, and an env array. Each env entry is named by env_key and carries
     * the login field names of defaultLoginInfo plus domain_url. cn and other entries also add
     * upload_url and message_url, but kr and in entries stop at domain_url. The env sets differ
     * from defaultEnvUrl: cn has pub01 to pub03 but no plain rd, dev or pub, kr has no ci, and in
     * has only rd and dev.
     */
    public static final String defaultEnvCountryUrl =
            "{\n" +
            "\t\"config_list\": [{\n" +
            "\t\t\"region_name\": \"中国/大陆\",\n" +
            "\t\t\"region_code\": \"cn\",\n" +
            "\t\t\"force_location\": \"0\",\n" +
            "\t\t\"env\": [{\n" +
            "\t\t\t\"env_key\": \"rd-tencent\",\n" +
            "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt-test-1.testcloud.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"https://ycrm-cn-test-1.testcloud.example\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-test-1.testcloud.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-test-1.testcloud.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"ci\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt.boxcrm.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn-ci.boxcrm.example\",\n" +
            "\t\t\t\"upload_url\": \"http://upload.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"pub01\",\n" +
            "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-01.chargetech.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-1.testcloud.example\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-pub.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-pub.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"pub02\",\n" +
            "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-02.chargetech.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-2.testcloud.example\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-pub.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-pub.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"pub03\",\n" +
            "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt-pub-03.chargetech.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"https://ycrm-cn-pub-3.testcloud.example\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-pub.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-pub.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"online\",\n" +
            "\t\t\t\"login_page\": [\"sms\", \"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"https://ycrm-opt.boxcrm.example/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"https://ycrm-cn.boxcrm.example\",\n" +
            "\t\t\t\"upload_url\": \"https://upload.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox.chargetech.example\"\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"region_name\": \"대한민국\",\n" +
            "\t\t\"region_code\": \"kr\",\n" +
            "\t\t\"force_location\": \"0\",\n" +
            "\t\t\"env\": [{\n" +
            "\t\t\t\"env_key\": \"rd\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"http://i18n-api-dev.boxcrm.example:6012\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"dev\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"http://i18n-api-dev.boxcrm.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"pub\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"http://crm-api-pub.krcrm.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"online\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"https://crm-api.krcrm.example\"\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"region_name\": \"other\",\n" +
            "\t\t\"region_code\": \"other\",\n" +
            "\t\t\"force_location\": \"0\",\n" +
            "\t\t\"env\": [{\n" +
            "\t\t\t\"env_key\": \"rd\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.boxcrm.example:6011/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn-dev.boxcrm.example:6011\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-dev.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-dev.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"dev\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"forget_password\": \"http://ycrm-opt-dev.boxcrm.example:6011/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn-dev.boxcrm.example:6011\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-dev.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-dev.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"ci\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"forget_password\": \"http://ycrm-opt.boxcrm.example:6011/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn-ci.boxcrm.example:6011\",\n" +
            "\t\t\t\"upload_url\": \"https://upload.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"pub\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"forget_password\": \"http://ycrm-opt-pub.boxcrm.example:6011/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn.boxcrm.example:6011\",\n" +
            "\t\t\t\"upload_url\": \"https://upload-pub.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox-pub.chargetech.example\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"online\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 1,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"forget_password\": \"http://ycrm-opt.boxcrm.example:6011/changePass/check_email\",\n" +
            "\t\t\t\"domain_url\": \"http://ycrm-cn.boxcrm.example:6011\",\n" +
            "\t\t\t\"upload_url\": \"https://upload.chargetech.example\",\n" +
            "\t\t\t\"message_url\": \"https://msgbox.chargetech.example\"\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"region_name\": \"भारत गणराज्य\",\n" +
            "\t\t\"region_code\": \"in\",\n" +
            "\t\t\"force_location\": \"0\",\n" +
            "\t\t\"env\": [{\n" +
            "\t\t\t\"env_key\": \"rd\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"http://api-proxy.globalproxy.example:6011\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"env_key\": \"dev\",\n" +
            "\t\t\t\"login_page\": [\"passwd\"],\n" +
            "\t\t\t\"use_draw\": 0,\n" +
            "\t\t\t\"seconds_show_draw\": 60,\n" +
            "\t\t\t\"draw_failed_limit\": 5,\n" +
            "\t\t\t\"forget_password\": \"\",\n" +
            "\t\t\t\"domain_url\": \"http://192.168.17.11:8081\"\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";

    /**
     * Shaped like a full service response: message, an empty action, code 0, a data object and an
     * empty extra object, so both lists sit one level down, inside data. data fixes country_code
     * to cn and current_env to online. It holds tabbar_list with four tabs, of which only
     * WorkspaceTab has is_default 1, and quick_entry_list with three entries that have no key
     * field, an empty selected_icon and is_default 0. The content_url values mix https pages with
     * an app-specific scheme. The doubled backslashes keep the name escapes and the \/ sequences
     * as literal text, and only JSON parsing turns them into characters.
     */
    public static final String defaultTabString = "{\n" +
            "    \"message\": \"success\",\n" +
            "    \"action\": \"\",\n" +
            "    \"code\": 0,\n" +
            "    \"data\": {\n" +
            "        \"country_code\": \"cn\",\n" +
            "        \"current_env\": \"online\",\n" +
            "        \"tabbar_list\": [{\n" +
            "            \"key\": \"WorkspaceTab\",\n" +
            "            \"name\": \"\\u5de5\\u4f5c\\u53f0\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_gongzuotai_default.be5732ba.png\",\n" +
            "            \"selected_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_gongzuotai_selected.56b9f035.png\",\n" +
            "            \"content_url\": \"renvodex:\\/\\/page\\/workspace\",\n" +
            "            \"is_default\": 1\n" +
            "        }, {\n" +
            "            \"key\": \"DatacenterTab\",\n" +
            "            \"name\": \"\\u6570\\u636e\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_shuju_default.8f2470c0.png\",\n" +
            "            \"selected_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_shuju_selected.984b9884.png\",\n" +
            "            \"content_url\": \"https:\\/\\/ycrm-opt.boxcrm.example\\/data_center_new?appPageLevel=1\",\n" +
            "            \"is_default\": 0\n" +
            "        }, {\n" +
            "            \"key\": \"TaskTab\",\n" +
            "            \"name\": \"\\u4efb\\u52a1\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_renwu_default.414fc4d1.png\",\n" +
            "            \"selected_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_renwu_selected.1784c086.png\",\n" +
            "            \"content_url\": \"https:\\/\\/ycrm-opt.boxcrm.example\\/mission?appPageLevel=1\",\n" +
            "            \"is_default\": 0\n" +
            "        }, {\n" +
            "            \"key\": \"UserInfoTab\",\n" +
            "            \"name\": \"\\u6211\\u7684\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_wode_default.300c8420.png\",\n" +
            "            \"selected_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/tabbar_wode_selected.8a0ab845.png\",\n" +
            "            \"content_url\": \"renvodex:\\/\\/page\\/mine\",\n" +
            "            \"is_default\": 0\n" +
            "        }],\n" +
            "        \"quick_entry_list\": [{\n" +
            "            \"name\": \"\\u8bbe\\u5907\\u7ba1\\u7406\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/shebeiguanli.bcad2bdd.png\",\n" +
            "            \"selected_icon\": \"\",\n" +
            "            \"content_url\": \"renvodex:\\/\\/page\\/device_scan?enable_album=1\",\n" +
            "            \"is_default\": 0\n" +
            "        }, {\n" +
            "            \"name\": \"\\u8fd0\\u7ef4\\u62dc\\u8bbf\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/yunweibaifang.1e61de6b.png\",\n" +
            "            \"selected_icon\": \"\",\n" +
            "            \"content_url\": \"https:\\/\\/ycrm-opt.boxcrm.example\\/store_visit\",\n" +
            "            \"is_default\": 0\n" +
            "        }, {\n" +
            "            \"name\": \"\\u673a\\u67dc\\u6362\\u7ed1\",\n" +
            "            \"default_icon\": \"https:\\/\\/down.boxcrm.example\\/crm\\/jiguihuanbang.718ed92f.png\",\n" +
            "            \"selected_icon\": \"\",\n" +
            "            \"content_url\": \"https:\\/\\/ycrm-opt.boxcrm.example\\/change_device\",\n" +
            "            \"is_default\": 0\n" +
            "        }]\n" +
            "    },\n" +
            "    \"extra\": {}\n" +
            "}";

    /**
     * Holds the bare data level with no response envelope, unlike defaultTabString. It has a
     * tabbar_list of five tabs (home, my_store, visit, achievement, mine) and a search_page object
     * that holds a url and a placeholder. Only home has is_default 1, and achievement is the only
     * tab whose content_url is empty. Tab entries put key and content_url before name, which is
     * harmless because JSON gives object member order no meaning. The leading tabs inside the
     * literal are layout only. The name and placeholder text use the same doubled-backslash
     * escapes as defaultTabString and become characters only when the JSON is parsed.
     */
    public static final String DEFAULT_SYVINIA_TAB_STRING = "{\n" +
            "\t\t\"tabbar_list\": [{\n" +
            "\t\t\t\"key\": \"home\",\n" +
            "\t\t\t\"content_url\": \"renvodex:\\/\\/page\\/home\",\n" +
            "\t\t\t\"name\": \"\\u9996\\u9875\",\n" +
            "\t\t\t\"default_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/4-60*60-c0dd458e.png\",\n" +
            "\t\t\t\"selected_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/3-60*60-3c5e67e5.png\",\n" +
            "\t\t\t\"is_default\": 1\n" +
            "\t\t}, {\n" +
            "\t\t\t\"key\": \"my_store\",\n" +
            "\t\t\t\"content_url\": \"https:\\/\\/qcloud-ycrm-opt-rd.chargetech.example\\/my_store\",\n" +
            "\t\t\t\"name\": \"\\u95e8\\u5e97\",\n" +
            "\t\t\t\"default_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/8-60*60-634cdffd.png\",\n" +
            "\t\t\t\"selected_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/7-60*60-93ffb511.png\",\n" +
            "\t\t\t\"is_default\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"key\": \"visit\",\n" +
            "\t\t\t\"content_url\": \"https:\\/\\/qcloud-ycrm-opt-rd.chargetech.example\\/visit_tab_list\",\n" +
            "\t\t\t\"name\": \"\\u62dc\\u8bbf\",\n" +
            "\t\t\t\"default_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/10-60*60-c7f54e24.png\",\n" +
            "\t\t\t\"selected_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/9-60*60-ea0d8a15.png\",\n" +
            "\t\t\t\"is_default\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"key\": \"achievement\",\n" +
            "\t\t\t\"content_url\": \"\",\n" +
            "\t\t\t\"name\": \"\\u4e1a\\u7ee9\",\n" +
            "\t\t\t\"default_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/2-60*60-088d9e58.png\",\n" +
            "\t\t\t\"selected_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/1-60*60-ce12bfac.png\",\n" +
            "\t\t\t\"is_default\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"key\": \"mine\",\n" +
            "\t\t\t\"content_url\": \"renvodex:\\/\\/page\\/mine\",\n" +
            "\t\t\t\"name\": \"\\u6211\\u7684\",\n" +
            "\t\t\t\"default_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/6-60*60-15d95ab6.png\",\n" +
            "\t\t\t\"selected_icon\": \"https:\\/\\/s2.chargetech.example\\/static_image\\/images\\/dortaren_h5\\/rankList\\/5-60*60-da40b6ee.png\",\n" +
            "\t\t\t\"is_default\": 0\n" +
            "\t\t}],\n" +
            "\t\t\"search_page\": {\n" +
            "\t\t\t\"url\": \"https:\\/\\/qcloud-ycrm-opt-rd.chargetech.example\\/search_page\",\n" +
            "\t\t\t\"placeholder\": \"\\u652f\\u6301\\u95e8\\u5e97\\/\\u5546\\u6237\\/\\u67dc\\u673a\\/\\u5ba1\\u6279\\u7b49\\u641c\\u7d22\"\n" +
            "\t\t}\n" +
            "\t}";

    /**
     * The only non-final member: a public static boolean, so it is a single process-wide value
     * that starts false and that any class may read or overwrite. Nothing in this class sets or
     * reads it, so its meaning and the order of its writes are decided entirely by the code that
     * uses it.
     */
    public static boolean isLogining = false;
}
