/*
 * Exposes the nine named views of item_store_unified_management_layout, among them a FlexTagLayout
 * and a SimpleCornerTextView, as non-null public fields set once in the constructor. Callers
 * obtain an instance either by inflating the layout through an inflate overload or by wrapping a
 * view already inflated from it through bind. Each overload either adds the default
 * DataBindingUtil component or forwards to the form that takes an explicit one, so every path
 * reaches the library with this layout id. No bindable variables are declared, so callers must
 * push all data into the views directly.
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

import com.garrarix.baselib.view.SimpleCornerTextView;
import com.renvodex.R;
import com.renvodex.view.FlexTagLayout;

/**
 * Binding for item_store_unified_management_layout.xml.
 */
public abstract class ItemStoreUnifiedManagementLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FlexTagLayout flexTagLayout;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvDeviceDistance;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDevicePosition;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final SimpleCornerTextView tvTagState;

  /**
   * Subclasses pass the views in this alphabetical order, whatever their position in the layout.
   * Each field is final and is assigned only here.
   */
  protected ItemStoreUnifiedManagementLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, FlexTagLayout flexTagLayout, ImageView ivCopy, ImageView ivImg, TextView tvDeviceDistance, TextView tvDeviceId, TextView tvDevicePosition, TextView tvInfo, SimpleCornerTextView tvTagState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.flexTagLayout = flexTagLayout;
    this.ivCopy = ivCopy;
    this.ivImg = ivImg;
    this.tvDeviceDistance = tvDeviceDistance;
    this.tvDeviceId = tvDeviceId;
    this.tvDevicePosition = tvDevicePosition;
    this.tvInfo = tvInfo;
    this.tvTagState = tvTagState;
  }

  @NonNull
  public static ItemStoreUnifiedManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component. Callers that need custom binding adapters use the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreUnifiedManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemStoreUnifiedManagementLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_unified_management_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreUnifiedManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreUnifiedManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The layout is inflated detached, so the caller must attach getRoot() to a parent.
    return (ItemStoreUnifiedManagementLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_store_unified_management_layout, null, false, component);
  }

  public static ItemStoreUnifiedManagementLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreUnifiedManagementLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemStoreUnifiedManagementLayoutBinding)bind(component, view, R.layout.item_store_unified_management_layout);
  }
}
