/*
 * Copies the keyword field between a VisitListActivity and a Bundle. toEntity reads the Bundle
 * into the activity, and toBundle writes the activity into the Bundle. Each direction first
 * delegates to the parent class's injector, so inherited fields are handled before this class's
 * own field.
 */
package com.syvinia.avtivity

import android.os.Bundle
import com.garrotra.compiler.parceler.BundleFactory
import com.garrotra.compiler.parceler.CacheManager
import com.garrotra.compiler.parceler.ParcelInjector
import com.garrotra.compiler.parceler.Parceler
import com.garrotra.compiler.parceler.Utils
import java.lang.reflect.Type

/**
 * [VisitListActivity] 的参数注入器。
 */
class `VisitListActivity$$Injector` : ParcelInjector<VisitListActivity> {

    override fun toEntity(source: VisitListActivity, target: Bundle) {
        Parceler.getParentInjectorByClass(VisitListActivity::class.java).toEntity(source, target)
        // ignoreException(true) and the null converter apply to every get or put on this factory;
        // a null result from get leaves keyword unchanged.
        val factory: BundleFactory = Parceler.createFactory(target).ignoreException(true)
        val type0: Type = CacheManager.findType("keyword", VisitListActivity::class.java)
        factory.setConverter(null)
        val object0: Any? = factory.get("keyword", type0)
        if (object0 != null) {
            source.keyword = Utils.wrapCast<String>(object0)
        }
    }

    override fun toBundle(source: VisitListActivity, target: Bundle) {
        Parceler.getParentInjectorByClass(VisitListActivity::class.java).toBundle(source, target)
        val factory: BundleFactory = Parceler.createFactory(target).ignoreException(true)
        factory.setConverter(null)
        factory.put("keyword", source.keyword)
    }

}
