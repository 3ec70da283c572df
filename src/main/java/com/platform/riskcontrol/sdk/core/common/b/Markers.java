/*
 * Holds three empty nested classes; none declares fields or methods.
 */
package com.platform.riskcontrol.sdk.core.common.b;

public class Markers {

    public static final class MarkerA {}

    public static final class MarkerB {}

    public static final class MarkerC {}

}
