/*
 * Moves the store_id argument between a Bundle and a StoreDetailV2Activity: toEntity reads it into
 * the field and toBundle writes it out. Each direction first runs the parent class's injector.
 */
package com.syvinia.avtivity

import android.os.Bundle
import com.garrotra.compiler.parceler.CacheManager
import com.garrotra.compiler.parceler.ParcelInjector
import com.garrotra.compiler.parceler.Parceler
import com.garrotra.compiler.parceler.Utils

class `StoreDetailV2Activity$$Injector` : ParcelInjector<StoreDetailV2Activity> {

    override fun toEntity(target: StoreDetailV2Activity, source: Bundle?) {
        // The parent injector runs first, so this class's field is applied after any inherited
        // ones.
        Parceler.getParentInjectorByClass(StoreDetailV2Activity::class.java).toEntity(target, source)
        val factory = Parceler.createFactory(source).ignoreException(true)
        factory.setConverter(null)
        var wrapper: Any? = null
        var value: Any? = null
        value = factory.get(
            "store_id",
            CacheManager.findType("store_id", StoreDetailV2Activity::class.java)
        )
        // Only a non-null value is written, so a missing key leaves store_id as it was.
        if (value != null) {
            wrapper = value
            target.store_id = Utils.wrapCast<Any>(wrapper) as String
        }
    }


    override fun toBundle(target: StoreDetailV2Activity, bundle: Bundle?) {
        Parceler.getParentInjectorByClass(StoreDetailV2Activity::class.java).toBundle(target, bundle)
        val factory = Parceler.createFactory(bundle).ignoreException(true)
        factory.setConverter(null)
        // Writes the current field value, null included, under the same key that toEntity reads.
        factory.put("store_id", target.store_id)
    }
}
