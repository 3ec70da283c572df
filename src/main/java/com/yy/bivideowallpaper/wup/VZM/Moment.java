/*
 * Describes one moment record as a JCE struct with 29 fields on tags 0 through 28: ids, text,
 * content items, counters, states, sharing fields, author info and advertisements. writeTo emits
 * the fields in ascending tag order, and readFrom decodes them in that same order. A new field
 * therefore needs an unused tag added to both methods. For reference fields, static prototypes
 * built on the first read name the decoded types, which nests ContentItem, MomUserInfo and
 * Advertisement structs. equals, hashCode and display each walk all 29 fields in tag order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Moment内容
 *
 */
public class Moment extends JceStruct implements Cloneable {

	/**
	 * Once built, it is a single-element list whose ContentItem tells the stream that tag 3 is a
	 * list of ContentItem.
	 */
	static ArrayList<ContentItem> cache_vItem;

	static MomUserInfo cache_tUserInfo;

	/**
	 * tAd and tAdLock each get their own Advertisement prototype, although both decode the same
	 * type.
	 */
	static Advertisement cache_tAd;

	/**
	 * Holds one Advertisement so that tag 27 decodes as a list of Advertisement.
	 */
	static ArrayList<Advertisement> cache_vAdBackup;

	static Advertisement cache_tAdLock;

	/**
	 * Moment ID
	 */
	public long lMomId = 0L;

	/**
	 * 用户Uid
	 */
	public long lUid = 0L;

	/**
	 * Moment正文
	 */
	public String sContent = "";

	/**
	 * Item链表
	 */
	public ArrayList<ContentItem> vItem = null;

	/**
	 * 发表时间
	 */
	public int iPostTime = 0;

	/**
	 * Moment状态
	 */
	public int iState = 0;

	/**
	 * 浏览数
	 */
	public int iViewNum = 0;

	/**
	 * 点赞数
	 */
	public int iFavorNum = 0;

	/**
	 * 评论数
	 */
	public int iCommentNum = 0;

	/**
	 * 分享数
	 */
	public int iShareNum = 0;

	/**
	 * Tag 10; being an int, it is always written, even when 0.
	 */
	public int iOperate = 0;

	/**
	 * 用户信息
	 */
	public MomUserInfo tUserInfo = null;

	/**
	 * 审核状态
	 */
	public int iAuditState = 0;

	public int iType = 0;

	public int iRelation = 0;

	/**
	 * 上传来源
	 */
	public int iUploadSrc = 0;

	/**
	 * 论坛id
	 */
	public int iBarId = 0;

	public String sOldId = "";

	/**
	 * 分享锁
	 */
	public int iLock = 0;

	/**
	 * 分享链接地址
	 */
	public String sShareUrl = "";

	/**
	 * 分享标题
	 */
	public String sShareTitle = "";

	/**
	 * 分享提示内容
	 */
	public String sShareContent = "";

	public int iFlag = 0;

	/**
	 * 广告应用包名
	 */
	public String sAdPkgName = "";

	/**
	 * 广告应用名字
	 */
	public String sAdAppName = "";

	/**
	 * 广告点击连接类型
	 */
	public int iJumpUrlOperType = 0;

	/**
	 * 广告
	 */
	public Advertisement tAd = null;

	/**
	 * 备用广告
	 */
	public ArrayList<Advertisement> vAdBackup = null;

	/**
	 * 锁定广告
	 */
	public Advertisement tAdLock = null;

	public Moment() {
	}

