/*
 * Supplies the static ways to get this binding type for item_data_chart_pw, and holds that
 * layout's one TextView, tvText. The implementation locates the view and passes it to the
 * protected constructor, which assigns it once. The component-less inflate and bind overloads fill
 * in DataBindingUtil's default component, so every path ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind, with the result cast to this type.
 */
package com.renvodex.databinding;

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
 * Binding for item_data_chart_pw.xml.
 */
public abstract class ItemDataChartPwBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * Receives the view from the implementation's slot 1; the local field count is passed through to
   * ViewDataBinding.
   */
  protected ItemDataChartPwBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemDataChartPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDataChartPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the view to root; root also supplies the layout
    // params.
    return (ItemDataChartPwBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_data_chart_pw, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDataChartPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDataChartPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Returns a detached view; the caller must add it to a container.
    return (ItemDataChartPwBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_data_chart_pw, null, false, component);
  }

  public static ItemDataChartPwBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDataChartPwBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from this layout; the result is cast to this type.
    return (ItemDataChartPwBinding)bind(component, view, R.layout.item_data_chart_pw);
  }
}
