/*
 * All its work happens in the package-private constructor, which adds the app module's mapper as
 * the single mapper to merge.
 */
package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name (a normal build generates it for
 * the app): it merges the app module's mapper, which in turn brings in the mappers of the modules
 * it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renvodex.DataBinderMapperImpl());
  }
}
