/*
 * Its single addMapper call registers the app module's mapper, so the module's layouts resolve
 * through this class.
 */
package androidx.databinding;

/**
 * The app's merged data binding mapper, which DataBindingUtil loads: the app module's mapper and,
 * through its dependencies, those of the modules it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.innovate.RussianSocial.DataBinderMapperImpl());
    }
}
