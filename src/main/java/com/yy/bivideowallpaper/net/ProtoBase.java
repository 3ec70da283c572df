/*
 * Base for one API call. A subclass fills the shared RequestConfig in config() and declares its
 * response type as the generic argument. ProtoRequest stores parsed network and cache results in
 * netData and cacheData, and ProtoResult reads back the one that matches its source.
 */
package com.yy.bivideowallpaper.net;

import com.ixtebex.lang.wup.DataFrom;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ProtoBase<T> {
    T netData;
    T cacheData;
    RequestConfig config = new RequestConfig();

    /**
     * 请求相关配置 设置 host等请求的更改项
     *
     * @param config
     */
    public abstract void config(RequestConfig config);

    T getData(DataFrom from) {
        if (from == DataFrom.Cache) {
            return cacheData;
        }
        return netData;
    }

    /**
     * Reads the type argument from the direct superclass, so it works only when a concrete
     * subclass extends ProtoBase<Foo> directly. Otherwise, or if the argument is itself generic
     * such as List<Foo>, it returns null.
     */
    Class<T> getDataClass() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            return null;
        }
        //返回表示此类型实际类型参数的 Type 对象的数组。
        Type[] typeArgs = ((ParameterizedType) superClass).getActualTypeArguments();
        if (typeArgs.length > 0) {
            // 只取第一个泛型参数Class
            if (!(typeArgs[0] instanceof Class)) {
                return null;
            }

            return (Class<T>) typeArgs[0];
        }
        return null;
    }
}
