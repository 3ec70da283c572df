/*
 * Pairs a UserId with a keyword string and serializes them as JCE tags 0 and 1. writeTo drops
 * either field when it is null, and readFrom reads both tags as optional, using a static UserId
 * template for tag 0. equals, hashCode and display cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SearchReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	/**
	 * Defaults to an empty string, so a default-built request still writes tag 1.
	 */
	public String sKeyword = "";

	public SearchReq() {
	}

	/**
	 * Yields null instead of throwing if cloning is refused.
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
		display.display(sKeyword, "sKeyword");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Objects of any other class, including subclasses, never compare equal.
		if (null == o || SearchReq.class != o.getClass())
			return false;
		SearchReq t = (SearchReq)o;
		boolean ret = JceUtil.equals(tId, t.tId) &&
				JceUtil.equals(sKeyword, t.sKeyword);
		return ret;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),
				JceUtil.hashCode(sKeyword)
		});
	}

	/**
	 * Built on the first readFrom and reused afterwards as the UserId type template.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Optional read: a missing keyword tag does not fail the read.
		this.sKeyword = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// A null keyword is left out entirely, so the receiver sees tag 1 as missing.
		if (null != sKeyword) {
			_os.write(sKeyword, 1);
		}
	}

	public SearchReq(UserId tId, String sKeyword) {
		this.tId = tId;
		this.sKeyword = sKeyword;
	}

	public String className() {
		return "VZM.SearchReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchReq";
	}

}
