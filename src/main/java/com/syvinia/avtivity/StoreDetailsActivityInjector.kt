/*
 * Copies the store_id argument between a Bundle and a StoreDetailsActivity. toEntity reads it from
 * the bundle into the activity, and toBundle writes it back. Each direction first delegates to the
 * injector found for the parent class.
 */
package com.syvinia.avtivity

import android.os.Bundle

import com.garrotra.compiler.parceler.CacheManager
import com.garrotra.compiler.parceler.ParcelInjector
import com.garrotra.compiler.parceler.Parceler
import com.garrotra.compiler.parceler.Utils

/**
 * 在 Bundle 与 StoreDetailsActivity 之间传递 store_id 参数
 */
class `StoreDetailsActivity$$Injector` : ParcelInjector<StoreDetailsActivity> {
  override fun toEntity(o: StoreDetailsActivity, bundle: Bundle) {
    val parentInjector = Parceler.getParentInjectorByClass(StoreDetailsActivity::class.java)
    parentInjector.toEntity(o, bundle)
    val factory = Parceler.createFactory(bundle).ignoreException(true)
    run {
      val m = CacheManager.findType("store_id", StoreDetailsActivity::class.java)
      factory.setConverter(null)
      val value = factory.get("store_id", m)
      // A missing value leaves store_id unchanged. Otherwise the value is cast to String.
      value?.let { it-> o.store_id = Utils.wrapCast<Any>(it) as String }
    }
  }

  override fun toBundle(o: StoreDetailsActivity, bundle: Bundle) {
    val parentInjector = Parceler.getParentInjectorByClass(StoreDetailsActivity::class.java)
    parentInjector.toBundle(o, bundle)
    val factory = Parceler.createFactory(bundle).ignoreException(true)
    factory.setConverter(null)
    factory.put("store_id", o.store_id)
  }
}
