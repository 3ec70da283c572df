/*
 * Holds a moment together with two lists of Comment4OP entries, and converts them to and from the
 * JCE tagged binary format: tMoment under tag 0, vHotComment under tag 1 and vComment under tag 2.
 * readFrom and writeTo use the same tag numbers, so a struct written by writeTo can be read back
 * by readFrom on another instance. equals, hashCode and display each walk the same three fields in
 * the same order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class MomentDetail4OPRsp extends JceStruct implements Cloneable {

	public MomentDetail4OPRsp() {
		tMoment = null;
		vHotComment = null;
		vComment = null;
	}

	public MomentDetail4OPRsp(Moment tMoment, ArrayList<Comment4OP> vHotComment, ArrayList<Comment4OP> vComment) {
		this.tMoment = tMoment;
		this.vHotComment = vHotComment;
		this.vComment = vComment;
	}

	/**
	 * When super.clone raises CloneNotSupportedException, the exception is swallowed and null is
	 * returned, so callers must check the result.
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
		return "VZM.MomentDetail4OPRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetail4OPRsp";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tMoment, "tMoment");
		_ds.display(vHotComment, "vHotComment");
		_ds.display(vComment, "vComment");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		// Compares exact runtime classes, so an instance of a subclass never equals a
		// MomentDetail4OPRsp, even with the same field values.
		if (MomentDetail4OPRsp.class != o.getClass())
			return false;
		MomentDetail4OPRsp t = (MomentDetail4OPRsp) o;
		return (JceUtil.equals(tMoment, t.tMoment))
				&& (JceUtil.equals(vHotComment, t.vHotComment))
				&& (JceUtil.equals(vComment, t.vComment));
	}

	public int hashCode() {
		int[] b = new int[3];
		b[0] = JceUtil.hashCode(tMoment);
		b[1] = JceUtil.hashCode(vHotComment);
		b[2] = JceUtil.hashCode(vComment);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tMoment == null) {
			cache_tMoment = new Moment();
		}
		tMoment = (Moment) _is.read(cache_tMoment, 0, false);

		// The one-element list is created once and then shared by every instance through the
		// static field; its element is the template the reader uses for list entries.
		if (cache_vHotComment == null) {
			cache_vHotComment = new ArrayList<Comment4OP>();
			cache_vHotComment.add(new Comment4OP());

		}
		vHotComment = (ArrayList<Comment4OP>) _is.read(cache_vHotComment, 1,
				false);

		if (cache_vComment == null) {
			cache_vComment = new ArrayList<Comment4OP>();
			cache_vComment.add(new Comment4OP());

		}
		vComment = (ArrayList<Comment4OP>) _is.read(cache_vComment, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		// Null fields are left out of the output, so the reader sees that tag as absent, which the
		// false flag in readFrom allows.
		if (null != tMoment) {
			_os.write(tMoment, 0);
		}
		if (null != vHotComment) {
			_os.write(vHotComment, 1);
		}
		if (null != vComment) {
			_os.write(vComment, 2);
		}
	}

	static Moment cache_tMoment;
	static ArrayList<Comment4OP> cache_vHotComment;
	static ArrayList<Comment4OP> cache_vComment;

	public Moment tMoment = null;
	public ArrayList<Comment4OP> vHotComment = null; // 热评数组

	public ArrayList<Comment4OP> vComment = null;
}
