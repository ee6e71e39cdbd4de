/*
 * Gives typed access to the five views of the item_todo_type layout as final fields and declares
 * no bindable variables. The subclass constructor passes in the views, and the factories either
 * inflate the layout through DataBindingUtil or attach to a view that is already inflated, using
 * the default component when none is given. Nothing here sets text or images; code holding the
 * binding fills the views through these fields.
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

public abstract class ItemTodoTypeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * line is held as a plain View, while the count and title are TextViews and the arrow is an
   * ImageView.
   */
  protected ItemTodoTypeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, ImageView ivArrow, View line,
      TextView tvCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivArrow = ivArrow;
    this.line = line;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTodoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only because R.layout.item_todo_type produces this binding type; when
   * attachToRoot is true the tree is added to root.
   */
  @NonNull
  public static ItemTodoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemTodoTypeBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static ItemTodoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemTodoTypeBinding)DataBindingUtil.inflate(inflater, R.layout.item_todo_type, null, false, component);
  }

  public static ItemTodoTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_todo_type layout, or the cast to this type does
   * not hold.
   */
  public static ItemTodoTypeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemTodoTypeBinding)bind(component, view, R.layout.item_todo_type);
  }
}
