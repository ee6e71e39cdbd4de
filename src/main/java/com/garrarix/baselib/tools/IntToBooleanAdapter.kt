/*
 * Gson adapter that writes a Boolean as JSON 1 or 0 and reads JSON null as false.
 */
package com.garrarix.baselib.tools

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntToBooleanAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter?, value: Boolean?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(if (value) 1 else 0)
        }
    }

    override fun read(`in`: JsonReader?): Boolean {
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return false
        }
        // Only 1 reads as true; 0, 2 or -1 all read as false.
        return `in`?.nextInt() == 1
    }

}
