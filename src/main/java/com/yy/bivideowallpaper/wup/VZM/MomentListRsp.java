/*
 * Holds one page of moment list results: a list of MomComment entries, the id where the next batch
 * begins, a moment-detail Advertisement and a list of RepeatAd entries, mapped to JCE tags 0 to 3.
 * readFrom fills each field from its tag using static templates created on first use. writeTo
 * emits the same tags and skips null object fields. equals and hashCode both cover all four
 * fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class MomentListRsp extends JceStruct implements Cloneable {

	public MomentListRsp() {
		vMomCom = null;
		lNextBeginId = 0;
		tMomDetailAd = null;
		vRepeatAd = null;
	}

	public MomentListRsp(ArrayList<MomComment> vMomCom, long lNextBeginId,
			Advertisement tMomDetailAd, ArrayList<RepeatAd> vRepeatAd) {
		this.vMomCom = vMomCom;
		this.lNextBeginId = lNextBeginId;
		this.tMomDetailAd = tMomDetailAd;
		this.vRepeatAd = vRepeatAd;
	}

	/**
	 * Returns null when super.clone throws CloneNotSupportedException.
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
		return "VZM.MomentListRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentListRsp";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vMomCom, "vMomCom");
		_ds.display(lNextBeginId, "lNextBeginId");
		_ds.display(tMomDetailAd, "tMomDetailAd");
		_ds.display(vRepeatAd, "vRepeatAd");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentListRsp.class != o.getClass())
			return false;
		MomentListRsp t = (MomentListRsp) o;
		return (JceUtil.equals(vMomCom, t.vMomCom))
				&& (JceUtil.equals(lNextBeginId, t.lNextBeginId))
				&& (JceUtil.equals(tMomDetailAd, t.tMomDetailAd))
				&& (JceUtil.equals(vRepeatAd, t.vRepeatAd));
	}

	/**
	 * Arrays.hashCode mixes the four parts in order, so swapping two field values generally
	 * changes the result.
	 */
	public int hashCode() {
		int[] b = new int[4];
		b[0] = JceUtil.hashCode(vMomCom);
		b[1] = JceUtil.hashCode(lNextBeginId);
		b[2] = JceUtil.hashCode(tMomDetailAd);
		b[3] = JceUtil.hashCode(vRepeatAd);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		// Each list template holds one element, so the reader has an entry to base list items on.
		// The lists and the Advertisement template are static and are built only once.
		if (cache_vMomCom == null) {
			cache_vMomCom = new ArrayList<MomComment>();
			cache_vMomCom.add(new MomComment());

		}
		vMomCom = (ArrayList<MomComment>) _is.read(cache_vMomCom, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
		if (cache_tMomDetailAd == null) {
			cache_tMomDetailAd = new Advertisement();
		}
		tMomDetailAd = (Advertisement) _is.read(cache_tMomDetailAd, 2, false);

		if (cache_vRepeatAd == null) {
			cache_vRepeatAd = new ArrayList<RepeatAd>();
			cache_vRepeatAd.add(new RepeatAd());

		}
		vRepeatAd = (ArrayList<RepeatAd>) _is.read(cache_vRepeatAd, 3, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != vMomCom) {
			_os.write(vMomCom, 0);
		}
		// lNextBeginId is written even when it is 0, so tag 1 is present in every output, unlike
		// the three object fields.
		_os.write(lNextBeginId, 1);
		if (null != tMomDetailAd) {
			_os.write(tMomDetailAd, 2);
		}
		if (null != vRepeatAd) {
			_os.write(vRepeatAd, 3);
		}
	}

	static ArrayList<MomComment> cache_vMomCom;
	static Advertisement cache_tMomDetailAd;
	static ArrayList<RepeatAd> cache_vRepeatAd;

	public ArrayList<MomComment> vMomCom = null;
	public long lNextBeginId = 0; // 下一批模块的开始id
	public Advertisement tMomDetailAd = null;
	public ArrayList<RepeatAd> vRepeatAd = null;
}
