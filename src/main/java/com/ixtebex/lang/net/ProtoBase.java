/*
 * Base for request types: subclasses fill the ProtoRequest in configure, and the call classes keep
 * cached and network data in separate fields so one delivery does not overwrite the other.
 */
package com.ixtebex.lang.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 所有自定义协议类的基类
 */
public abstract class ProtoBase<T> {
    T cacheData;

    T netData;

    ProtoRequest request;

    protected ProtoBase() {
        request = new ProtoRequest();
    }

    /**
     * 由子类实现 设置协议api cache信息 或者其他的反正
     */
    public abstract void configure(ProtoRequest request);

    /**
     * Reads T from the runtime class's direct generic superclass, so it works for a class declared
     * extends ProtoBase<Foo>; a deeper non-generic subclass or an argument like List<Foo> yields
     * null.
     */
    @SuppressWarnings("unchecked")
    Class<T> getResponseClass() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            return null;
        }
        Type[] params = ((ParameterizedType) superClass).getActualTypeArguments();
        if (params.length > 0) {
            if (!(params[0] instanceof Class)) {
                return null;
            }
            return (Class<T>) params[0];
        }
        return null;
    }
}
