/*
 * Gives typed access to the twelve views of the item_visit layout as final fields: the root, a
 * FlexTagLayout, a tag image, one plain View and eight TextViews. It has no bindable variables. A
 * subclass passes the views to the constructor. The inflate overloads build the layout through
 * DataBindingUtil and cast it to this type, and the bind overloads attach to a tree that is
 * already inflated, using the default component when none is given.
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
import com.renvodex.view.FlexTagLayout;

public abstract class ItemVisitBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FlexTagLayout flexTagLayout;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvAddComment;

  /**
   * Declared as a plain View, unlike the TextViews around it, so only View methods are available
   * on it without a cast.
   */
  @NonNull
  public final View tvAddCommentClick;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvVisitor;

  /**
   * Each argument is stored unchanged in the matching final field; _localFieldCount goes to the
   * base class as the number of observable fields it should track.
   */
  protected ItemVisitBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRoot, FlexTagLayout flexTagLayout, ImageView ivTag,
      TextView tvAddComment, View tvAddCommentClick, TextView tvCommentCount, TextView tvContent,
      TextView tvName, TextView tvRate, TextView tvTime, TextView tvType, TextView tvVisitor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.flexTagLayout = flexTagLayout;
    this.ivTag = ivTag;
    this.tvAddComment = tvAddComment;
    this.tvAddCommentClick = tvAddCommentClick;
    this.tvCommentCount = tvCommentCount;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvRate = tvRate;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.tvVisitor = tvVisitor;
  }

  @NonNull
  public static ItemVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only because R.layout.item_visit produces this binding type; when attachToRoot
   * is true the new tree is added to root.
   */
  @NonNull
  public static ItemVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemVisitBinding)DataBindingUtil.inflate(inflater, R.layout.item_visit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ItemVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemVisitBinding)DataBindingUtil.inflate(inflater, R.layout.item_visit, null, false, component);
  }

  public static ItemVisitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_visit layout, or the cast to this type does not
   * hold.
   */
  public static ItemVisitBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemVisitBinding)bind(component, view, R.layout.item_visit);
  }
}
