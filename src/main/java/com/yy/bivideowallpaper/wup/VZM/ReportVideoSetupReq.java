/*
 * Holds a UserId, one long and three int values and converts them to and from JCE tagged binary.
 * writeTo writes them under tags 0 to 4 and readFrom reads them back by the same tags, so the
 * numbering must stay identical in both methods and with the remote side. equals, hashCode and
 * display all walk the same five fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportVideoSetupReq extends JceStruct implements Cloneable {
	/**
	 * When null, writeTo omits tag 0, and a reader then sees the field as absent.
	 */
	public UserId tId = null;
	public long lMomId = 0;
	public int iType = 0;
	public int iPosition = 0;
	public int iMenuType = 0;

	public ReportVideoSetupReq() {
	}

	/**
	 * On CloneNotSupportedException this yields null instead of an exception.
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
		display.display(lMomId, "lMomId");
		display.display(iType, "iType");
		display.display(iPosition, "iPosition");
		display.display(iMenuType, "iMenuType");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Only an object of exactly this class can compare equal.
		if (null == o || ReportVideoSetupReq.class != o.getClass())
			return false;
		ReportVideoSetupReq t = (ReportVideoSetupReq)o;
		boolean ret = JceUtil.equals(tId, t.tId) &&
				JceUtil.equals(lMomId, t.lMomId) &&
				JceUtil.equals(iType, t.iType) &&
				JceUtil.equals(iPosition, t.iPosition) &&
				JceUtil.equals(iMenuType, t.iMenuType);
		return ret;
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),
				JceUtil.hashCode(lMomId),
				JceUtil.hashCode(iType),
				JceUtil.hashCode(iPosition),
				JceUtil.hashCode(iMenuType)
		});
	}

	/**
	 * Created lazily on the first readFrom and reused by every later read in any instance; it
	 * serves only as the type template for tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Reads are non-required, so an older or shorter message simply leaves the passed-in
		// current value in place for any tag it lacks.
		this.lMomId = _is.read(this.lMomId, 1, false);
		this.iType = _is.read(this.iType, 2, false);
		this.iPosition = _is.read(this.iPosition, 3, false);
		this.iMenuType = _is.read(this.iMenuType, 4, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// The long and the ints are always emitted, even at their default of zero.
		_os.write(this.lMomId, 1);
		_os.write(this.iType, 2);
		_os.write(this.iPosition, 3);
		_os.write(this.iMenuType, 4);
	}

	public ReportVideoSetupReq(UserId tId, long lMomId, int iType, int iPosition, int iMenuType) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.iType = iType;
		this.iPosition = iPosition;
		this.iMenuType = iMenuType;
	}

	public String className() {
		return "VZM.ReportVideoSetupReq";
	}

	/**
	 * Hard-coded strings that must be kept in line with the package and class name.
	 */
	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.ReportVideoSetupReq";
	}

}
