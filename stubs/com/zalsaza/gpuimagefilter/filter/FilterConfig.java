// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.BaseFilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A list of filters, registered with FilterCenter under its own filter id. Filters are added by
 * type and configured with conf maps; the parameters are kept for the filters to read.
 */
public class FilterConfig {

    private static final AtomicInteger CONFIG_IDS = new AtomicInteger();
    private static final AtomicInteger FILTER_IDS = new AtomicInteger();

    private final int filterId = CONFIG_IDS.incrementAndGet();
    protected final ArrayList<FilterInfo> filters = new ArrayList<>();
    private String config;

    public FilterConfig() {
        FilterCenter.getInstance().register(this);
    }

    public int getFilterId() {
        return filterId;
    }

    ArrayList<FilterInfo> getFilters() {
        return filters;
    }

    /** Adds a filter of the registered type; returns its id. */
    public synchronized int addFilter(int type, String arg) {
        FilterInfo info = new FilterInfo(FILTER_IDS.incrementAndGet(), type);
        filters.add(info);
        return info.id;
    }

    public synchronized void updateFilterConf(int id, Map<Integer, Object> conf) {
        for (FilterInfo info : filters) {
            if (info.id != id) {
                continue;
            }
            for (Map.Entry<Integer, Object> entry : conf.entrySet()) {
                BaseFilterParameter param = info.parameters.get(entry.getKey());
                if (param == null) {
                    param = FilterCenter.getInstance().newParameter(info.type);
                    info.parameters.put(entry.getKey(), param);
                }
                param.updateWithConf(entry);
            }
        }
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /** The configuration set last, or a description of the filters when none was set. */
    synchronized String getConfig() {
        if (config != null) {
            return config;
        }
        StringBuilder sb = new StringBuilder("[");
        for (FilterInfo info : filters) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"id\":").append(info.id).append(",\"type\":").append(info.type).append('}');
        }
        return sb.append(']').toString();
    }
}