	/**
	 * When super.clone throws CloneNotSupportedException, the exception is caught and null is
	 * returned instead.
	 */
	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	/**
	 * Assigns every argument as given, so lists and nested structs are stored by reference and
	 * shared with the caller.
	 */
	public Moment(long lMomId, long lUid, String sContent, ArrayList<ContentItem> vItem, int iPostTime,
			int iState, int iViewNum, int iFavorNum, int iCommentNum, int iShareNum, int iOperate,
			MomUserInfo tUserInfo, int iAuditState, int iType, int iRelation, int iUploadSrc,
			int iBarId, String sOldId, int iLock, String sShareUrl, String sShareTitle,
			String sShareContent, int iFlag, String sAdPkgName, String sAdAppName,
			int iJumpUrlOperType, Advertisement tAd, ArrayList<Advertisement> vAdBackup,
			Advertisement tAdLock) {

		this.lMomId = lMomId;
		this.lUid = lUid;
		this.sContent = sContent;
		this.vItem = vItem;
		this.iPostTime = iPostTime;
		this.iState = iState;
		this.iViewNum = iViewNum;
		this.iFavorNum = iFavorNum;
		this.iCommentNum = iCommentNum;
		this.iShareNum = iShareNum;
		this.iOperate = iOperate;
		this.tUserInfo = tUserInfo;
		this.iAuditState = iAuditState;
		this.iType = iType;
		this.iRelation = iRelation;
		this.iUploadSrc = iUploadSrc;
		this.iBarId = iBarId;
		this.sOldId = sOldId;
		this.iLock = iLock;
		this.sShareUrl = sShareUrl;
		this.sShareTitle = sShareTitle;
		this.sShareContent = sShareContent;
		this.iFlag = iFlag;
		this.sAdPkgName = sAdPkgName;
		this.sAdAppName = sAdAppName;
		this.iJumpUrlOperType = iJumpUrlOperType;
		this.tAd = tAd;
		this.vAdBackup = vAdBackup;
		this.tAdLock = tAdLock;
	}

	public String className() {
		return "VZM.Moment";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.Moment";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(lMomId, "lMomId");
		_ds.display(lUid, "lUid");
		_ds.display(sContent, "sContent");
		_ds.display(vItem, "vItem");
		_ds.display(iPostTime, "iPostTime");
		_ds.display(iState, "iState");
		_ds.display(iViewNum, "iViewNum");
		_ds.display(iFavorNum, "iFavorNum");
		_ds.display(iCommentNum, "iCommentNum");
		_ds.display(iShareNum, "iShareNum");
		_ds.display(iOperate, "iOperate");
		_ds.display(tUserInfo, "tUserInfo");
		_ds.display(iAuditState, "iAuditState");
		_ds.display(iType, "iType");
		_ds.display(iRelation, "iRelation");
		_ds.display(iUploadSrc, "iUploadSrc");
		_ds.display(iBarId, "iBarId");
		_ds.display(sOldId, "sOldId");
		_ds.display(iLock, "iLock");
		_ds.display(sShareUrl, "sShareUrl");
		_ds.display(sShareTitle, "sShareTitle");
		_ds.display(sShareContent, "sShareContent");
		_ds.display(iFlag, "iFlag");
		_ds.display(sAdPkgName, "sAdPkgName");
		_ds.display(sAdAppName, "sAdAppName");
		_ds.display(iJumpUrlOperType, "iJumpUrlOperType");
		_ds.display(tAd, "tAd");
		_ds.display(vAdBackup, "vAdBackup");
		_ds.display(tAdLock, "tAdLock");
	}

