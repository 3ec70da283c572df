package com.yy.flowimage.data;

/**
 * An overlay of the flow image processor; overlays are not supported by this processor, so it
 * carries nothing.
 */
public class OverlayInfo {
}
