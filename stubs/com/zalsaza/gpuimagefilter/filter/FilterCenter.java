// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.BaseFilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Knows the filter types (filter and parameter classes) and the live filter lists by id. */
public class FilterCenter {

    private static final FilterCenter INSTANCE = new FilterCenter();

    private final Map<Integer, Class<? extends BaseFilterParameter>> parameterClasses = new HashMap<>();
    private final Map<Integer, Class<? extends SplashFlashManager>> filterClasses = new HashMap<>();
    private final Map<Integer, FilterConfig> configs = new HashMap<>();

    public static FilterCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFilter(int type, Class<? extends SplashFlashManager> filterClass,
                                            Class<? extends BaseFilterParameter> parameterClass) {
        filterClasses.put(type, filterClass);
        parameterClasses.put(type, parameterClass);
    }

    /** The filters of the list with this filter id, or null for an unknown id. */
    public synchronized ArrayList<FilterInfo> getFilterList(int filterId) {
        FilterConfig config = configs.get(filterId);
        return config == null ? null : config.getFilters();
    }

    synchronized void register(FilterConfig config) {
        configs.put(config.getFilterId(), config);
    }

    synchronized BaseFilterParameter newParameter(int type) {
        Class<? extends BaseFilterParameter> cls = parameterClasses.get(type);
        if (cls == null) {
            return new BaseFilterParameter();
        }
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create parameters of filter type " + type, e);
        }
    }
}
