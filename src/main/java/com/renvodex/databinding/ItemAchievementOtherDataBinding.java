/*
 * Typed, final references to the four views of the item_achievement_other_data layout, plus static
 * factories. Each inflate overload inflates that layout through DataBindingUtil.inflate, and each
 * bind overload wraps a view already inflated from it. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). A subclass must look up the views and pass them to the
 * protected constructor in its parameter order.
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

public abstract class ItemAchievementOtherDataBinding extends ViewDataBinding {
    /**
     * A plain View rather than a TextView, so only View members are available on it.
     */
    @NonNull
    public final View bgColor;
    @NonNull
    public final TextView countValue;
    @NonNull
    public final TextView moneyValue;
    @NonNull
    public final TextView title;

    protected ItemAchievementOtherDataBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, View bgColor, TextView countValue, TextView moneyValue,
            TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgColor = bgColor;
        this.countValue = countValue;
        this.moneyValue = moneyValue;
        this.title = title;
    }

    @NonNull
    public static ItemAchievementOtherDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAchievementOtherDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is false, root only supplies layout parameters.
        return ((ItemAchievementOtherDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_other_data, root, attachToRoot, component));
    }

    @NonNull
    public static ItemAchievementOtherDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAchievementOtherDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // No parent is given, so the caller must attach the returned root.
        return ((ItemAchievementOtherDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_achievement_other_data, null, false, component));
    }

    public static ItemAchievementOtherDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAchievementOtherDataBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Casts the result of ViewDataBinding.bind, which relies on the binding made for this
        // layout id being of this class.
        return (ItemAchievementOtherDataBinding)bind(component, view, R.layout.item_achievement_other_data);
    }
}
