package com.yy.flowimage.widget;

/**
 * An arrow handed to the encoder: its processor id and the normalized position and speed that
 * went to FlowImageProcessor.addAnimate, passed to it again unchanged.
 */
class AnimateInfo {

    int id;
    float xPosition;
    float yPosition;
    float xSpeed;
    float ySpeed;

    public AnimateInfo(int id, float xPosition, float yPosition, float xSpeed, float ySpeed) {
        this.id = id;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.xSpeed = xSpeed;
        this.ySpeed = ySpeed;
    }
}
