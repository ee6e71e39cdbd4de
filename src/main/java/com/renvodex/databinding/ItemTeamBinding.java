/*
 * Wraps the item_team layout, exposing its tvTeam text view and a bindable textStr string, with
 * static factories that inflate the layout or bind an existing view. The concrete binding
 * implements setTextStr, storing the value in mTextStr and scheduling the text update. getTextStr
 * reads that field back and returns null before the first set.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_team.xml.
 */
public abstract class ItemTeamBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTeam;

  /**
   * Only the subclass setter writes this field, and executeBindings reads it, so a direct write
   * here would not update tvTeam until something else raised a dirty bit.
   */
  @Bindable
  protected String mTextStr;

  protected ItemTeamBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTeam = tvTeam;
  }

  /**
   * Implemented by the concrete binding. A null value is stored and later passed to the text
   * adapter unchanged.
   */
  public abstract void setTextStr(@Nullable String textStr);

  @Nullable
  public String getTextStr() {
    return mTextStr;
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemTeamBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_team, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation, so the caller must add the returned root to a parent.
    return (ItemTeamBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_team, null, false, component);
  }

  public static ItemTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTeamBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTeamBinding)bind(component, view, R.layout.item_team);
  }
}
