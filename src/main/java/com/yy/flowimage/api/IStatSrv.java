package com.yy.flowimage.api;

import java.util.Map;

/**
 * Statistics events of the editor, reported to the host app.
 */
public interface IStatSrv {

    void onEvent(String eventId);

    void onEvent(String eventId, Throwable throwable, Map<String, String> extras);
}
