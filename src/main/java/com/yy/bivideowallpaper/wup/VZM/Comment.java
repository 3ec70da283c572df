/*
 * Carries one comment record in JCE tagged binary form. writeTo emits each field under a fixed tag
 * from 0 to 21, and readFrom restores the fields from the same tags, so the tag numbers are the
 * wire contract and must match the peer's schema. Replies nest recursively through vChildComment,
 * which holds further Comment records decoded by this same readFrom. Decoding relies on three
 * static prototype objects that are created once and shared by every instance. equals, hashCode
 * and display all walk the same 22 fields in tag order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class Comment extends JceStruct implements Cloneable
{
	public long lComId = 0;
    public long lMomId = 0;
    public long lUid = 0;
    public String sContent = "";
    /**
     * Null by default, so writeTo omits tag 4 unless a list is assigned.
     */
    public ArrayList<ContentItem> vItem = null;
    public int iPostTime = 0;
    public int iState = 0;
    public String sNickname = "";
    public String sIconUrl = "";
    public int iFavorNum = 0;
    public int iOperate = 0;
    public int iIsHotComment = 0;
    public int iChildComNum = 0;
    public long lParentComId = 0; // 父评论
    public long lReplyToComId = 0;
    public long lReplyToUid = 0;
    public String sReplyToNickname = "";
    /**
     * Child comments of this same type, null by default, so tag 17 is omitted on write until set.
     * Nothing in this class keeps iChildComNum equal to this list's size.
     */
    public ArrayList<Comment> vChildComment = null;
    public int iAuditState = 0;
    public int iUploadSrc = 0;
    public int iUserTitle = 0; //用户称号ID
    /**
     * Written at tag 21 only when non-null.
     */
    public UserProfile tProfile = null; //用户信息

    
    public Comment()
    {
    }

    /**
     * Stores every argument as given. The two lists and the profile are kept by reference, so
     * later changes by the caller show through this object.
     */
    public Comment(long lComId, long lMomId, long lUid, String sContent, ArrayList<ContentItem> vItem, int iPostTime, int iState,
			String sNickname, String sIconUrl, int iFavorNum, int iOperate, int iIsHotComment, int iChildComNum,
			long lParentComId, long lReplyToComId, long lReplyToUid, String sReplyToNickname,
			ArrayList<Comment> vChildComment, int iAuditState, int iUploadSrc, int iUserTitle,
			UserProfile tProfile) {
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
		this.lParentComId = lParentComId;
		this.lReplyToComId = lReplyToComId;
		this.lReplyToUid = lReplyToUid;
		this.sReplyToNickname = sReplyToNickname;
		this.vChildComment = vChildComment;
		this.iAuditState = iAuditState;
		this.iUploadSrc = iUploadSrc;
		this.iUserTitle = iUserTitle;
		this.tProfile = tProfile;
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
        // Short type name, paired with the package-qualified name returned by fullClassName.
        return "VZM.Comment";
    }
    
    public String fullClassName()
    {
        return "com.yy.bivideowallpaper.wup.VZM.Comment";
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
    	// Fields are written in ascending tag order. Primitive fields are always written, even
    	// when zero.
    	_os.write(lComId, 0);
    	_os.write(lMomId, 1);
        _os.write(lUid, 2);
        // Reference fields are skipped when null. A default-constructed Comment therefore still
        // writes its empty strings at tags 3, 7, 8 and 16 but omits tags 4, 17 and 21.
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
        _os.write(lParentComId, 13);
        _os.write(lReplyToComId, 14);
        _os.write(lReplyToUid, 15);
        if (null != sReplyToNickname)
        {
            _os.write(sReplyToNickname, 16);
        }
        if (null != vChildComment)
        {
            _os.write(vChildComment, 17);
        }
        _os.write(iAuditState, 18);
        _os.write(iUploadSrc, 19);
        _os.write(iUserTitle, 20);
        if (null != tProfile)
        {
            _os.write(tProfile, 21);
        }
    }
    
    @Override
    public void display(StringBuilder _os, int _level)
    {
        // Appends each field with its name at the given indent level, in tag order, for readable
        // debug output.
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
        _ds.display(lParentComId, "lParentComId");
        _ds.display(lReplyToComId, "lReplyToComId");
        _ds.display(lReplyToUid, "lReplyToUid");
        _ds.display(sReplyToNickname, "sReplyToNickname");
        _ds.display(vChildComment, "vChildComment");
        _ds.display(iAuditState, "iAuditState");
        _ds.display(iUploadSrc, "iUploadSrc");
        _ds.display(iUserTitle, "iUserTitle");
        _ds.display(tProfile, "tProfile");
    }
    
    @Override
    public boolean equals(Object _o)
    {
        if (this == _o)
        {
            return true;
        }
        // Uses an exact class comparison, so a subclass instance is never equal to a Comment even
        // when every field matches.
        if (null == _o || _o.getClass() != Comment.class)
        {
            return false;
        }
        Comment _t = (Comment)_o;
        // Compares all 22 fields, which keeps equals consistent with hashCode below.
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
               && JceUtil.equals(lParentComId, _t.lParentComId)
               && JceUtil.equals(lReplyToComId, _t.lReplyToComId)
               && JceUtil.equals(lReplyToUid, _t.lReplyToUid)
               && JceUtil.equals(sReplyToNickname, _t.sReplyToNickname)
               && JceUtil.equals(vChildComment, _t.vChildComment)
               && JceUtil.equals(iAuditState, _t.iAuditState)
               && JceUtil.equals(iUploadSrc, _t.iUploadSrc)
               && JceUtil.equals(iUserTitle, _t.iUserTitle)
               && JceUtil.equals(tProfile, _t.tProfile);
    }
    
    @Override
    public int hashCode()
    {
        // Folds each field's hash into the running result with the multiply-by-31 step. It covers
        // the same fields that equals compares, so equal objects hash alike.
        int _result = 1;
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
        _result = _result * 31 + JceUtil.hashCode(lParentComId);
        _result = _result * 31 + JceUtil.hashCode(lReplyToComId);
        _result = _result * 31 + JceUtil.hashCode(lReplyToUid);
        _result = _result * 31 + JceUtil.hashCode(sReplyToNickname);
        _result = _result * 31 + JceUtil.hashCode(vChildComment);
        _result = _result * 31 + JceUtil.hashCode(iAuditState);
        _result = _result * 31 + JceUtil.hashCode(iUploadSrc);
        _result = _result * 31 + JceUtil.hashCode(iUserTitle);
        _result = _result * 31 + JceUtil.hashCode(tProfile);
        return _result;
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Every field is read as optional (false). For primitive fields, the current value is
        // passed in as the default used when the tag is missing.
        this.lComId = _is.read(lComId, 0, false);
        this.lMomId = _is.read(lMomId, 1, false);
        this.lUid = _is.read(lUid, 2, false);
        this.sContent = _is.readString(3, false);
		// The list reader needs one sample element to know which type to decode. A single-element
		// prototype list is built on the first call and reused by every later call.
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
        this.lParentComId = _is.read(lParentComId, 13, false);
        this.lReplyToComId = _is.read(lReplyToComId, 14, false);
        this.lReplyToUid = _is.read(lReplyToUid, 15, false);
        this.sReplyToNickname = _is.readString(16, false);
		// The prototype element is itself a Comment, so nested replies are decoded recursively by
		// this method and share these static prototypes at each level.
		if (cache_vChildComment == null) {
			cache_vChildComment = new ArrayList<Comment>();
			Comment tmp1 = new Comment();
			cache_vChildComment.add(tmp1);
		}
        this.vChildComment = (ArrayList<Comment>)_is.read(cache_vChildComment, 17, false);
        this.iAuditState = _is.read(iAuditState, 18, false);
        this.iUploadSrc = _is.read(iUploadSrc, 19, false);
        this.iUserTitle = _is.read(iUserTitle, 20, false);
        if (cache_tProfile == null) {
        	cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile)_is.read(cache_tProfile, 21, false);
    }
    /**
     * Static prototypes shared by all Comment instances. They exist only to tell readFrom which
     * types to decode.
     */
    static ArrayList<ContentItem> cache_vItem;
    static ArrayList<Comment> cache_vChildComment;
    static UserProfile cache_tProfile;
}
