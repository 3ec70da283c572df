/*
 * Stores one undo or redo step as a state code plus the arrows it touched. Serializable, so each
 * field must be too; ArrayList and AnimateMove both are.
 */
package com.yy.flowimage.widget;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One undo/redo record of AnimateOperate: what was done (0 created, 1 moved, 2 deleted) to which
 * arrows, holding copies of them.
 */
public class AnimateHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    private int animateState;
    /**
     * Null until setAnimateMoveList is called, because the constructor sets only the state.
     */
    private ArrayList<AnimateMove> animateMoveList;

    public AnimateHistory(int animateState) {
        this.animateState = animateState;
    }

    public int getAnimateState() {
        return animateState;
    }

    public void setAnimateState(int animateState) {
        this.animateState = animateState;
    }

    public ArrayList<AnimateMove> getAnimateMoveList() {
        return animateMoveList;
    }

    public void setAnimateMoveList(ArrayList<AnimateMove> animateMoveList) {
        this.animateMoveList = animateMoveList;
    }

    @Override
    public String toString() {
        return "AnimateHistory{state=" + animateState + ", moves=" + animateMoveList + "}";
    }
}
