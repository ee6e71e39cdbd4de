/*
 * Supplies the static ways to get this binding type for item_achievement_shop_card: inflating the
 * layout fresh, or wrapping a view already inflated from it. The overloads without a component
 * fill in DataBindingUtil's default component and then delegate. All inflation therefore ends in
 * DataBindingUtil.inflate and all wrapping ends in ViewDataBinding.bind, with the result cast to
 * this type. The layout exposes no child views, so the class declares no fields.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_achievement_shop_card.xml.
 */
public abstract class ItemAchievementShopCardBinding extends ViewDataBinding {
  /**
   * The local field count is handed straight to ViewDataBinding; the implementation in this
   * package passes 0.
   */
  protected ItemAchievementShopCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemAchievementShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; root also
    // supplies the layout params either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchievementShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemAchievementShopCardBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_shop_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAchievementShopCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchievementShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false returns a detached view without parent-derived layout
    // params; the caller must add it to a container.
    return (ItemAchievementShopCardBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_shop_card, null, false, component);
  }

  public static ItemAchievementShopCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAchievementShopCardBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from this layout; the returned binding is cast to this type.
    return (ItemAchievementShopCardBinding)bind(component, view, R.layout.item_achievement_shop_card);
  }
}
