/*
 * Pairs a UserId with one int and serializes them as JCE tags 0 and 1. writeTo always writes the
 * int but skips a null UserId, and readFrom reads both tags as optional. equals and hashCode
 * compare both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SearchRecordReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	public int iType = 0;

	public SearchRecordReq() {
	}

	/**
	 * Returns null when cloning is refused instead of throwing.
	 */
	public Object clone() {
		Object o;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			o = null;
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer display = new JceDisplayer(sb, level);
		display.display(tId, "tId");
		display.display(iType, "iType");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Only the exact class can be equal.
		if (null == o || SearchRecordReq.class != o.getClass())
			return false;
		SearchRecordReq t = (SearchRecordReq)o;
		boolean ret = JceUtil.equals(tId, t.tId) &&
				JceUtil.equals(iType, t.iType);
		return ret;
	}

	public int hashCode() {
		// For two elements, Arrays.hashCode gives 961 + 31 * a + b, where a is the hash of tId and
		// b is the hash of iType.
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),
				JceUtil.hashCode(iType)
		});
	}

	/**
	 * Shared, lazily created UserId template used for the tag 0 read.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// The current iType goes in as the fallback kept when tag 1 is absent.
		this.iType = _is.read(this.iType, 1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// Always written, so a zero iType is still sent explicitly.
		_os.write(this.iType, 1);
	}

	public SearchRecordReq(UserId tId, int iType) {
		this.tId = tId;
		this.iType = iType;
	}

	public String className() {
		return "VZM.SearchRecordReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchRecordReq";
	}

}
