// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.param;

import java.util.HashMap;
import java.util.Map;

/** The parameters of one filter; conf entries whose value is a map fill mPrivateConf. */
public class BaseFilterParameter {

    protected Map<String, Object> mPrivateConf = new HashMap<>();

    public void assign(BaseFilterParameter other) {
        mPrivateConf = new HashMap<>(other.mPrivateConf);
    }

    @SuppressWarnings("unchecked")
    public void updateWithConf(Map.Entry<Integer, Object> conf) {
        if (conf.getValue() instanceof Map) {
            mPrivateConf.putAll((Map<String, Object>) conf.getValue());
        }
    }
}
