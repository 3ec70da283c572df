/*
 * Holds the item list that NineGridView shows and creates the child view for each position.
 */
package com.duowan.gridwidget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 与控件绑定的适配器
 * @param <Data> 传递过来的数据
 */
public abstract class NineGridAdapter<ElementView extends View, Data> {
    private List<Data> data;
    
    /**
     * The context is not kept; getData returns this same list reference.
     */
    public NineGridAdapter(Context context, List<Data> _data){
        this.data = _data;
    }
    public List<Data> getData(){
        return data;
    }

    /**
     * NineGridView calls this once per new position and caches the returned view.
     */
    protected abstract ElementView createView(Context context, int position);
}
