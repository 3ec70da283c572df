/*
 * Holds a moment, its hot and regular comment lists, the start position for the next batch of
 * comments and a message, mapped to JCE tags 0 through 4. writeTo and readFrom use those tags in
 * the same order, and equals, hashCode and display each cover all five fields. Unlike
 * MomentDetail4OPRsp, the lists hold Comment entries, and the struct adds the paging and message
 * fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public class MomentDetailRsp extends JceStruct implements Cloneable {

	public MomentDetailRsp() {
		tMoment = null;
		vHotComment = null;
		vComment = null;
		lNextBeginId = 0;
		// The no-argument constructor sets sMsg to an empty string, but the five-argument
		// constructor stores whatever is passed, including null.
		sMsg = "";
	}

	public MomentDetailRsp(Moment tMoment, ArrayList<Comment> vHotComment,
			ArrayList<Comment> vComment, long lNextBeginId, String sMsg) {
		this.tMoment = tMoment;
		this.vHotComment = vHotComment;
		this.vComment = vComment;
		this.lNextBeginId = lNextBeginId;
		this.sMsg = sMsg;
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
		return "VZM.MomentDetailRsp";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tMoment, "tMoment");
		_ds.display(vHotComment, "vHotComment");
		_ds.display(vComment, "vComment");
		_ds.display(lNextBeginId, "lNextBeginId");
		_ds.display(sMsg, "sMsg");
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o)
			return false;
		if (MomentDetailRsp.class != o.getClass())
			return false;
		MomentDetailRsp t = (MomentDetailRsp) o;
		return (JceUtil.equals(tMoment, t.tMoment))
				&& (JceUtil.equals(vHotComment, t.vHotComment))
				&& (JceUtil.equals(vComment, t.vComment))
				&& (JceUtil.equals(lNextBeginId, t.lNextBeginId))
				&& (JceUtil.equals(sMsg, t.sMsg));
	}

	public int hashCode() {
		// There are five slots, one per field, in the same order that equals compares them.
		int[] b = new int[5];
		b[0] = JceUtil.hashCode(tMoment);
		b[1] = JceUtil.hashCode(vHotComment);
		b[2] = JceUtil.hashCode(vComment);
		b[3] = JceUtil.hashCode(lNextBeginId);
		b[4] = JceUtil.hashCode(sMsg);
		return java.util.Arrays.hashCode(b);
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tMoment == null) {
			cache_tMoment = new Moment();
		}
		tMoment = (Moment) _is.read(cache_tMoment, 0, false);

		// Both list templates are static, are built on the first read and each hold one Comment,
		// which gives the reader the type to build for list entries.
		if (cache_vHotComment == null) {
			cache_vHotComment = new ArrayList<Comment>();
			cache_vHotComment.add(new Comment());

		}
		vHotComment = (ArrayList<Comment>) _is.read(cache_vHotComment, 1, false);

		if (cache_vComment == null) {
			cache_vComment = new ArrayList<Comment>();
			cache_vComment.add(new Comment());

		}
		vComment = (ArrayList<Comment>) _is.read(cache_vComment, 2, false);
		lNextBeginId = _is.read(lNextBeginId, 3, false);
		// Unlike lNextBeginId on the line above, which keeps its current value when tag 3 is
		// missing, sMsg gets no fallback argument.
		sMsg = _is.readString(4, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tMoment) {
			_os.write(tMoment, 0);
		}
		if (null != vHotComment) {
			_os.write(vHotComment, 1);
		}
		if (null != vComment) {
			_os.write(vComment, 2);
		}
		_os.write(lNextBeginId, 3);
		// A null sMsg is skipped, so tag 4 is absent from the output, while lNextBeginId is
		// written even when it is 0.
		if (null != sMsg) {
			_os.write(sMsg, 4);
		}
	}

	static Moment cache_tMoment;
	static ArrayList<Comment> cache_vHotComment;
	static ArrayList<Comment> cache_vComment;

	public Moment tMoment = null;
	public ArrayList<Comment> vHotComment = null; // 热评数组

	public ArrayList<Comment> vComment = null;
	public long lNextBeginId = 0; // 下一批评论起始位置
	public String sMsg = ""; // 提示信息
}
