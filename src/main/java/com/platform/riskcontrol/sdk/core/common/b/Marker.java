/*
 * An empty class: it declares no fields or methods.
 */
package com.platform.riskcontrol.sdk.core.common.b;

public class Marker {
}
