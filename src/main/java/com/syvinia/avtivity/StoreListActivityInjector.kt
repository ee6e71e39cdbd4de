/*
 * Copies the keyword and version arguments between a StoreListActivity and a Bundle: toEntity
 * reads them into the fields, and toBundle writes them out. Each method first runs the parent
 * class's injector, then looks up each field's type by name and reads or writes the Bundle under
 * that same key.
 */
package com.syvinia.avtivity

import android.os.Bundle
import com.garrotra.compiler.parceler.CacheManager
import com.garrotra.compiler.parceler.ParcelInjector
import com.garrotra.compiler.parceler.Parceler
import com.garrotra.compiler.parceler.Utils
import java.lang.reflect.Type

class StoreListActivityInjector : ParcelInjector<StoreListActivity> {

    override fun toEntity(obj: StoreListActivity, bundle: Bundle) {
        Parceler.getParentInjectorByClass(StoreListActivity::class.java).toEntity(obj, bundle)
        val factory = Parceler.createFactory(bundle).ignoreException(true)
        var type: Type = CacheManager.findType(
            "keyword",
            StoreListActivity::class.java
        )
        factory.setConverter(null)
        var argObj = factory.get("keyword", type)
        // A missing key leaves the field at its default, "" for keyword and -1 for version.
        if (argObj != null) {
            obj.keyword = Utils.wrapCast(argObj) as String
        }

        type = CacheManager.findType("version", StoreListActivity::class.java)
        factory.setConverter(null)
        argObj = factory.get("version", type)
        if (argObj != null) {
            obj.version = Utils.wrapCast(argObj) as Int
        }
    }

    override fun toBundle(obj: StoreListActivity, bundle: Bundle) {
        Parceler.getParentInjectorByClass(StoreListActivity::class.java).toBundle(obj, bundle)
        val factory = Parceler.createFactory(bundle).ignoreException(true)
        factory.setConverter(null)
        // These keys must stay equal to the field names and to the extras GlobalSearchActivity
        // puts.
        factory.put("keyword", obj.keyword)

        factory.setConverter(null)
        factory.put("version", obj.version)
    }
}
