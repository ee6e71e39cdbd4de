/*
 * Reads a two-element JSON array into a LongArray range and writes a LongArray back as a JSON
 * number array. Each element is tried first as a millisecond timestamp and then as a yyyy-MM-dd
 * date string. Any shape or parse failure yields null rather than an exception.
 */
package com.garrarix.baselib.tools

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

class RangeJsonAdapter : JsonDeserializer<LongArray>, JsonSerializer<LongArray> {
    /**
     * Date strings become local midnight of that day, in epoch milliseconds, using the device's
     * default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LongArray? {
        val jsonArray = json?.asJsonArray

        // Null input, or an array with any other size, skips parsing and returns null.
        if (jsonArray?.size() == 2) {
            val element0 = jsonArray[0]
            val element1 = jsonArray[1]

            if (element0.isJsonPrimitive && element1.isJsonPrimitive) {
                try {
                    // 尝试解析时间戳
                    val timestamp0 = element0.asString.toLong()
                    val timestamp1 = element1.asString.toLong()
                    return longArrayOf(timestamp0, timestamp1)
                } catch (e: NumberFormatException) {
                    // 如果解析时间戳失败，则尝试解析日期字符串
                    try {
                        // Both elements must parse as dates here. A failure in either is swallowed
                        // and leads to null.
                        val date0 = dateFormat.parse(element0.asString)
                        val date1 = dateFormat.parse(element1.asString)
                        return longArrayOf(date0.time, date1.time)
                    } catch (ex: Exception) {
                        // 解析日期字符串失败
                    }
                }
            }
        }

        // 如果无法正确解析，则返回null
        return null
    }

    /**
     * Date strings read in come back out as numeric timestamps. A null source gives an empty
     * array.
     */
    override fun serialize(
        src: LongArray?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonArray = JsonArray()

        src?.forEach { value ->
            jsonArray.add(JsonPrimitive(value))
        }

        return jsonArray
    }
}
