/*
 * Binds one StoreFragment as the receiver of a Kotlin property reference whose get() reads that
 * fragment's mPositionAdapter at the moment of the call.
 */
package com.syvinia.fragment

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PositionAdapterReference(fragment: StoreFragment) : PropertyReference0(fragment) {

    override val name: String get() = "mPositionAdapter"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(StoreFragment::class.java)

    /**
     * JVM getter descriptor: takes no arguments and returns a FilterOptionAdapter.
     */
    override fun getSignature() = "getMPositionAdapter()Lcom/syvinia/adpter/FilterOptionAdapter;"

    override fun get() = (receiver as StoreFragment).mPositionAdapter

}
