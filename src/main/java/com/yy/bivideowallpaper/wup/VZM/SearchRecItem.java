/*
 * Wraps a single keyword string as JCE tag 0. writeTo emits it only when it is not null, and
 * readFrom reads it back as an optional tag. equals, hashCode and display all use that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SearchRecItem extends JceStruct implements Cloneable {
	public String sKeyword = "";

	public SearchRecItem() {
	}

	/**
	 * Null comes back instead of an exception when cloning is refused.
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
		display.display(sKeyword, "sKeyword");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The exact class must match.
		if (null == o || SearchRecItem.class != o.getClass())
			return false;
		SearchRecItem t = (SearchRecItem)o;
		boolean ret = JceUtil.equals(sKeyword, t.sKeyword);
		return ret;
	}

	public int hashCode() {
		// With one element, Arrays.hashCode gives 31 + h, where h is the keyword's hash; for
		// example h = 5 gives 36.
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(sKeyword)
		});
	}

	public void readFrom(JceInputStream _is) {
		// If tag 0 is absent, the read does not fail, because the tag is optional.
		this.sKeyword = _is.readString(0, false);
	}

	public void writeTo(JceOutputStream _os) {
		// An empty keyword is still written; only null is skipped.
		if (null != sKeyword) {
			_os.write(sKeyword, 0);
		}
	}

	public SearchRecItem(String sKeyword) {
		this.sKeyword = sKeyword;
	}

	public String className() {
		return "VZM.SearchRecItem";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.SearchRecItem";
	}

}
