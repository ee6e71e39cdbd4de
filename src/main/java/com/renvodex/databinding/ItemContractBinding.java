/*
 * Supplies the static ways to get this binding type for item_contract, and holds ten views of that
 * layout as final fields, including the root ConstraintLayout itself as clRoot. The implementation
 * locates the views, passes them through the protected constructor, and the constructor assigns
 * them once. The component-less inflate and bind overloads fill in DataBindingUtil's default
 * component, so every path ends in DataBindingUtil.inflate or ViewDataBinding.bind, with the
 * result cast to this type.
 */
package com.renvodex.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;
import com.renvodex.view.FlexTagLayout;

/**
 * Binding for item_contract.xml.
 */
public abstract class ItemContractBinding extends ViewDataBinding {
  /**
   * This is the layout's root view (slot 0 in the implementation), not a child; there is no
   * separate root field.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Typed as the app's own FlexTagLayout, so the implementation casts its slot to that class
   * rather than to a framework view.
   */
  @NonNull
  public final FlexTagLayout flexTagLayout;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvRenewalTip;

  @NonNull
  public final TextView tvSigner;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermTag;

  @NonNull
  public final TextView tvTermTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow field-name order; the implementation must pass its slots in this order, and
   * a swap among the eight TextView parameters would still compile.
   */
  protected ItemContractBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, FlexTagLayout flexTagLayout, TextView tvCondition, TextView tvRenewalTip, TextView tvSigner, TextView tvStatus, TextView tvTerm, TextView tvTermTag, TextView tvTermTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.flexTagLayout = flexTagLayout;
    this.tvCondition = tvCondition;
    this.tvRenewalTip = tvRenewalTip;
    this.tvSigner = tvSigner;
    this.tvStatus = tvStatus;
    this.tvTerm = tvTerm;
    this.tvTermTag = tvTermTag;
    this.tvTermTitle = tvTermTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the view to root; root also supplies the layout
    // params.
    return (ItemContractBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_contract, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Returns a detached view that has no parent layout params; the caller is responsible for
    // adding it.
    return (ItemContractBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_contract, null, false, component);
  }

  public static ItemContractBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemContractBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from item_contract; the result is cast to this type.
    return (ItemContractBinding)bind(component, view, R.layout.item_contract);
  }
}
