/*
 * Copies PreviewFileActivity's three @Arg fields between a Bundle and the activity, under the keys
 * "current", "files" and "watermark". Each direction first calls the parent class's injector. It
 * then works through a factory over the bundle that ignores exceptions, and it resets the
 * converter to null before each key.
 */
package com.renvodex

class `PreviewFileActivity$$Injector` : com.garrotra.compiler.parceler.ParcelInjector<com.renvodex.PreviewFileActivity> {
    /**
     * A field is assigned only when the bundle yields a non-null value, so a missing key leaves
     * the field's current value, null by default, in place.
     */
    override fun toEntity(target: com.renvodex.PreviewFileActivity, source: android.os.Bundle) {
        com.garrotra.compiler.parceler.Parceler.getParentInjectorByClass(com.renvodex.PreviewFileActivity::class.java).toEntity(target, source)
        val parcel = com.garrotra.compiler.parceler.Parceler.createFactory(source).ignoreException(true)
        parcel.setConverter(null)
        val current = com.garrotra.compiler.parceler.CacheManager.findType("current", com.renvodex.PreviewFileActivity::class.java)
        val _current = parcel.get("current", current)
        if (null != _current) {
            target.current = com.garrotra.compiler.parceler.Utils.wrapCast(_current)
        }
        // Reset before every key, so no converter set for an earlier field carries over to this
        // one.
        parcel.setConverter(null)
        val files = com.garrotra.compiler.parceler.CacheManager.findType("files", com.renvodex.PreviewFileActivity::class.java)
        val _files = parcel.get("files", files)
        if (null != _files) {
            target.files = com.garrotra.compiler.parceler.Utils.wrapCast(_files)
        }
        parcel.setConverter(null)
        val watermark = com.garrotra.compiler.parceler.CacheManager.findType("watermark", com.renvodex.PreviewFileActivity::class.java)
        val _watermark = parcel.get("watermark", watermark)
        if (null != _watermark) {
            target.watermark = com.garrotra.compiler.parceler.Utils.wrapCast(_watermark)
        }
    }

    /**
     * Writes the same three fields under the same keys that toEntity reads, so a bundle written
     * here can be read back by toEntity.
     */
    override fun toBundle(target: com.renvodex.PreviewFileActivity, source: android.os.Bundle) {
        com.garrotra.compiler.parceler.Parceler.getParentInjectorByClass(com.renvodex.PreviewFileActivity::class.java).toBundle(target, source)
        val parcel = com.garrotra.compiler.parceler.Parceler.createFactory(source).ignoreException(true)
        parcel.setConverter(null)
        parcel.put("current", target.current)
        parcel.setConverter(null)
        parcel.put("files", target.files)
        parcel.setConverter(null)
        parcel.put("watermark", target.watermark)
    }
}
