/*
 * Wraps a single list of MomComment as JCE tag 0. readFrom decodes it through a static one-element
 * template list, and writeTo writes it only when it is not null. equals, hashCode and display use
 * that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchRsp extends JceStruct implements Cloneable {
	/**
	 * Null until assigned; in that state writeTo emits nothing at all.
	 */
	public ArrayList<MomComment> vMomCom = null;

	public SearchRsp() {
	}

	/**
	 * Returns null rather than throwing when cloning is refused.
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
		display.display(vMomCom, "vMomCom");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Equality requires the exact same class.
		if (null == o || SearchRsp.class != o.getClass())
			return false;
		SearchRsp t = (SearchRsp)o;
		boolean ret = JceUtil.equals(vMomCom, t.vMomCom);
		return ret;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(vMomCom)
		});
	}

	/**
	 * Holds one blank MomComment so the stream can tell what type each list element is.
	 */
	static ArrayList<MomComment> cache_vMomCom;

	public void readFrom(JceInputStream _is) {
		// The template is built once, on the first read by any instance; its element is a type
		// marker, not data.
		if (cache_vMomCom == null) {
			cache_vMomCom = new ArrayList<MomComment>();
			MomComment tmp0 = new MomComment();
			cache_vMomCom.add(tmp0);
		}
		// Tag 0 is optional, so a missing tag does not fail the read.
		vMomCom = (ArrayList<MomComment>) _is.read(cache_vMomCom, 0, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != vMomCom) {
			_os.write(vMomCom, 0);
		}
	}

	public SearchRsp(ArrayList<MomComment> vMomCom) {
		this.vMomCom = vMomCom;
	}

	public String className() {
		return "VZM.SearchRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchRsp";
	}

}
