/*
 * Decides whether the personal warehouse red dot shows, from an in-memory click flag and two
 * booleans stored under "settings". updatePersonalWarehouse takes a JSON settings payload and
 * writes both stored flags. isShowPersonalWarehouse then reads them back, so it reflects the last
 * update.
 */
package com.garrarix.baselib.tools

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object RedPointUtils {
    /**
     * Once true, isShowPersonalWarehouse returns false whatever the stored flags say.
     */
    var isClickMine = false
        set(value) {
            Log.d("----------->", "set isClickMine: $value")
            field = value
        }
    fun isShowPersonalWarehouse() :Boolean{
        val redPoint = SharedPreferencesHelper.getInstance().get("settings", "personal_warehouse", true) as Boolean
        val isPersonalWarehouseItem = SharedPreferencesHelper.getInstance().get("settings", "key_personal_warehouse", true) as Boolean
        Log.d("---------------->", "isClickMine: $isClickMine, redPoint: $redPoint, isPersonalWarehouseItem: $isPersonalWarehouseItem")
        // The dot shows only when the mine tab has not been clicked and both stored flags are
        // true. Either flag counts as true when it is unset.
        return if (isClickMine || !redPoint || !isPersonalWarehouseItem) false else true
    }

    fun updatePersonalWarehouse(data:String?) {
        var isPersonalWarehouseItem = false
        val jsonObject = JSON.parseObject(data)
        val jsonArray = jsonObject.getJSONArray("settings")
        // Only the first element of the settings array is scanned, and it must itself be an array
        // of objects.
        for (obj in jsonArray.get(0) as JSONArray) {
            val item = obj as JSONObject
            val string = item.getString("key")
            if (string == "personal_warehouse") {
                isPersonalWarehouseItem = true
                val redPoints = item.getBoolean("red_points")
                // The write happens only when the server flag and the stored flag are both true.
                // It stores true again, so a stored false never flips back.
                if (redPoints) {
                    val redPoint = SharedPreferencesHelper.getInstance().get("settings", string, true) as Boolean
                    if (redPoint) {
                        SharedPreferencesHelper.getInstance().put("settings", string, redPoints)
                    }
                }
            }
        }
        // Records whether a personal_warehouse entry was present at all. A missing entry makes
        // isShowPersonalWarehouse return false.
        SharedPreferencesHelper.getInstance().put("settings", "key_personal_warehouse", isPersonalWarehouseItem)
    }
}
