package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name: it joins the app module's mapper,
 * which in turn brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norsanex.lutfipassenger.DataBinderMapperImpl());
  }
}
