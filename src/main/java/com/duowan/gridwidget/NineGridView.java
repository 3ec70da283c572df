/*
 * Custom ViewGroup that places child views in a grid of equal cells, with a lone item sized by its
 * own width-to-height ratio. setAdapter caps the item count, picks rows and columns from the mode
 * and adds or removes children to match; onMeasure turns rows and columns into a cell size, and
 * onLayout places each child by index and hands it to the displayer. Children are made by the
 * adapter once per position and cached for reuse.
 */
package com.duowan.gridwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NineGridView<ElementView extends View, Data> extends ViewGroup {
    public NineGridView(Context context) {
        this(context, null);
    }

    public interface OnGridClickListener<ElementView extends View, Data> {        //监听点击
        void onGridClick(ElementView view, Data data);
    }

    public interface OnGridLongClickListener<ElementView extends View, Data> {        //监听长按
        void onGridLongClick(ElementView view, Data data);
    }

    public interface IDisplayer<ElementView extends View, Data> {     //显示器

        void onDisplay(Context context, ElementView elementView, Data data);

    }

    private IDisplayer<ElementView, Data> displayer;
    private int singleImageSize = 250;           //单张图片尺寸（宽）
    private float singleImageRatio = 1;       //单张图片宽高比，h=w/ratio
    private int gridSpacing = 3;                      //宫格间隙
    private int maxSize = 9;                               //最多显示9个
    private int mode = GridConstants.FILL;         //显示模式，默认是FILL
    /**
     * Set only by setAdapter and read by onMeasure and onLayout.
     */
    private int columns;                                       //列
    private int rows;                                             //行

    /**
     * Cell size in pixels, computed in onMeasure and used by onLayout to place and re-measure each
     * child.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Null until the first non-empty setAdapter call completes; its size is the child count
     * onLayout walks.
     */
    private List<Data> data;
    /**
     * Indexed by position and never shrinks, so views removed from the layout are reused when the
     * list grows again.
     */
    private List<ElementView> childViews;


    private OnGridClickListener<ElementView, Data> clickListener;
    private OnGridLongClickListener<ElementView, Data> longClickListener;

    public int getMaxSize() {
        return maxSize;
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (data == null) {    //判空（还未设置值）
            return;
        }

        int size = data.size();

        // Child i goes to row i / columns and column i % columns; with 3 columns, 354 px cells and
        // 9 px spacing, item 4 is at row 1, column 1, left 1 * (354 + 9) = 363 plus padding.
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);

            int row = i / columns;
            int column = i % columns;

            int left = column * (itemWidth + gridSpacing) + getPaddingLeft();
            int top = row * (itemHeight + gridSpacing) + getPaddingTop();
            int right = left + itemWidth;
            int bottom = top + itemHeight;
            // Re-measuring with exact specs makes each child fill exactly one cell.
            if (itemWidth != view.getMeasuredWidth() || itemHeight != view.getMeasuredHeight()) {
                view.measure(
                        MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                );
            }
            view.layout(left, top, right, bottom);

            // The displayer runs on every layout pass, not only after setAdapter, so one item can
            // be displayed many times.
            if (displayer != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = generateDefaultLayoutParams();
                }
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                displayer.onDisplay(getContext(), (ElementView) view, data.get(i));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is used; the height comes from rows and cell height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int useWidth = width - getPaddingLeft() - getPaddingRight();
        int height;
        if (data != null && data.size() > 0) {
            if (data.size() == 1) {
                // A lone item replaces the stored single size with a third of the width, or two
                // thirds in GRID mode, capped by the usable width. At 1080 px in FILL with ratio
                // 0.5: width 360, height 360 / 0.5 = 720 exceeds 360, so width scales to 180 and
                // height to 360.
                singleImageSize = calcItemSize(width);
                itemWidth = singleImageSize > useWidth ? useWidth : singleImageSize;
                itemHeight = (int) (itemWidth / singleImageRatio);
                if (itemHeight > singleImageSize) {
                    itemWidth = (int) (itemWidth * (singleImageSize * 1.0f / itemHeight));
                    itemHeight = singleImageSize;
                }
            } else {                              //非单张图片，计算图片宽高
                if (mode == GridConstants.FILL) {//填充模式，3列
                    // Three columns share the width minus two gaps: (1080 - 2 * 9) / 3 = 354 px
                    // square cells.
                    itemHeight = itemWidth = (useWidth - gridSpacing * 2) / 3;
                } else {                                                    //非填充模式，宽度计算2/3，一行两列情况处理，否则3列
                    if (columns == 2) {          //两列
                        itemHeight = itemWidth = (useWidth - gridSpacing) / 2;
                    } else {                                              //3列
                        itemHeight = itemWidth = (useWidth - gridSpacing * 2) / 3;
                    }
                }
            }
            // Wraps the grid exactly: 5 items in 3 columns and 2 rows give 354 * 3 + 18 = 1080
            // wide and 354 * 2 + 9 = 717 high, plus padding.
            width = itemWidth * columns + gridSpacing * (columns - 1) + getPaddingLeft() + getPaddingRight();
            height = itemHeight * rows + gridSpacing * (rows - 1) + getPaddingTop() + getPaddingBottom();
        } else {
            height = 0;
        }
        measureChildren(itemWidth, itemHeight);
        setMeasuredDimension(width, height);
    }

    public void setGridSpacing(int spacing) {             //设置宫格间隔
        this.gridSpacing = spacing;
    }

    public void setMaxSize(int maxSize) {                 //设置最大数量
        this.maxSize = maxSize;
    }

    public void setOnGridClickListener(OnGridClickListener<ElementView, Data> listener) {   //设置宫格点击事件监听器
        this.clickListener = listener;
    }

    public void setOnGridLongClickListener(OnGridLongClickListener<ElementView, Data> listener) {  //设置宫格长按事件监听器
        this.longClickListener = listener;
    }

    public void setSingleImageRatio(float imageRatio) {   //设置单张图片宽高比
        this.singleImageRatio = imageRatio;
    }

    public void setSingleSize(int imageSize) {         //设置单张图片尺寸
        this.singleImageSize = imageSize;
    }

    public NineGridView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The dp defaults become pixels first, so when an XML attribute is absent the fallback
        // given to the TypedArray is already in pixels.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //转成px
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, displayMetrics);
        singleImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, singleImageSize, displayMetrics);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);

        gridSpacing = (int) typedArray.getDimension(R.styleable.NineGridView_ngv_gridSpacing, gridSpacing);
        singleImageSize = typedArray.getDimensionPixelSize(R.styleable.NineGridView_ngv_singleImageSize, singleImageSize);
        singleImageRatio = typedArray.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, singleImageRatio);
        maxSize = typedArray.getInt(R.styleable.NineGridView_ngv_maxSize, maxSize);
        mode = typedArray.getInt(R.styleable.NineGridView_ngv_mode, mode);
        typedArray.recycle();

        childViews = new ArrayList<>();
    }


    private NineGridAdapter<ElementView, Data> adapter;

    /**
     * An empty or null list hides the view and leaves the previous data, rows and columns as they
     * were.
     */
    public void setAdapter(@NonNull NineGridAdapter<ElementView, Data> _adapter, IDisplayer<ElementView, Data> _displayer) {
        this.displayer = _displayer;
        this.adapter = _adapter;
        List<Data> list = adapter.getData();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            int size = list.size();
            // A maxSize of 0 or less means no cap. The first maxSize items are copied out of the adapter's list.
            if (maxSize > 0 && size > maxSize) {
                list = new ArrayList<>(list.subList(0, maxSize));
                size = list.size();
            }

            // Rows are the count divided by 3, rounded up: 7 items give 2 + 1 = 3.
            rows = size / 3 + (size % 3 == 0 ? 0 : 1);
            columns = 3;

            if (size == 1) {             //单张图片
                columns = 1;
            }
            // GRID mode changes only 2 and 4 items, to one row of two and a 2x2 grid.
            if (mode == GridConstants.GRID) {  //宫格模式
                if (size == 4) {   //2X2
                    rows = columns = 2;

                } else if (size == 2) {               //一行两列
                    rows = 1;
                    columns = 2;
                }
            }


            // The first call adds one child per item; later a shorter list removes trailing
            // children and a longer one appends from the cache or the adapter.
            if (this.data == null) {
                for (int i = 0; i < size; i++) {
                    ElementView view = getOrCreateChildView(i);
                    if (view == null) {
                        return;
                    }
                    LayoutParams lp = generateDefaultLayoutParams();
                    addView(view, lp);
                }
            } else if (this.data.size() > size) {
                int oldSize = this.data.size();
                this.removeViews(size, oldSize - size);
            } else if (this.data.size() < size) {
                int oldSize = this.data.size();
                for (int i = oldSize; i < size; i++) {
                    ElementView view = getOrCreateChildView(i);
                    if (view == null) {
                        return;
                    }
                    LayoutParams lp = generateDefaultLayoutParams();
                    addView(view, lp);
                }
            }
            int length = adapter.getData().size();
            // Stored only after the children match it; requestLayout then re-runs measuring and
            // layout with the new rows and columns.
            this.data = list;

            requestLayout();
        }
    }

    /**
     * One third of the width, or two thirds in GRID mode: 1080 px gives 360 or 720.
     */
    private int calcItemSize(int totalWidth) {
        return mode == GridConstants.GRID ? totalWidth * 2 / 3 : totalWidth / 3;
    }

    /**
     * Positions are asked for in increasing order from the current child count, so a new view is
     * appended at the index equal to its position; cached views are reused even after another
     * adapter is set.
     */
    private ElementView getOrCreateChildView(final int position) {
        if (position < childViews.size()) {
            return childViews.get(position);
        }

        final ElementView child = adapter.createView(getContext(), position);

        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reads the adapter field when clicked, so it reports this position in the
                    // current adapter's full, uncapped list.
                    Data data = adapter.getData() == null ? null : adapter.getData().get(position);
                    clickListener.onGridClick(child, data);
                }
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    Data data = adapter.getData() == null ? null : adapter.getData().get(position);
                    longClickListener.onGridLongClick(child, data);
                }
                // Returning false leaves the long press unconsumed, so the click listener can also
                // fire when the touch ends.
                return false;
            }
        });
        childViews.add(child);
        return child;
    }


}
