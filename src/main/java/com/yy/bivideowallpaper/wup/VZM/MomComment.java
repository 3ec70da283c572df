/*
 * Bundles a Moment, a list of Comment objects and a GoodsWrap into one JCE struct that is encoded
 * by tag number. writeTo emits each non-null field under tags 0, 1 and 2, and readFrom decodes the
 * same tags, so both methods must keep the same tag for each field. To tell the stream which types
 * to build, readFrom passes static prototype objects that it creates lazily on first use. equals,
 * hashCode and display cover exactly these three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Moment及其热门评论
 *
 */
public class MomComment extends JceStruct implements Cloneable {

	/**
	 * Prototype shared by every instance, created on the first readFrom and used only to name the
	 * struct type decoded under tag 0.
	 */
	static Moment cache_tMoment;

	/**
	 * Once built, it holds a single Comment so the stream knows the element type of the list under
	 * tag 1.
	 */
	static ArrayList<Comment> cache_vHotComment;

	static GoodsWrap cache_tGoodsWrap;

	/**
	 * Moment
	 */
	public Moment tMoment = null;

	/**
	 * 热门评论
	 */
	public ArrayList<Comment> vHotComment = null;

	/**
	 * 商品
	 */
	public GoodsWrap tGoodsWrap = null;

	public MomComment() {
	}

	/**
	 * If super.clone throws CloneNotSupportedException, the exception is caught and the method
	 * returns null.
	 */
	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	public MomComment(Moment tMoment, ArrayList<Comment> vHotComment, GoodsWrap tGoodsWrap) {

		this.tMoment = tMoment;
		this.vHotComment = vHotComment;
		this.tGoodsWrap = tGoodsWrap;
	}

	public String className() {
		return "VZM.MomComment";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomComment";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(tMoment, "tMoment");
		_ds.display(vHotComment, "vHotComment");
		_ds.display(tGoodsWrap, "tGoodsWrap");
	}

	public boolean equals(Object _o) {
		if (this == _o) {
			return true;
		}
		// Requires exactly the same class, so an instance of a subclass never compares equal.
		if (_o == null || MomComment.class != _o.getClass()) {
			return false;
		}
		MomComment t = (MomComment) _o;
		if (!JceUtil.equals(tMoment, t.tMoment)) {
			return false;
		}
		if (!JceUtil.equals(vHotComment, t.vHotComment)) {
			return false;
		}
		if (!JceUtil.equals(tGoodsWrap, t.tGoodsWrap)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tMoment),
				JceUtil.hashCode(vHotComment),
				JceUtil.hashCode(tGoodsWrap) });
	}

	public void readFrom(JceInputStream _is) {

		if (cache_tMoment == null) {

			cache_tMoment = new Moment();

		}
		// The false flag makes tag 0 optional, so a stream that lacks it does not throw.
		this.tMoment = (Moment) _is.read(cache_tMoment, 0, false);

		if (cache_vHotComment == null) {

			cache_vHotComment = new ArrayList<Comment>();

			Comment comment = new Comment();

			cache_vHotComment.add(comment);

		}
		this.vHotComment = (ArrayList) _is.read(cache_vHotComment, 1, false);

		if (cache_tGoodsWrap == null) {

			cache_tGoodsWrap = new GoodsWrap();

		}
		this.tGoodsWrap = (GoodsWrap) _is.read(cache_tGoodsWrap, 2, false);
	}

	public void writeTo(JceOutputStream _os) {

		// A null field is skipped, which leaves its tag absent from the output instead of writing
		// a placeholder.
		if (this.tMoment != null) {

			_os.write(tMoment, 0);

		}

		if (this.vHotComment != null) {

			_os.write(vHotComment, 1);

		}

		if (this.tGoodsWrap != null) {

			_os.write(tGoodsWrap, 2);

		}
	}

}
