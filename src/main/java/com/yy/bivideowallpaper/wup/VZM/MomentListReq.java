/*
 * Carries the query for a list of moments: a UserId, an int iType, a starting module id lBeginId
 * and a user id lUid, serialized as JCE tags 0 to 3. writeTo always emits tags 1 to 3, and emits
 * tag 0 only for a non-null tId. readFrom reads the same tags in the same order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class MomentListReq extends JceStruct implements Cloneable {

	public MomentListReq() {
		tId = null;
		iType = 0;
		lBeginId = 0;
		lUid = 0;
	}

	public MomentListReq(UserId tId, int iType, long lBeginId, long lUid) {
		this.tId = tId;
		this.iType = iType;
		this.lBeginId = lBeginId;
		this.lUid = lUid;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public String className() {
		return "VZM.MomentListReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentListReq";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iType, "iType");
		_ds.display(lBeginId, "lBeginId");
		_ds.display(lUid, "lUid");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentListReq.class != o.getClass())
			return false;
		MomentListReq t = (MomentListReq) o;
		// All four fields must match, and the ints and longs go through JceUtil.equals just as the
		// UserId does.
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(iType, t.iType))
				&& (JceUtil.equals(lBeginId, t.lBeginId))
				&& (JceUtil.equals(lUid, t.lUid));
	}

	public int hashCode() {
		int[] b = new int[4];
		b[0] = JceUtil.hashCode(tId);
		b[1] = JceUtil.hashCode(iType);
		b[2] = JceUtil.hashCode(lBeginId);
		b[3] = JceUtil.hashCode(lUid);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		// The static UserId template is allocated once, on the first read, and is shared by all
		// instances afterwards.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// When optional tags 1 to 3 are missing, iType, lBeginId and lUid keep their current
		// values, which are 0 on a fresh instance.
		iType = _is.read(iType, 1, false);
		lBeginId = _is.read(lBeginId, 2, false);
		lUid = _is.read(lUid, 3, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(iType, 1);
		_os.write(lBeginId, 2);
		_os.write(lUid, 3);
	}

	static UserId cache_tId;

	public UserId tId = null;
	public int iType = 0;
	public long lBeginId = 0; // 起始的模块id
	public long lUid = 0; // 查看指定用户的动态列表
}
