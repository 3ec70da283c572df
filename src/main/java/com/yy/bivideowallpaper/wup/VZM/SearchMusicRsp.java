/*
 * Carries a message string and a list of Music items, serialized as JCE tags 0 and 1. readFrom
 * decodes the list by handing the stream a static one-element template list, and writeTo skips any
 * null field. equals and hashCode compare both fields, and display prints them.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchMusicRsp extends JceStruct implements Cloneable {
	public String sMsg = "";
	/**
	 * Null by default, so a freshly built response writes no tag 1 until a list is assigned.
	 */
	public ArrayList<Music> vMusic = null;

	public SearchMusicRsp() {
	}

	/**
	 * Returns null instead of throwing if cloning is refused.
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
		display.display(vMusic, "vMusic");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class check: subclass instances are never equal to this type.
		if (null == o || SearchMusicRsp.class != o.getClass())
			return false;
		SearchMusicRsp t = (SearchMusicRsp)o;
		boolean ret = JceUtil.equals(sMsg, t.sMsg) &&
				JceUtil.equals(vMusic, t.vMusic);
		return ret;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(sMsg),
				JceUtil.hashCode(vMusic)
		});
	}

	/**
	 * Holds one blank Music so the stream knows each element's type, which Java's erased generics
	 * cannot supply.
	 */
	static ArrayList<Music> cache_vMusic;

	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);
		// The template is built only once, on the first read by any instance; the single element
		// only describes the type and is not decoded data.
		if (cache_vMusic == null) {
			cache_vMusic = new ArrayList<Music>();
			Music tmp0 = new Music();
			cache_vMusic.add(tmp0);
		}
		// Unchecked cast: it relies on the stream returning a list built from the Music template.
		vMusic = (ArrayList<Music>) _is.read(cache_vMusic, 1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != sMsg) {
			_os.write(sMsg, 0);
		}
		if (null != vMusic) {
			_os.write(vMusic, 1);
		}
	}

	public SearchMusicRsp(String sMsg, ArrayList<Music> vMusic) {
		this.sMsg = sMsg;
		this.vMusic = vMusic;
	}

	public String className() {
		return "VZM.SearchMusicRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchMusicRsp";
	}

}
