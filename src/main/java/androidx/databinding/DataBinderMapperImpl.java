package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil looks up by this name (normally generated): it hands
 * each layout to the app's mapper, which brings in the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velnedor.car.DataBinderMapperImpl());
  }
}
