/*
 * Carries a UserId under tag 0 and an int iTabId under tag 1, and moves them through the JCE
 * tagged format, with writeTo and readFrom using matching tags.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class MomentDetailAdReq extends JceStruct implements Cloneable {

	public MomentDetailAdReq() {
		tId = null;
		iTabId = 0;
	}

	public MomentDetailAdReq(UserId tId, int iTabId) {
		this.tId = tId;
		this.iTabId = iTabId;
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
		return "VZM.MomentDetailAdReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetailAdReq";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(iTabId, "iTabId");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentDetailAdReq.class != o.getClass())
			return false;
		MomentDetailAdReq t = (MomentDetailAdReq) o;
		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(iTabId, t.iTabId));
	}

	/**
	 * Arrays.hashCode folds the two parts as 31*(31+b[0])+b[1]; for b = {0, 3} that gives 31*31+3
	 * = 964.
	 */
	public int hashCode() {
		int[] b = new int[2];
		b[0] = JceUtil.hashCode(tId);
		b[1] = JceUtil.hashCode(iTabId);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		// cache_tId is static and is created only on the first read, then reused as the template
		// for every later read by any instance.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		iTabId = _is.read(iTabId, 1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// iTabId is written even when it is 0, while a null tId is skipped entirely.
		_os.write(iTabId, 1);
	}

	static UserId cache_tId;

	public UserId tId = null;
	public int iTabId = 0;

}
