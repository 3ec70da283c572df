/*
 * Holds one anchor's id and x/y position, which the encoder feeds to the flow image processor.
 */
package com.yy.flowimage.widget;

class AnchorInfo {

    int id;
    float xPosition;
    float yPosition;

    public AnchorInfo() {
    }

    public AnchorInfo(int id, float xPosition, float yPosition) {
        this.id = id;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }
}
