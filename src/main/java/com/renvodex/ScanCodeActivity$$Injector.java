/*
 * Copies the Arg-marked fields of ScanCodeActivity between an Android Bundle and an activity
 * instance, using one key per field that is spelled exactly like the field. toEntity fills the
 * activity from a Bundle, and toBundle writes the same 27 keys back in the same order. Values
 * survive a round trip only while both methods list the same keys. Each method first hands the
 * call to the injector that Parceler.getParentInjectorByClass returns for ScanCodeActivity.class.
 * It then wraps the Bundle in one BundleFactory and handles the fields one at a time.
 */
package com.renvodex;

import android.os.Bundle;

import com.garrotra.compiler.parceler.BundleFactory;
import com.garrotra.compiler.parceler.CacheManager;
import com.garrotra.compiler.parceler.ParcelInjector;
import com.garrotra.compiler.parceler.Parceler;
import com.garrotra.compiler.parceler.Utils;

import java.lang.reflect.Type;

public class ScanCodeActivity$$Injector implements ParcelInjector<ScanCodeActivity> {


  /**
   * Fills buber from source. Every field goes through the same steps: look up its declared Type by
   * name with CacheManager.findType, clear the converter, read the key with that Type, and assign
   * the value through Utils.wrapCast only when it is non-null. A key that yields null therefore
   * leaves the field at its declared value. For example, resultMode and limit_num stay 0,
   * needDoubleCheck stays false, and the String fields stay null.
   */
  @Override
  public void toEntity(ScanCodeActivity buber, Bundle source) {
      // The injector found for ScanCodeActivity.class runs before any field below is read, so
      // anything it sets on buber is already in place. A field it also sets is overwritten below
      // whenever this method reads a non-null value for it.
      Parceler.getParentInjectorByClass(ScanCodeActivity.class).toEntity(buber, source);
      // One factory wraps source for the whole method. The ignoreException(true) call on the next
      // line is made once, before the first get, and is not repeated per field.
      BundleFactory factory = Parceler.createFactory(source);
      factory.ignoreException(true);
      // The Type lookup is by field name on ScanCodeActivity.class, so the string here and in
      // every later block must stay in step with the activity's field names.
      Type mode = CacheManager.findType("mode", ScanCodeActivity.class);
      // The converter is cleared before every get, so a converter set while reading one field does
      // not carry over to the next.
      factory.setConverter(null);
      Object modeTemp = factory.get("mode", mode);
      // A null read leaves mode at its declared value of 0 instead of overwriting it.
      if (modeTemp != null) {
          // The result is assigned to an int, so Java infers the generic return as Integer and
          // unboxes it; a non-numeric value fails at this assignment.
          buber.mode = Utils.wrapCast(modeTemp);
      }
      Type resultMode = CacheManager.findType("resultMode", ScanCodeActivity.class);
      factory.setConverter(null);
      Object resultModeTemp = factory.get("resultMode", resultMode);
      if (resultModeTemp != null) {
          buber.resultMode = Utils.wrapCast(resultModeTemp);
      }
      // scan_type is read as given here; the activity later replaces it with its QRCODE or BARCODE
      // constant after each successful decode.
      Type scan_type = CacheManager.findType("scan_type", ScanCodeActivity.class);
      factory.setConverter(null);
      Object scan_typeTemp = factory.get("scan_type", scan_type);
      if (scan_typeTemp != null) {
          buber.scan_type = Utils.wrapCast(scan_typeTemp);
      }
      Type callback = CacheManager.findType("callback", ScanCodeActivity.class);
      factory.setConverter(null);
      Object callbackTemp = factory.get("callback", callback);
      if (callbackTemp != null) {
          buber.callback = Utils.wrapCast(callbackTemp);
      }
      // When no value is read, limit_num stays 0. The activity's addCodeList then refuses every
      // code, because codeList.size() < 0 never holds.
      Type limit_num = CacheManager.findType("limit_num", ScanCodeActivity.class);
      factory.setConverter(null);
      Object limit_numTemp = factory.get("limit_num", limit_num);
      if (limit_numTemp != null) {
          buber.limit_num = Utils.wrapCast(limit_numTemp);
      }
      Type auto_completion = CacheManager.findType("auto_completion", ScanCodeActivity.class);
      factory.setConverter(null);
      Object auto_completionTemp = factory.get("auto_completion", auto_completion);
      if (auto_completionTemp != null) {
          // auto_completion stays null when absent; ScanCodeActivity then treats it as false.
          buber.auto_completion = Utils.wrapCast(auto_completionTemp);
      }
      Type support_multi = CacheManager.findType("support_multi", ScanCodeActivity.class);
      factory.setConverter(null);
      Object support_multiTemp = factory.get("support_multi", support_multi);
      if (support_multiTemp != null) {
          buber.support_multi = Utils.wrapCast(support_multiTemp);
      }
      Type error_message = CacheManager.findType("error_message", ScanCodeActivity.class);
      factory.setConverter(null);
      Object error_messageTemp = factory.get("error_message", error_message);
      if (error_messageTemp != null) {
          buber.error_message = Utils.wrapCast(error_messageTemp);
      }
      Type scan_title = CacheManager.findType("scan_title", ScanCodeActivity.class);
      factory.setConverter(null);
      Object scan_titleTemp = factory.get("scan_title", scan_title);
      if (scan_titleTemp != null) {
          buber.scan_title = Utils.wrapCast(scan_titleTemp);
      }
      Type scan_tip = CacheManager.findType("scan_tip", ScanCodeActivity.class);
      factory.setConverter(null);
      Object scan_tipTemp = factory.get("scan_tip", scan_tip);
      if (scan_tipTemp != null) {
          buber.scan_tip = Utils.wrapCast(scan_tipTemp);
      }
      Type page_title = CacheManager.findType("page_title", ScanCodeActivity.class);
      factory.setConverter(null);
      Object page_titleTemp = factory.get("page_title", page_title);
      if (page_titleTemp != null) {
          buber.page_title = Utils.wrapCast(page_titleTemp);
      }
      Type disable_input = CacheManager.findType("disable_input", ScanCodeActivity.class);
      factory.setConverter(null);
      Object disable_inputTemp = factory.get("disable_input", disable_input);
      if (disable_inputTemp != null) {
          buber.disable_input = Utils.wrapCast(disable_inputTemp);
      }
      Type enable_album = CacheManager.findType("enable_album", ScanCodeActivity.class);
      factory.setConverter(null);
      Object enable_albumTemp = factory.get("enable_album", enable_album);
      if (enable_albumTemp != null) {
          buber.enable_album = Utils.wrapCast(enable_albumTemp);
      }
      Type nativePage = CacheManager.findType("nativePage", ScanCodeActivity.class);
      factory.setConverter(null);
      Object nativePageTemp = factory.get("nativePage", nativePage);
      if (nativePageTemp != null) {
          buber.nativePage = Utils.wrapCast(nativePageTemp);
      }
      Type is_agent_repair = CacheManager.findType("is_agent_repair", ScanCodeActivity.class);
      factory.setConverter(null);
      Object is_agent_repairTemp = factory.get("is_agent_repair", is_agent_repair);
      if (is_agent_repairTemp != null) {
          buber.is_agent_repair = Utils.wrapCast(is_agent_repairTemp);
      }
      Type app_request_api = CacheManager.findType("app_request_api", ScanCodeActivity.class);
      factory.setConverter(null);
      Object app_request_apiTemp = factory.get("app_request_api", app_request_api);
      if (app_request_apiTemp != null) {
          buber.app_request_api = Utils.wrapCast(app_request_apiTemp);
      }
      Type is_warehousing = CacheManager.findType("is_warehousing", ScanCodeActivity.class);
      factory.setConverter(null);
      Object is_warehousingTemp = factory.get("is_warehousing", is_warehousing);
      if (is_warehousingTemp != null) {
          buber.is_warehousing = Utils.wrapCast(is_warehousingTemp);
      }
      Type is_personal_storage = CacheManager.findType("is_personal_storage", ScanCodeActivity.class);
      factory.setConverter(null);
      Object is_personal_storageTemp = factory.get("is_personal_storage", is_personal_storage);
      if (is_personal_storageTemp != null) {
          buber.is_personal_storage = Utils.wrapCast(is_personal_storageTemp);
      }
      // scan_result_array is copied as one String here; the activity splits it on the | character
      // in initView.
      Type scan_result_array = CacheManager.findType("scan_result_array", ScanCodeActivity.class);
      factory.setConverter(null);
      Object scan_result_arrayTemp = factory.get("scan_result_array", scan_result_array);
      if (scan_result_arrayTemp != null) {
          buber.scan_result_array = Utils.wrapCast(scan_result_arrayTemp);
      }
      Type dialog = CacheManager.findType("dialog", ScanCodeActivity.class);
      factory.setConverter(null);
      Object dialogTemp = factory.get("dialog", dialog);
      if (dialogTemp != null) {
          buber.dialog = Utils.wrapCast(dialogTemp);
      }
      // needDoubleCheck is a primitive boolean, so only a non-null read changes it from false.
      Type needDoubleCheck = CacheManager.findType("needDoubleCheck", ScanCodeActivity.class);
      factory.setConverter(null);
      Object needDoubleCheckTemp = factory.get("needDoubleCheck", needDoubleCheck);
      if (needDoubleCheckTemp != null) {
          buber.needDoubleCheck = Utils.wrapCast(needDoubleCheckTemp);
      }
      Type action = CacheManager.findType("action", ScanCodeActivity.class);
      factory.setConverter(null);
      Object actionTemp = factory.get("action", action);
      if (actionTemp != null) {
          buber.action = Utils.wrapCast(actionTemp);
      }
      Type quick_find_cabinet = CacheManager.findType("quick_find_cabinet", ScanCodeActivity.class);
      factory.setConverter(null);
      Object quick_find_cabinetTemp = factory.get("quick_find_cabinet", quick_find_cabinet);
      if (quick_find_cabinetTemp != null) {
          buber.quick_find_cabinet = Utils.wrapCast(quick_find_cabinetTemp);
      }
      Type recycle_battery = CacheManager.findType("recycle_battery", ScanCodeActivity.class);
      factory.setConverter(null);
      Object recycle_batteryTemp = factory.get("recycle_battery", recycle_battery);
      if (recycle_batteryTemp != null) {
          buber.recycle_battery = Utils.wrapCast(recycle_batteryTemp);
      }
      Type deviceRecycleType = CacheManager.findType("deviceRecycleType", ScanCodeActivity.class);
      factory.setConverter(null);
      Object deviceRecycleTypeTemp = factory.get("deviceRecycleType", deviceRecycleType);
      if (deviceRecycleTypeTemp != null) {
          buber.deviceRecycleType = Utils.wrapCast(deviceRecycleTypeTemp);
      }
      Type support_upload_image = CacheManager.findType("support_upload_image", ScanCodeActivity.class);
      factory.setConverter(null);
      Object support_upload_imageTemp = factory.get("support_upload_image", support_upload_image);
      if (support_upload_imageTemp != null) {
          buber.support_upload_image = Utils.wrapCast(support_upload_imageTemp);
      }
      // path is the last field read. Together with support_upload_image, it decides in the
      // activity whether listed codes are photographed and uploaded.
      Type path = CacheManager.findType("path", ScanCodeActivity.class);
      factory.setConverter(null);
      Object pathTemp = factory.get("path", path);
      if (pathTemp != null) {
          buber.path = Utils.wrapCast(pathTemp);
      }
  }

