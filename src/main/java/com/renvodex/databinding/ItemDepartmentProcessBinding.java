/*
 * Exposes the views of the item_department_process layout as final typed fields, with static
 * factories that either inflate that layout or attach a binding to a view already inflated from
 * it. Every overload ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.item_department_process. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The result is cast to this type, so the layout must
 * resolve to a subclass of it.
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

/**
 * Binding for item_department_process.xml.
 */
public abstract class ItemDepartmentProcessBinding extends ViewDataBinding {
  /**
   * The layout's root view; the subclass passes the root slot of its bindings array here.
   */
  @NonNull
  public final ConstraintLayout clProcess;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vMiddleDot;

  /**
   * Only subclasses call this, handing in the views they located; the fields are final, so they
   * never change after construction.
   */
  protected ItemDepartmentProcessBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clProcess, TextView tvDepartment, View vLine1, View vLine2, View vMiddleDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clProcess = clProcess;
    this.tvDepartment = tvDepartment;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vMiddleDot = vMiddleDot;
  }

  @NonNull
  public static ItemDepartmentProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDepartmentProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemDepartmentProcessBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_department_process, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDepartmentProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDepartmentProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the returned root is detached and gets no parent layout parameters.
    return (ItemDepartmentProcessBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_department_process, null, false, component);
  }

  public static ItemDepartmentProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDepartmentProcessBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // view must come from an item_department_process inflation, since the layout id passed here
    // decides which binding is built.
    return (ItemDepartmentProcessBinding)bind(component, view, R.layout.item_department_process);
  }
}
