/*
 * Holds a comment in a second JCE layout. It shares tags 0 to 12 with Comment but uses tag 13 for
 * a list of ChildComment4OP entries where Comment has a long parent comment ID, so a stream from
 * one class does not match the other at tag 13. writeTo and readFrom use the same tag numbers, and
 * equals, hashCode and display cover the same 14 fields. Decoding relies on two static prototype
 * lists that are created lazily and shared by all instances.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class Comment4OP extends JceStruct implements Cloneable
{
	public long lComId = 0;
    public long lMomId = 0;
    public long lUid = 0;
    public String sContent = "";
    /**
     * Null by default, so tag 4 is left out on write until a list is assigned.
     */
    public ArrayList<ContentItem> vItem = null;
    public int iPostTime = 0;
    public int iState = 0;
    public String sNickname = "";
    public String sIconUrl = "";
    public int iFavorNum = 0;
    public int iOperate = 0;
    public int iIsHotComment = 0;
    public int iChildComNum = 0; // 子评论数量
    public ArrayList<ChildComment4OP> vComment = null; // 子评论列表
    
    public Comment4OP()
    {
    }

    /**
     * Arguments are stored as given, and the two lists are kept by reference rather than copied.
     */
    public Comment4OP(long lComId, long lMomId, long lUid, String sContent, ArrayList<ContentItem> vItem,
			int iPostTime, int iState, String sNickname, String sIconUrl, int iFavorNum, int iOperate,
			int iIsHotComment, int iChildComNum, ArrayList<ChildComment4OP> vComment) {
		super();
		this.lComId = lComId;
		this.lMomId = lMomId;
		this.lUid = lUid;
		this.sContent = sContent;
		this.vItem = vItem;
		this.iPostTime = iPostTime;
		this.iState = iState;
		this.sNickname = sNickname;
		this.sIconUrl = sIconUrl;
		this.iFavorNum = iFavorNum;
		this.iOperate = iOperate;
		this.iIsHotComment = iIsHotComment;
		this.iChildComNum = iChildComNum;
		this.vComment = vComment;
	}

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
        return "VZM.Comment4OP";
    }
    
    public String fullClassName()
    {
        return "com.yy.bivideowallpaper.wup.VZM.Comment4OP";
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
    	// Output follows tags 0 to 13 in order, and primitive fields go out even at zero.
    	_os.write(lComId, 0);
    	_os.write(lMomId, 1);
        _os.write(lUid, 2);
        if (null != sContent)
        {
            _os.write(sContent, 3);
        }
        if (null != vItem)
        {
            _os.write(vItem, 4);
        }
        _os.write(iPostTime, 5);
        _os.write(iState, 6);
        if (null != sNickname)
        {
            _os.write(sNickname, 7);
        }
        if (null != sIconUrl)
        {
            _os.write(sIconUrl, 8);
        }
        _os.write(iFavorNum, 9);
        _os.write(iOperate, 10);
        _os.write(iIsHotComment, 11);
        _os.write(iChildComNum, 12);
        // Omitted while null, which is the default, so a freshly constructed object sends no child
        // list at all. iChildComNum is written independently of this list's length.
        if (null != vComment)
        {
            _os.write(vComment, 13);
        }
    }
    
    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lComId, "lComId");
        _ds.display(lMomId, "lMomId");
        _ds.display(lUid, "lUid");
        _ds.display(sContent, "sContent");
        _ds.display(vItem, "vItem");
        _ds.display(iPostTime, "iPostTime");
        _ds.display(iState, "iState");
        _ds.display(sNickname, "sNickname");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(iFavorNum, "iFavorNum");
        _ds.display(iOperate, "iOperate");
        _ds.display(iIsHotComment, "iIsHotComment");
        _ds.display(iChildComNum, "iChildComNum");
        _ds.display(vComment, "vComment");
    }
    
    @Override
    public boolean equals(Object _o)
    {
        if (this == _o)
        {
            return true;
        }
        // Only an exact Comment4OP matches. A Comment with the same shared fields is a different
        // class and is never equal.
        if (null == _o || _o.getClass() != Comment4OP.class)
        {
            return false;
        }
        Comment4OP _t = (Comment4OP)_o;
        return JceUtil.equals(lComId, _t.lComId)
               && JceUtil.equals(lMomId, _t.lMomId)
               && JceUtil.equals(lUid, _t.lUid)
               && JceUtil.equals(sContent, _t.sContent)
               && JceUtil.equals(vItem, _t.vItem)
               && JceUtil.equals(iPostTime, _t.iPostTime)
               && JceUtil.equals(iState, _t.iState)
               && JceUtil.equals(sNickname, _t.sNickname)
               && JceUtil.equals(sIconUrl, _t.sIconUrl)
               && JceUtil.equals(iFavorNum, _t.iFavorNum)
               && JceUtil.equals(iOperate, _t.iOperate)
               && JceUtil.equals(iIsHotComment, _t.iIsHotComment)
               && JceUtil.equals(iChildComNum, _t.iChildComNum)
               && JceUtil.equals(vComment, _t.vComment);
    }
    
    @Override
    public int hashCode()
    {
        int _result = 1;
        // Applies the same 31-based fold over the same 14 fields that equals compares, so equal
        // objects produce equal hashes.
        _result = _result * 31 + JceUtil.hashCode(lComId);
        _result = _result * 31 + JceUtil.hashCode(lMomId);
        _result = _result * 31 + JceUtil.hashCode(lUid);
        _result = _result * 31 + JceUtil.hashCode(sContent);
        _result = _result * 31 + JceUtil.hashCode(vItem);
        _result = _result * 31 + JceUtil.hashCode(iPostTime);
        _result = _result * 31 + JceUtil.hashCode(iState);
        _result = _result * 31 + JceUtil.hashCode(sNickname);
        _result = _result * 31 + JceUtil.hashCode(sIconUrl);
        _result = _result * 31 + JceUtil.hashCode(iFavorNum);
        _result = _result * 31 + JceUtil.hashCode(iOperate);
        _result = _result * 31 + JceUtil.hashCode(iIsHotComment);
        _result = _result * 31 + JceUtil.hashCode(iChildComNum);
        _result = _result * 31 + JceUtil.hashCode(vComment);
        return _result;
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // All tags are optional, and each primitive passes its current value as the fallback when
        // its tag is absent.
        this.lComId = _is.read(lComId, 0, false);
        this.lMomId = _is.read(lMomId, 1, false);
        this.lUid = _is.read(lUid, 2, false);
        this.sContent = _is.readString(3, false);
		// The prototype list holds one ContentItem so the reader knows the element type. It is
		// built only on the first call and then reused.
		if (cache_vItem == null) {
			cache_vItem = new ArrayList<ContentItem>();
			ContentItem tmp0 = new ContentItem();
			cache_vItem.add(tmp0);
		}
        this.vItem = (ArrayList<ContentItem>)_is.read(cache_vItem, 4, false);
        this.iPostTime = _is.read(iPostTime, 5, false);
        this.iState = _is.read(iState, 6, false);
        this.sNickname = _is.readString(7, false);
        this.sIconUrl = _is.readString(8, false);
        this.iFavorNum = _is.read(iFavorNum, 9, false);
        this.iOperate = _is.read(iOperate, 10, false);
        this.iIsHotComment = _is.read(iIsHotComment, 11, false);
        this.iChildComNum = _is.read(iChildComNum, 12, false);
		// Uses the same prototype approach for the child list, with one ChildComment4OP sample
		// element. Tag 13 is decoded as a list here, unlike in Comment.
		if (cache_vComment == null) {
			cache_vComment = new ArrayList<ChildComment4OP>();
			ChildComment4OP tmp1 = new ChildComment4OP();
			cache_vComment.add(tmp1);
		}
        this.vComment = (ArrayList<ChildComment4OP>)_is.read(cache_vComment, 13, false);
    }
    /**
     * Shared across every Comment4OP, and separate from Comment's own static fields of the same
     * names.
     */
    static ArrayList<ContentItem> cache_vItem;
    static ArrayList<ChildComment4OP> cache_vComment;
}
