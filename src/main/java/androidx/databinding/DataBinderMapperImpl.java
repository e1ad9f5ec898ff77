package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates: it merges the app's mapper (and, through
 * its dependencies, the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Package-private, so only code in androidx.databinding can create it.
    addMapper(new com.dalvario.smartlock.DataBinderMapperImpl());
  }
}