  /**
   * Writes buber's fields into target under the same keys that toEntity reads, after the parent
   * injector's toBundle has run. Unlike toEntity, no null check is made here. Null String and
   * Boolean fields are passed to put as they are, and the primitive fields mode, resultMode,
   * limit_num and needDoubleCheck are boxed.
   */
  @Override
  public void toBundle(ScanCodeActivity buber, Bundle target) {
      Parceler.getParentInjectorByClass(ScanCodeActivity.class).toBundle(buber, target);
      BundleFactory factory = Parceler.createFactory(target);
      factory.ignoreException(true);
      factory.setConverter(null);
      // The key order matches toEntity. Adding a field means adding both a put here and a read
      // block there, under the same key.
      factory.put("mode", buber.mode);
      factory.setConverter(null);
      factory.put("resultMode", buber.resultMode);
      factory.setConverter(null);
      factory.put("scan_type", buber.scan_type);
      factory.setConverter(null);
      factory.put("callback", buber.callback);
      factory.setConverter(null);
      factory.put("limit_num", buber.limit_num);
      factory.setConverter(null);
      factory.put("auto_completion", buber.auto_completion);
      factory.setConverter(null);
      factory.put("support_multi", buber.support_multi);
      factory.setConverter(null);
      factory.put("error_message", buber.error_message);
      factory.setConverter(null);
      factory.put("scan_title", buber.scan_title);
      factory.setConverter(null);
      factory.put("scan_tip", buber.scan_tip);
      factory.setConverter(null);
      factory.put("page_title", buber.page_title);
      factory.setConverter(null);
      factory.put("disable_input", buber.disable_input);
      factory.setConverter(null);
      factory.put("enable_album", buber.enable_album);
      factory.setConverter(null);
      factory.put("nativePage", buber.nativePage);
      factory.setConverter(null);
      factory.put("is_agent_repair", buber.is_agent_repair);
      factory.setConverter(null);
      factory.put("app_request_api", buber.app_request_api);
      factory.setConverter(null);
      factory.put("is_warehousing", buber.is_warehousing);
      factory.setConverter(null);
      factory.put("is_personal_storage", buber.is_personal_storage);
      factory.setConverter(null);
      factory.put("scan_result_array", buber.scan_result_array);
      factory.setConverter(null);
      factory.put("dialog", buber.dialog);
      factory.setConverter(null);
      factory.put("needDoubleCheck", buber.needDoubleCheck);
      factory.setConverter(null);
      factory.put("action", buber.action);
      factory.setConverter(null);
      factory.put("quick_find_cabinet", buber.quick_find_cabinet);
      factory.setConverter(null);
      factory.put("recycle_battery", buber.recycle_battery);
      factory.setConverter(null);
      factory.put("deviceRecycleType", buber.deviceRecycleType);
      factory.setConverter(null);
      factory.put("support_upload_image", buber.support_upload_image);
      factory.setConverter(null);
      factory.put("path", buber.path);
  }

}
