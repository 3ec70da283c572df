/*
 * A request struct that pairs a UserId with a moment id and a comment id, encoded by JCE under
 * tags 0, 1 and 2. writeTo omits tId when it is null but always writes both longs. readFrom
 * decodes the same tags, using a lazily built static UserId prototype for tag 0.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * MomentDetail4OP输入，包含userId, momentId, commentId
 *
 */
public class MomentDetail4OPReq extends JceStruct implements Cloneable {

	/**
	 * Shared by every instance; it is created on the first readFrom and used only to name the type
	 * decoded under tag 0.
	 */
	static UserId cache_tId;

	/**
	 * UserId
	 */
	public UserId tId = null;

	/**
	 * MomentId
	 */
	public long lMomId = 0L;

	/**
	 * 评论ID
	 */
	public long lComId = 0L;

	public MomentDetail4OPReq() {
	}

	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	public MomentDetail4OPReq(UserId tId, long lMomId, long lComId) {

		this.tId = tId;
		this.lMomId = lMomId;
		this.lComId = lComId;
	}

	public String className() {
		return "VZM.MomentDetail4OPReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetail4OPReq";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(lComId, "lComId");
	}

	public boolean equals(Object _o) {
		if (this == _o) {
			return true;
		}
		// An exact class match is required, so a subclass instance never compares equal.
		if (_o == null || MomentDetail4OPReq.class != _o.getClass()) {
			return false;
		}
		MomentDetail4OPReq t = (MomentDetail4OPReq) _o;
		if (!JceUtil.equals(tId, t.tId)) {
			return false;
		}
		if (!JceUtil.equals(lMomId, t.lMomId)) {
			return false;
		}
		if (!JceUtil.equals(lComId, t.lComId)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),
				JceUtil.hashCode(lMomId),
				JceUtil.hashCode(lComId) });
	}

	public void readFrom(JceInputStream _is) {

		if (cache_tId == null) {

			cache_tId = new UserId();

		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);

		// The current lMomId is passed as the default, so a missing tag 1 keeps the existing value
		// (0 on a fresh instance).
		this.lMomId = (long) _is.read(lMomId, 1, false);

		this.lComId = (long) _is.read(lComId, 2, false);
	}

	public void writeTo(JceOutputStream _os) {

		if (this.tId != null) {

			_os.write(tId, 0);

		}

		// Both ids are written even when 0, so a reader always finds tags 1 and 2.
		_os.write(lMomId, 1);

		_os.write(lComId, 2);
	}

}
