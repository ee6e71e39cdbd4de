/*
 * Copies the `refresh` field of `LoginActivity` between a Bundle and the activity in both
 * directions, after first letting the parent class's injector handle inherited fields. Both
 * directions use the key "refresh", set no converter, and use a factory told to ignore exceptions.
 */
package com.renvodex;

import android.os.Bundle;

import com.garrotra.compiler.parceler.BundleFactory;
import com.garrotra.compiler.parceler.CacheManager;
import com.garrotra.compiler.parceler.ParcelInjector;
import com.garrotra.compiler.parceler.Parceler;
import com.garrotra.compiler.parceler.Utils;

import java.lang.reflect.Type;

public class LoginActivity$$Injector implements ParcelInjector<LoginActivity> {
    @Override
    public void toEntity(LoginActivity obj, Bundle data) {
        Parceler.getParentInjectorByClass(LoginActivity.class).toEntity(obj, data);
        BundleFactory factory = Parceler.createFactory(data).ignoreException(true);
        Type type = CacheManager.findType("refresh", LoginActivity.class);
        factory.setConverter(null);
        Object value = factory.get("refresh", type);
        // A missing or unreadable value leaves the field as it was instead of writing null over
        // it.
        if (value != null) {
          obj.refresh = Utils.wrapCast(value);
        }
    }

    @Override
    public void toBundle(LoginActivity obj, Bundle data) {
        Parceler.getParentInjectorByClass(LoginActivity.class).toBundle(obj, data);
        BundleFactory factory = Parceler.createFactory(data).ignoreException(true);
        factory.setConverter(null);
        factory.put("refresh", obj.refresh);
    }
}
