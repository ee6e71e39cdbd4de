/*
 * Bound property reference that reads mState2Adapter from the given StoreFragment at every get().
 * Its name, owner class and JVM signature describe that getter so reflection can resolve it as a
 * FilterOptionAdapter property.
 */
package com.syvinia.fragment

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class MState2AdapterReference(receiver: StoreFragment) : PropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as StoreFragment).mState2Adapter;
    }

    override val name: String get() = "mState2Adapter"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(StoreFragment::class.java)

    override fun getSignature(): String = "getMState2Adapter()Lcom/syvinia/adpter/FilterOptionAdapter;"

}
