/*
 * Carries a message string and two lists of SearchRecItem, serialized as JCE tags 0, 1 and 2.
 * readFrom reads the string first and then each list in tag order, each list from its own lazily
 * built one-element template. writeTo skips any field that is null. equals, hashCode and display
 * cover all three fields in the same order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchRecordRsp extends JceStruct implements Cloneable {
	public String sMsg = "";
	/**
	 * Null by default; tag 1 is only written once a list is assigned.
	 */
	public ArrayList<SearchRecItem> vRealTime = null;
	/**
	 * Also null by default and written as tag 2 only when set.
	 */
	public ArrayList<SearchRecItem> vHot = null;

	public SearchRecordRsp() {
	}

	/**
	 * Null results on CloneNotSupportedException, not an exception.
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
		display.display(sMsg, "sMsg");
		display.display(vRealTime, "vRealTime");
		display.display(vHot, "vHot");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class match is required for equality.
		if (null == o || SearchRecordRsp.class != o.getClass())
			return false;
		SearchRecordRsp t = (SearchRecordRsp)o;
		boolean ret = JceUtil.equals(sMsg, t.sMsg) &&
				JceUtil.equals(vRealTime, t.vRealTime) &&
				JceUtil.equals(vHot, t.vHot);
		return ret;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(sMsg),
				JceUtil.hashCode(vRealTime),
				JceUtil.hashCode(vHot)
		});
	}

	/**
	 * Both caches share one element type yet are kept separate; each holds one blank SearchRecItem
	 * that tells the stream what the list's elements are.
	 */
	static ArrayList<SearchRecItem> cache_vRealTime;
	static ArrayList<SearchRecItem> cache_vHot;

	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);
		// Each template is built once, on the first read by any instance, and reused afterwards.
		if (cache_vRealTime == null) {
			cache_vRealTime = new ArrayList<SearchRecItem>();
			SearchRecItem tmp0 = new SearchRecItem();
			cache_vRealTime.add(tmp0);
		}
		// The read is optional, so a missing tag 1 does not fail the read.
		vRealTime = (ArrayList<SearchRecItem>) _is.read(cache_vRealTime, 1, false);
		if (cache_vHot == null) {
			cache_vHot = new ArrayList<SearchRecItem>();
			SearchRecItem tmp0 = new SearchRecItem();
			cache_vHot.add(tmp0);
		}
		vHot = (ArrayList<SearchRecItem>) _is.read(cache_vHot, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != sMsg) {
			_os.write(sMsg, 0);
		}
		// The null checks let one list be sent while the other is omitted.
		if (null != vRealTime) {
			_os.write(vRealTime, 1);
		}
		if (null != vHot) {
			_os.write(vHot, 2);
		}
	}

	public SearchRecordRsp(String sMsg, ArrayList<SearchRecItem> vRealTime, ArrayList<SearchRecItem> vHot) {
		this.sMsg = sMsg;
		this.vRealTime = vRealTime;
		this.vHot = vHot;
	}

	public String className() {
		return "VZM.SearchRecordRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchRecordRsp";
	}

}
