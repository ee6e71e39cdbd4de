/*
 * Answers the data-binding runtime's lookups for this library. The three layout lookups return
 * null or 0 for every input, so every layout answer here is a miss. convertBrIdToString reads a
 * static table that the nested holder class fills once, from the BR constants, when the language
 * first initialises that class on its first use. collectDependencies names the binding library's
 * base-adapter mapper as this mapper's one dependency, in a new list on each call.
 */
package com.garrarix.baselib;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The base library's data-binding mapper. The library declares bindable ids (BR) and binding
 * adapters but no data-bound layouts of its own, so the layout lookups always miss and only the
 * id-to-name lookup answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id that was never put gives null, since SparseArray.get returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.imgUrl, "imgUrl");
      sKeys.put(BR.countStr, "countStr");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.textStr, "textStr");
      sKeys.put(BR.location, "location");
      sKeys.put(BR.title, "title");
      sKeys.put(BR.value, "value");
      sKeys.put(BR.navigationStr, "navigationStr");
    }
  }
}
