/*
 * Request record made of a user identifier, a moment ID, a parent comment ID, a begin ID and a
 * comment ID. writeTo encodes these under JCE tags 0 to 4, and readFrom decodes them from the same
 * tags.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class CommentDetailReq extends JceStruct implements Cloneable
{
	/**
	 * Null by default, in which case writeTo leaves out tag 0 entirely. The four long fields are
	 * always sent, zero included.
	 */
	public UserId tId = null;
    public long lMomId = 0;
    public long lParentComId = 0; //父评论ID
    public long lBeginId = 0;
    public long lComId = 0;

    public CommentDetailReq()
    {
    }
    
    public CommentDetailReq(UserId tId, long lMomId, long lParentComId, long lBeginId, long lComId) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.lParentComId = lParentComId;
		this.lBeginId = lBeginId;
		this.lComId = lComId;
	}

	/**
	 * Makes a shallow copy, so the clone shares the same UserId object as the original.
	 */
	@Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {}
        return o;
    }
    
    public String className()
    {
        return "VZM.CommentDetailReq";
    }
    
    public String fullClassName()
    {
        return "com.yy.bivideowallpaper.wup.VZM.CommentDetailReq";
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != tId)
        {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
        _os.write(lParentComId, 2);
        _os.write(lBeginId, 3);
        _os.write(lComId, 4);
    }
    
    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(lParentComId, "lParentComId");
        _ds.display(lBeginId, "lBeginId");
        _ds.display(lComId, "lComId");
    }
    
    @Override
    public boolean equals(Object _o)
    {
        if (this == _o)
        {
            return true;
        }
        // Accepts an exact class match only, then compares all five fields, matching the fields
        // hashed below.
        if (null == _o || _o.getClass() != CommentDetailReq.class)
        {
            return false;
        }
        CommentDetailReq _t = (CommentDetailReq)_o;
        return JceUtil.equals(tId, _t.tId)
               && JceUtil.equals(lMomId, _t.lMomId)
               && JceUtil.equals(lParentComId, _t.lParentComId)
               && JceUtil.equals(lBeginId, _t.lBeginId)
               && JceUtil.equals(lComId, _t.lComId);
    }
    
    @Override
    public int hashCode()
    {
        // Applies the 31-based fold over the same five fields that equals compares.
        int _result = 1;
        _result = _result * 31 + JceUtil.hashCode(tId);
        _result = _result * 31 + JceUtil.hashCode(lMomId);
        _result = _result * 31 + JceUtil.hashCode(lParentComId);
        _result = _result * 31 + JceUtil.hashCode(lBeginId);
        _result = _result * 31 + JceUtil.hashCode(lComId);
        return _result;
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
		// A UserId prototype, created once and shared by all instances, tells the reader which
		// struct type tag 0 holds. Every tag is read as optional.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.lMomId = _is.read(lMomId, 1, false);
        this.lParentComId = _is.read(lParentComId, 2, false);
        this.lBeginId = _is.read(lBeginId, 3, false);
        this.lComId = _is.read(lComId, 4, false);
    }
    /**
     * Static and created lazily in readFrom, so it is shared by every CommentDetailReq.
     */
    static UserId cache_tId;
}
