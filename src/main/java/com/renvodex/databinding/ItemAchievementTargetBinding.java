/*
 * Supplies the static ways to get this binding type for item_achievement_target, and holds the
 * seven child views of that layout as final fields. The implementation class finds the views and
 * passes them to the protected constructor, which assigns them once. The inflate and bind
 * overloads without a component use DataBindingUtil's default component, so every path ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind. The result is cast to this type.
 */
package com.renvodex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.R;

/**
 * Binding for item_achievement_target.xml.
 */
public abstract class ItemAchievementTargetBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the array mapBindings filled, and it
   * refers to a child found by its R.id.
   */
  @NonNull
  public final TextView achievementEmpty;

  @NonNull
  public final TextView achievementGoal;

  /**
   * The only field that is not a TextView; the implementation casts slot 5 to ProgressBar to fill
   * it.
   */
  @NonNull
  public final ProgressBar achievementProgress;

  @NonNull
  public final TextView comparePercent;

  @NonNull
  public final TextView comparePercentTip;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView title;

  /**
   * Parameters are in field-name order, not layout order; the implementation must pass its slots
   * in this exact order, or views would land in the wrong fields without a compile error, since
   * six share the TextView type.
   */
  protected ItemAchievementTargetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView achievementEmpty, TextView achievementGoal, ProgressBar achievementProgress, TextView comparePercent, TextView comparePercentTip, TextView money, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.achievementEmpty = achievementEmpty;
    this.achievementGoal = achievementGoal;
    this.achievementProgress = achievementProgress;
    this.comparePercent = comparePercent;
    this.comparePercentTip = comparePercentTip;
    this.money = money;
    this.title = title;
  }

  @NonNull
  public static ItemAchievementTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then follows the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchievementTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true with a non-null root adds the inflated view to root; root also supplies
    // the layout params.
    return (ItemAchievementTargetBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_target, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAchievementTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchievementTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false return a detached view; the caller must add it to a container.
    return (ItemAchievementTargetBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_target, null, false, component);
  }

  public static ItemAchievementTargetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAchievementTargetBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from this layout; the result is cast to this type.
    return (ItemAchievementTargetBinding)bind(component, view, R.layout.item_achievement_target);
  }
}
