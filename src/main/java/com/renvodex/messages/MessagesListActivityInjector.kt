/*
 * Copies the activity's two @Arg fields to and from a Bundle, using the field names as keys.
 * toEntity reads the Bundle into the fields and toBundle writes the fields back. Each method first
 * hands the same activity and Bundle to the parent injector for MessagesListActivity, so that
 * injector's work comes first.
 */
package com.renvodex.messages

import android.os.Bundle
import com.garrotra.compiler.parceler.CacheManager
import com.garrotra.compiler.parceler.ParcelInjector
import com.garrotra.compiler.parceler.Parceler
import com.garrotra.compiler.parceler.Utils

class MessagesListActivityInjector : ParcelInjector<MessagesListActivity> {
	override fun toEntity(activity: MessagesListActivity, data: Bundle) {
		val parent = Parceler.getParentInjectorByClass(MessagesListActivity::class.java)
		parent.toEntity(activity, data)
		val factory = Parceler.createFactory(data).ignoreException(true)
		// The field's declared type is looked up by name so the factory can read the value as that
		// type.
		val senderIdType = CacheManager.findType("sender_id", MessagesListActivity::class.java)
		factory.setConverter(null)
		// The field is assigned only when the factory returns non-null, so a missing key leaves
		// its current value in place.
		factory.get("sender_id", senderIdType)?.let {
			activity.sender_id = Utils.wrapCast(it) as String?
		}

		val pageTitleType = CacheManager.findType("page_title", MessagesListActivity::class.java)
		factory.setConverter(null)
		factory.get("page_title", pageTitleType)?.let {
			activity.page_title = Utils.wrapCast(it) as String?
		}

	}

	override fun toBundle(activity: MessagesListActivity, data: Bundle) {
		Parceler.getParentInjectorByClass(MessagesListActivity::class.java).toBundle(activity, data)
		val factory = Parceler.createFactory(data).ignoreException(true)
		factory.setConverter(null)
		// The keys match those read in toEntity, so a round trip through the Bundle restores both
		// fields.
		factory.put("sender_id", activity.sender_id)
		factory.setConverter(null)
		factory.put("page_title", activity.page_title)
	}
}
