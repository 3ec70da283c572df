package com.yy.flowimage.widget;

import java.io.Serializable;
import java.util.UUID;

/**
 * One motion arrow in drawable coordinates. Copies (clone) keep the uuid, and equality is by uuid
 * only, so a moved copy still finds its original in the history and undo records.
 */
public class AnimateMove implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private final String uuid;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * The processor's id for this arrow; -1 while the processor doesn't hold it.
     */
    private int animateId = -1;

    public AnimateMove(String uuid) {
        this.uuid = uuid;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public int getAnimateId() {
        return animateId;
    }

    public void setAnimateId(int animateId) {
        this.animateId = animateId;
    }

    @Override
    public AnimateMove clone() {
        try {
            return (AnimateMove) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnimateMove && uuid.equals(((AnimateMove) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "AnimateMove{" + uuid + ", id=" + animateId + ", (" + startX + "," + startY + ")->(" + endX + "," + endY + ")}";
    }
}
