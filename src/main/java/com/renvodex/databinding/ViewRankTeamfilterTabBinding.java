/*
 * Gives typed access to the team filter text view of the view_rank_teamfilter_tab layout. The
 * inflate overloads inflate that layout through DataBindingUtil and cast the result to this type,
 * and bind wraps a view already inflated from it. Overloads without a component use the default
 * binding component.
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
 * Binding for view_rank_teamfilter_tab.xml.
 */
public abstract class ViewRankTeamfilterTabBinding extends ViewDataBinding {
  @NonNull
  public final TextView teamFilterTv;

  /**
   * Called by the generated implementation with the view found under the teamFilterTv id; that
   * implementation passes 0 observable fields.
   */
  protected ViewRankTeamfilterTabBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView teamFilterTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.teamFilterTv = teamFilterTv;
  }

  @NonNull
  public static ViewRankTeamfilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewRankTeamfilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewRankTeamfilterTabBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_rank_teamfilter_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ViewRankTeamfilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewRankTeamfilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The root is inflated without a parent and is not attached, so the caller adds it where
    // needed.
    return (ViewRankTeamfilterTabBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_rank_teamfilter_tab, null, false, component);
  }

  public static ViewRankTeamfilterTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewRankTeamfilterTabBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Works only on the root of a view_rank_teamfilter_tab layout, since that layout id is passed
    // along.
    return (ViewRankTeamfilterTabBinding)bind(component, view, R.layout.view_rank_teamfilter_tab);
  }
}
