/*
 * Turns Retrofit request bodies into encoded UniPacket bytes and response bodies back into
 * WupResult values. Retrofit asks the factory once per method. requestBodyConverter reads the
 * servant and function from the method's annotations, and the converter it returns numbers each
 * packet from one counter shared by every instance. responseBodyConverter picks the data class
 * from the declared WupResult type argument.
 */
package com.dralavo.net.wup.converter;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters for the WUP protocol. A @Body JceStruct of a method annotated with
 * @ServiceName and @FuncName is sent as an encoded UniPacket holding it under "tReq"; an answer
 * declared as WupResult&lt;T&gt; is decoded from a UniPacket: its int under "" is the code, its
 * struct under "tRsp" the data.
 */
public final class WupConverterFactory extends Converter.Factory {

    private static final MediaType PACKET_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Shared by every factory and call; ids go 1, 2, 3 in the order requests are encoded.
     */
    private static final AtomicInteger requestIds = new AtomicInteger();

    private WupConverterFactory() {
    }

    public static WupConverterFactory create() {
        return new WupConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        String servant = null;
        String function = null;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof ServiceName) {
                servant = ((ServiceName) annotation).value();
            } else if (annotation instanceof FuncName) {
                function = ((FuncName) annotation).value();
            }
        }
        // Returning null lets Retrofit try the next converter factory for methods that lack either
        // annotation.
        if (servant == null || function == null) {
            return null;
        }
        final String servantName = servant;
        final String funcName = function;
        return (Converter<Object, RequestBody>) value -> {
            UniPacket packet = new UniPacket();
            packet.setEncodeName("UTF-8");
            packet.setRequestId(requestIds.incrementAndGet());
            packet.setServantName(servantName);
            packet.setFuncName(funcName);
            packet.put("tReq", value);
            return RequestBody.create(PACKET_TYPE, packet.encode());
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof ParameterizedType)
                || ((ParameterizedType) type).getRawType() != WupResult.class) {
            return null;
        }
        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // Only a concrete JceStruct class is accepted; WupResult<List<X>> or a wildcard yields
        // null and falls through to other factories.
        if (!(dataType instanceof Class) || !JceStruct.class.isAssignableFrom((Class<?>) dataType)) {
            return null;
        }
        final Class<?> dataClass = (Class<?>) dataType;
        return (Converter<ResponseBody, WupResult<Object>>) body -> {
            try {
                UniPacket packet = new UniPacket();
                packet.decode(body.bytes());
                int code = packet.get("", 0);
                // A fresh instance of the data class is passed as the prototype for decoding, so
                // the class needs an accessible no-argument constructor; otherwise the failure
                // surfaces as an IOException.
                Object data = packet.getByClass("tRsp", dataClass.newInstance());
                return new WupResult<>(code, data);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IOException("cannot create " + dataClass.getName(), e);
            } finally {
                body.close();
            }
        };
    }
}
