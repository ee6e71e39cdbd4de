/*
 * Holds typed references to the four views of the item_store_navigation layout plus one bindable
 * image URL, and offers static factories that either inflate that layout or wrap an already
 * inflated view. Every factory ends in DataBindingUtil, which picks the concrete binding for
 * R.layout.item_store_navigation, and the result is cast to this type. The abstract setImgUrl is
 * left to the concrete binding, which stores the value in mImgUrl and schedules the view update.
 * getImgUrl only reads that field back.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_store_navigation.xml.
 */
public abstract class ItemStoreNavigationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvRedPoint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Last URL passed to setImgUrl. It is null until the first call, and the concrete binding reads
   * it when it refreshes ivIcon.
   */
  @Bindable
  protected String mImgUrl;

  protected ItemStoreNavigationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, ImageView ivIcon, TextView tvRedPoint, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivIcon = ivIcon;
    this.tvRedPoint = tvRedPoint;
    this.tvTitle = tvTitle;
  }

  public abstract void setImgUrl(@Nullable String imgUrl);

  @Nullable
  public String getImgUrl() {
    return mImgUrl;
  }

  @NonNull
  public static ItemStoreNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default binding component, so callers without custom adapters can use
    // this short form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemStoreNavigationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // container itself.
    return (ItemStoreNavigationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_navigation, null, false, component);
  }

  public static ItemStoreNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreNavigationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemStoreNavigationBinding)bind(component, view, R.layout.item_store_navigation);
  }
}
