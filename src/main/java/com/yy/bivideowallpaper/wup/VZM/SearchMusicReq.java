/*
 * Pairs a UserId with a keyword string and serializes them as JCE tags 0 and 1. writeTo skips
 * either field when it is null, and readFrom reads both tags as optional. equals and hashCode
 * compare both fields, and display prints them.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SearchMusicReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	/**
	 * Starts as an empty string, so a default-built request still writes tag 1; only an explicit
	 * null drops it.
	 */
	public String sKeyword = "";

	public SearchMusicReq() {
	}

	/**
	 * Returns null instead of throwing when cloning is refused.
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
		// Requires the exact class, so subclass instances never compare equal.
		if (null == o || SearchMusicReq.class != o.getClass())
			return false;
		SearchMusicReq t = (SearchMusicReq)o;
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
	 * Built once, on the first readFrom of any instance, and passed to the stream as the UserId
	 * template.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Read as optional, so a missing tag does not fail the read.
		this.sKeyword = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// Null keywords are not written at all, so a receiver cannot tell null from a missing tag.
		if (null != sKeyword) {
			_os.write(sKeyword, 1);
		}
	}

	public SearchMusicReq(UserId tId, String sKeyword) {
		this.tId = tId;
		this.sKeyword = sKeyword;
	}

	public String className() {
		return "VZM.SearchMusicReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchMusicReq";
	}

}
