/*
 * Copies PdfViewActivity's @Arg field url between a Bundle and the activity for the parceler
 * library. Both directions first call the parent class's injector, so inherited arguments are
 * handled as well. Each then uses a BundleFactory that ignores exceptions and has no converter.
 * toEntity overwrites url only when the bundle gives a non-null value, so a missing key leaves the
 * field's current value in place.
 */
package com.renvodex;

import android.os.Bundle;

import com.garrotra.compiler.parceler.BundleFactory;
import com.garrotra.compiler.parceler.CacheManager;
import com.garrotra.compiler.parceler.ParcelInjector;
import com.garrotra.compiler.parceler.Parceler;
import com.garrotra.compiler.parceler.Utils;

import java.lang.reflect.Type;

public class PdfViewActivity$$Injector implements ParcelInjector<PdfViewActivity> {

    @Override
    public void toEntity(PdfViewActivity target, Bundle source) {
        Parceler.getParentInjectorByClass(PdfViewActivity.class).toEntity(target, source);
        BundleFactory factory = Parceler.createFactory(source).ignoreException(true);
        Type $Type;
        $Type = CacheManager.findType("url", PdfViewActivity.class);
        factory.setConverter(null);
        Object url$value = factory.get("url", $Type);
        if (url$value != null) target.url = (String) Utils.wrapCast(url$value);
    }

    @Override
    public void toBundle(PdfViewActivity target, Bundle container) {
        Parceler.getParentInjectorByClass(PdfViewActivity.class).toBundle(target, container);
        BundleFactory factory = Parceler.createFactory(container).ignoreException(true);
        factory.setConverter(null);
        factory.put("url", target.url);
    }

}
