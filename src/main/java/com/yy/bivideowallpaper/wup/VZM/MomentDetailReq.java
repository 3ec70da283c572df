/*
 * Carries a UserId, a moment id lMomId and a comment start position lBeginId, written and read as
 * JCE tags 0, 1 and 2. The two longs are always written, and the UserId only when it is not null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class MomentDetailReq extends JceStruct implements Cloneable {

	public MomentDetailReq() {
		tId = null;
		lMomId = 0;
		lBeginId = 0;
	}

	public MomentDetailReq(UserId tId, long lMomId, long lBeginId) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.lBeginId = lBeginId;
	}

	/**
	 * Returns null if super.clone throws CloneNotSupportedException, because the exception is
	 * swallowed.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public String className() {
		return "VZM.MomentDetailReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetailReq";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(lBeginId, "lBeginId");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentDetailReq.class != o.getClass())
			return false;
		MomentDetailReq t = (MomentDetailReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(lMomId, t.lMomId))
				&& (JceUtil.equals(lBeginId, t.lBeginId));
	}

	public int hashCode() {
		int[] b = new int[3];
		b[0] = JceUtil.hashCode(tId);
		// JceUtil.hashCode reduces each long to an int, so all three parts fit the int array
		// passed to Arrays.hashCode.
		b[1] = JceUtil.hashCode(lMomId);
		b[2] = JceUtil.hashCode(lBeginId);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// Reading tId before the two longs mirrors the tag 0, 1, 2 order that writeTo emits.
		tId = (UserId) _is.read(cache_tId, 0, false);
		lMomId = _is.read(lMomId, 1, false);
		lBeginId = _is.read(lBeginId, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		_os.write(lMomId, 1);
		_os.write(lBeginId, 2);
	}

	static UserId cache_tId;

	public UserId tId = null;
	public long lMomId = 0; // 动态id
	public long lBeginId = 0; // 评论起始位置
}
