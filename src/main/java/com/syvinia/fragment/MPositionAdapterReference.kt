/*
 * Bound property reference to one StoreFragment's mPositionAdapter. get() reads the field on each
 * call. The owner and the signature string name StoreFragment's getter and its FilterOptionAdapter
 * return type for reflection.
 */
package com.syvinia.fragment

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class MPositionAdapterReference(receiver: StoreFragment) : PropertyReference0(receiver) {
    override fun get(): Any? = (receiver as StoreFragment).mPositionAdapter

    override val name: String get() = "mPositionAdapter"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(StoreFragment::class.java)

    override fun getSignature(): String = "getMPositionAdapter()Lcom/syvinia/adpter/FilterOptionAdapter;"

}
