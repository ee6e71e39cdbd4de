/*
 * Exposes the three views of the item_team_search layout as final fields and provides static
 * factories that either inflate that layout or wrap a view already inflated from it. Each short
 * overload fills in DataBindingUtil.getDefaultComponent() and delegates to a longer one. Every
 * path ends in a lookup by R.layout.item_team_search, and the result is cast to this type.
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
 * Binding for item_team_search.xml.
 */
public abstract class ItemTeamSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTeam;

  /**
   * Subclasses must pass the views in the order clRoot, tvName, tvTeam; the fields are final, so
   * these references stay fixed for the life of the binding.
   */
  protected ItemTeamSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, TextView tvName, TextView tvTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvName = tvName;
    this.tvTeam = tvTeam;
  }

  @NonNull
  public static ItemTeamSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTeamSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the new row is added to root; with false, root only supplies layout
    // params and the caller must add the view itself.
    return (ItemTeamSearchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_team_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTeamSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTeamSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the inflated root gets no layout params from a container.
    return (ItemTeamSearchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_team_search, null, false, component);
  }

  public static ItemTeamSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTeamSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTeamSearchBinding)bind(component, view, R.layout.item_team_search);
  }
}
