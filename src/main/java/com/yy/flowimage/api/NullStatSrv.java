package com.yy.flowimage.api;

import java.util.Map;

/**
 * Drops every event; used when the host's factory gives no statistics service.
 */
public class NullStatSrv implements IStatSrv {

    @Override
    public void onEvent(String eventId) {
    }

    @Override
    public void onEvent(String eventId, Throwable throwable, Map<String, String> extras) {
    }
}
