/*
 * Gives DataBindingUtil a single merged mapper whose only direct entry is the app's mapper;
 * MergedDataBinderMapper then reaches the mappers that one declares.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, which the data-binding compiler generates for
 * each app. This build runs no such compiler, so it is written here: it merges this app's mapper,
 * which in turn names the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galvedex.busroall.DataBinderMapperImpl());
    }
}
