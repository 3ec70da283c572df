/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.platform.riskcontrol.sdk.core.log;

public class LogMarker {
}
