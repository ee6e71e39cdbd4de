/*
 * Holds typed, final references to the seven views of the item_achievement_key_data layout, along
 * with static ways to create a binding. The inflate overloads inflate that layout through
 * DataBindingUtil, and the bind overloads wrap a view already inflated from it. Overloads without
 * a component use DataBindingUtil.getDefaultComponent(). The protected constructor passes
 * component, root and field count to ViewDataBinding and stores the views a subclass supplies.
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
import com.garrarix.baselib.view.SimpleCornerTextView;

public abstract class ItemAchievementKeyDataBinding extends ViewDataBinding {
    @NonNull
    public final TextView keyDataLeft;
    /**
     * The three keyDataPbBg fields are SimpleCornerTextView rather than TextView, so callers can
     * use that class's members without casting.
     */
    @NonNull
    public final SimpleCornerTextView keyDataPbBgBottom;
    @NonNull
    public final SimpleCornerTextView keyDataPbBgMiddle;
    @NonNull
    public final SimpleCornerTextView keyDataPbBgTop;
    @NonNull
    public final TextView keyDataPbTv;
    @NonNull
    public final TextView keyDataRight;
    @NonNull
    public final TextView title;

    /**
     * Views arrive by position in this parameter order, and a subclass must follow it exactly.
     */
    protected ItemAchievementKeyDataBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView keyDataLeft, SimpleCornerTextView keyDataPbBgBottom,
            SimpleCornerTextView keyDataPbBgMiddle, SimpleCornerTextView keyDataPbBgTop,
            TextView keyDataPbTv, TextView keyDataRight, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyDataLeft = keyDataLeft;
        this.keyDataPbBgBottom = keyDataPbBgBottom;
        this.keyDataPbBgMiddle = keyDataPbBgMiddle;
        this.keyDataPbBgTop = keyDataPbBgTop;
        this.keyDataPbTv = keyDataPbTv;
        this.keyDataRight = keyDataRight;
        this.title = title;
    }

    @NonNull
    public static ItemAchievementKeyDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAchievementKeyDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true, the inflated view is added to root; when it is false, root
        // only supplies layout parameters. The cast assumes the binding for this layout id is of
        // this class.
        return ((ItemAchievementKeyDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_key_data, root, attachToRoot, component));
    }

    @NonNull
    public static ItemAchievementKeyDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAchievementKeyDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // A null parent with false means the view is neither attached nor given parent layout
        // parameters.
        return ((ItemAchievementKeyDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_key_data, null, false, component));
    }

    public static ItemAchievementKeyDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAchievementKeyDataBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Wraps an existing view inflated from item_achievement_key_data instead of inflating
        // again.
        return (ItemAchievementKeyDataBinding)bind(component, view, R.layout.item_achievement_key_data);
    }
}
