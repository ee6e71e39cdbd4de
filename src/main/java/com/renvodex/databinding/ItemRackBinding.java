/*
 * Gives typed access to the item_rack layout: the ConstraintLayout root clRoot, the ImageViews
 * ivCopy and ivRackLogo, and the TextViews tvRackId, tvRackLocation and tvRackName. Inflate
 * overloads end in DataBindingUtil.inflate with R.layout.item_rack, and bind overloads end in the
 * base bind with that id. The library's subclass then passes the located views into the protected
 * constructor. Overloads lacking a component fill in DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_rack.xml.
 */
public abstract class ItemRackBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivRackLogo;

  @NonNull
  public final TextView tvRackId;

  @NonNull
  public final TextView tvRackLocation;

  @NonNull
  public final TextView tvRackName;

  /**
   * Arguments run in field order. The two ImageViews and the three TextViews each share a type, so
   * a swapped pair still compiles but crosses those fields.
   */
  protected ItemRackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, ImageView ivCopy, ImageView ivRackLogo, TextView tvRackId, TextView tvRackLocation, TextView tvRackName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivCopy = ivCopy;
    this.ivRackLogo = ivRackLogo;
    this.tvRackId = tvRackId;
    this.tvRackLocation = tvRackLocation;
    this.tvRackName = tvRackName;
  }

  @NonNull
  public static ItemRackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return (ItemRackBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rack, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller must place the returned root view.
    return (ItemRackBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_rack, null, false, component);
  }

  public static ItemRackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRackBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemRackBinding)bind(component, view, R.layout.item_rack);
  }
}
