/*
 * Carries an Advertisement and two int values, iStartPosition and iPossitionInterval, and
 * serializes them as JCE tags 0, 1 and 2. readFrom reads the tags in the same order that writeTo
 * emits them.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class MomentDetailAdRsp extends JceStruct implements Cloneable {

	public MomentDetailAdRsp() {
		tAd = null;
		iStartPosition = 0;
		iPossitionInterval = 0;
	}

	public MomentDetailAdRsp(Advertisement tAd, int iStartPosition, int iPossitionInterval) {
		this.tAd = tAd;
		this.iStartPosition = iStartPosition;
		this.iPossitionInterval = iPossitionInterval;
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
		return "VZM.MomentDetailAdRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetailAdRsp";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tAd, "tAd");
		_ds.display(iStartPosition, "iStartPosition");
		_ds.display(iPossitionInterval, "iPossitionInterval");
	}

	/**
	 * Equality needs the same exact class and equal values in all three fields, which are the same
	 * three inputs hashCode combines, so equal objects hash alike.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentDetailAdRsp.class != o.getClass())
			return false;
		MomentDetailAdRsp t = (MomentDetailAdRsp) o;
		return (JceUtil.equals(tAd, t.tAd))
				&& (JceUtil.equals(iStartPosition, t.iStartPosition))
				&& (JceUtil.equals(iPossitionInterval, t.iPossitionInterval));
	}

	public int hashCode() {
		int[] b = new int[3];
		b[0] = JceUtil.hashCode(tAd);
		b[1] = JceUtil.hashCode(iStartPosition);
		b[2] = JceUtil.hashCode(iPossitionInterval);
		return java.util.Arrays.hashCode(b);
	}

	/**
	 * The static Advertisement template is built on first use and then shared by all instances.
	 */
	public void readFrom(JceInputStream _is) {
		if (cache_tAd == null) {
			cache_tAd = new Advertisement();
		}
		tAd = (Advertisement) _is.read(cache_tAd, 0, false);
		// Each int's current value is passed as the fallback, so when tag 1 or 2 is missing from
		// the stream the field keeps what it had, which is 0 on a fresh instance.
		iStartPosition = _is.read(iStartPosition, 1, false);
		iPossitionInterval = _is.read(iPossitionInterval, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tAd) {
			_os.write(tAd, 0);
		}
		_os.write(iStartPosition, 1);
		_os.write(iPossitionInterval, 2);
	}

	static Advertisement cache_tAd;

	public Advertisement tAd = null;
	public int iStartPosition = 0;
	public int iPossitionInterval = 0;
}
