/*
 * Values for NineGridView's mode, choosing how multi-item grids take columns.
 */
package com.duowan.gridwidget;

/**
 * 宫格模式
 */
public final class GridConstants {
    public static final int FILL = 0;   // FILL填充，多张图片固定3列
    public static final int GRID = 1;   // GRID宫格，4张按2X2、2张按一行两列显示
}