	public boolean equals(Object _o) {
		if (this == _o) {
			return true;
		}
		// Requires exactly the same class, so a subclass instance never compares equal.
		if (_o == null || Moment.class != _o.getClass()) {
			return false;
		}
		Moment t = (Moment) _o;
		// Fields are compared in tag order, and the method returns false at the first mismatch.
		if (!JceUtil.equals(lMomId, t.lMomId)) {
			return false;
		}
		if (!JceUtil.equals(lUid, t.lUid)) {
			return false;
		}
		if (!JceUtil.equals(sContent, t.sContent)) {
			return false;
		}
		if (!JceUtil.equals(vItem, t.vItem)) {
			return false;
		}
		if (!JceUtil.equals(iPostTime, t.iPostTime)) {
			return false;
		}
		if (!JceUtil.equals(iState, t.iState)) {
			return false;
		}
		if (!JceUtil.equals(iViewNum, t.iViewNum)) {
			return false;
		}
		if (!JceUtil.equals(iFavorNum, t.iFavorNum)) {
			return false;
		}
		if (!JceUtil.equals(iCommentNum, t.iCommentNum)) {
			return false;
		}
		if (!JceUtil.equals(iShareNum, t.iShareNum)) {
			return false;
		}
		if (!JceUtil.equals(iOperate, t.iOperate)) {
			return false;
		}
		if (!JceUtil.equals(tUserInfo, t.tUserInfo)) {
			return false;
		}
		if (!JceUtil.equals(iAuditState, t.iAuditState)) {
			return false;
		}
		if (!JceUtil.equals(iType, t.iType)) {
			return false;
		}
		if (!JceUtil.equals(iRelation, t.iRelation)) {
			return false;
		}
		if (!JceUtil.equals(iUploadSrc, t.iUploadSrc)) {
			return false;
		}
		if (!JceUtil.equals(iBarId, t.iBarId)) {
			return false;
		}
		if (!JceUtil.equals(sOldId, t.sOldId)) {
			return false;
		}
		if (!JceUtil.equals(iLock, t.iLock)) {
			return false;
		}
		if (!JceUtil.equals(sShareUrl, t.sShareUrl)) {
			return false;
		}
		if (!JceUtil.equals(sShareTitle, t.sShareTitle)) {
			return false;
		}
		if (!JceUtil.equals(sShareContent, t.sShareContent)) {
			return false;
		}
		if (!JceUtil.equals(iFlag, t.iFlag)) {
			return false;
		}
		if (!JceUtil.equals(sAdPkgName, t.sAdPkgName)) {
			return false;
		}
		if (!JceUtil.equals(sAdAppName, t.sAdAppName)) {
			return false;
		}
		if (!JceUtil.equals(iJumpUrlOperType, t.iJumpUrlOperType)) {
			return false;
		}
		if (!JceUtil.equals(tAd, t.tAd)) {
			return false;
		}
		if (!JceUtil.equals(vAdBackup, t.vAdBackup)) {
			return false;
		}
		if (!JceUtil.equals(tAdLock, t.tAdLock)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		// Combines the per-field hashes of all 29 fields in tag order. Because Arrays.hashCode
		// depends on position, reordering the entries changes every hash.
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(lMomId),
				JceUtil.hashCode(lUid),
				JceUtil.hashCode(sContent),
				JceUtil.hashCode(vItem),
				JceUtil.hashCode(iPostTime),
				JceUtil.hashCode(iState),
				JceUtil.hashCode(iViewNum),
				JceUtil.hashCode(iFavorNum),
				JceUtil.hashCode(iCommentNum),
				JceUtil.hashCode(iShareNum),
				JceUtil.hashCode(iOperate),
				JceUtil.hashCode(tUserInfo),
				JceUtil.hashCode(iAuditState),
				JceUtil.hashCode(iType),
				JceUtil.hashCode(iRelation),
				JceUtil.hashCode(iUploadSrc),
				JceUtil.hashCode(iBarId),
				JceUtil.hashCode(sOldId),
				JceUtil.hashCode(iLock),
				JceUtil.hashCode(sShareUrl),
				JceUtil.hashCode(sShareTitle),
				JceUtil.hashCode(sShareContent),
				JceUtil.hashCode(iFlag),
				JceUtil.hashCode(sAdPkgName),
				JceUtil.hashCode(sAdAppName),
				JceUtil.hashCode(iJumpUrlOperType),
				JceUtil.hashCode(tAd),
				JceUtil.hashCode(vAdBackup),
				JceUtil.hashCode(tAdLock) });
	}

	/**
	 * Tags are read in ascending order, matching the order writeTo uses, and every tag is
	 * optional.
	 */
	public void readFrom(JceInputStream _is) {

		// The current value is passed as the default, so a missing tag leaves lMomId as it was (0
		// on a fresh instance); the other primitive reads below follow the same rule.
		this.lMomId = (long) _is.read(lMomId, 0, false);

		this.lUid = (long) _is.read(lUid, 1, false);

		this.sContent = (String) _is.readString(2, false);

		// The prototype list is built once and shared by all Moment instances; its single
		// ContentItem only names the element type for tag 3.
		if (cache_vItem == null) {

			cache_vItem = new ArrayList<ContentItem>();

			ContentItem item = new ContentItem();

			cache_vItem.add(item);

		}
		this.vItem = (ArrayList) _is.read(cache_vItem, 3, false);

		this.iPostTime = (int) _is.read(iPostTime, 4, false);

		this.iState = (int) _is.read(iState, 5, false);

		this.iViewNum = (int) _is.read(iViewNum, 6, false);

		this.iFavorNum = (int) _is.read(iFavorNum, 7, false);

		this.iCommentNum = (int) _is.read(iCommentNum, 8, false);

		this.iShareNum = (int) _is.read(iShareNum, 9, false);

		this.iOperate = (int) _is.read(iOperate, 10, false);

		// Tag 11 holds a nested MomUserInfo struct, whose own tags 0 to 3 are read inside that
		// nested value and do not clash with this struct's tags.
		if (cache_tUserInfo == null) {

			cache_tUserInfo = new MomUserInfo();

		}
		this.tUserInfo = (MomUserInfo) _is.read(cache_tUserInfo, 11, false);

		this.iAuditState = (int) _is.read(iAuditState, 12, false);

		this.iType = (int) _is.read(iType, 13, false);

		this.iRelation = (int) _is.read(iRelation, 14, false);

		this.iUploadSrc = (int) _is.read(iUploadSrc, 15, false);

		this.iBarId = (int) _is.read(iBarId, 16, false);

		this.sOldId = (String) _is.readString(17, false);

		this.iLock = (int) _is.read(iLock, 18, false);

		this.sShareUrl = (String) _is.readString(19, false);

		this.sShareTitle = (String) _is.readString(20, false);

		this.sShareContent = (String) _is.readString(21, false);

		this.iFlag = (int) _is.read(iFlag, 22, false);

		this.sAdPkgName = (String) _is.readString(23, false);

		this.sAdAppName = (String) _is.readString(24, false);

		this.iJumpUrlOperType = (int) _is.read(iJumpUrlOperType, 25, false);

		// The same lazy-prototype step is repeated for tags 26, 27 and 28, all of which decode
		// Advertisement data.
		if (cache_tAd == null) {

			cache_tAd = new Advertisement();

		}
		this.tAd = (Advertisement) _is.read(cache_tAd, 26, false);

		if (cache_vAdBackup == null) {

			cache_vAdBackup = new ArrayList<Advertisement>();

			Advertisement advertisement = new Advertisement();

			cache_vAdBackup.add(advertisement);

		}
		this.vAdBackup = (ArrayList) _is.read(cache_vAdBackup, 27, false);

		if (cache_tAdLock == null) {

			cache_tAdLock = new Advertisement();

		}
		this.tAdLock = (Advertisement) _is.read(cache_tAdLock, 28, false);
	}

	public void writeTo(JceOutputStream _os) {

		// Longs and ints are written unconditionally, so their tags always appear; only String,
		// list and struct fields are guarded against null.
		_os.write(lMomId, 0);

		_os.write(lUid, 1);

		// A null sContent omits tag 2 entirely, while an empty string is still written.
		if (this.sContent != null) {

			_os.write(sContent, 2);

		}

		if (this.vItem != null) {

			_os.write(vItem, 3);

		}

		_os.write(iPostTime, 4);

		_os.write(iState, 5);

		_os.write(iViewNum, 6);

		_os.write(iFavorNum, 7);

		_os.write(iCommentNum, 8);

		_os.write(iShareNum, 9);

		_os.write(iOperate, 10);

		if (this.tUserInfo != null) {

			_os.write(tUserInfo, 11);

		}

		_os.write(iAuditState, 12);

		_os.write(iType, 13);

		_os.write(iRelation, 14);

		_os.write(iUploadSrc, 15);

		_os.write(iBarId, 16);

		if (this.sOldId != null) {

			_os.write(sOldId, 17);

		}

		_os.write(iLock, 18);

		if (this.sShareUrl != null) {

			_os.write(sShareUrl, 19);

		}

		if (this.sShareTitle != null) {

			_os.write(sShareTitle, 20);

		}

		if (this.sShareContent != null) {

			_os.write(sShareContent, 21);

		}

		_os.write(iFlag, 22);

		if (this.sAdPkgName != null) {

			_os.write(sAdPkgName, 23);

		}

		if (this.sAdAppName != null) {

			_os.write(sAdAppName, 24);

		}

		_os.write(iJumpUrlOperType, 25);

		// For example, with tAd set, vAdBackup null and tAdLock set, the output carries tag 26,
		// skips 27, and then carries 28.
		if (this.tAd != null) {

			_os.write(tAd, 26);

		}

		if (this.vAdBackup != null) {

			_os.write(vAdBackup, 27);

		}

		if (this.tAdLock != null) {

			_os.write(tAdLock, 28);

		}
	}

}
