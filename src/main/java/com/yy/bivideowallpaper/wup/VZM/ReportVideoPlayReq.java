/*
 * Holds a UserId, one long and four int values and converts them to and from the JCE tagged binary
 * format. writeTo emits each field under a fixed tag from 0 to 5, and readFrom pulls the fields
 * back by the same tags. Those tag numbers must stay matched between the two methods and with
 * whatever peer decodes these bytes. equals and hashCode cover the same six fields, and display
 * prints them for debugging.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportVideoPlayReq extends JceStruct implements Cloneable {
	/**
	 * Optional on the wire: when null, writeTo leaves tag 0 out entirely instead of writing an
	 * empty value.
	 */
	public UserId tId = null;
	public long lMomId = 0;
	public int iDura = 0;
	public int iStartType = 0;
	public int iPosition = 0;
	public int iMenuType = 0;

	public ReportVideoPlayReq() {
	}

	/**
	 * Returns null instead of throwing if super.clone() raises CloneNotSupportedException, so a
	 * caller must null-check the result.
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
		display.display(iDura, "iDura");
		display.display(iStartType, "iStartType");
		display.display(iPosition, "iPosition");
		display.display(iMenuType, "iMenuType");
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The exact class must match, so an instance of a subclass is never equal to a
		// ReportVideoPlayReq.
		if (null == o || ReportVideoPlayReq.class != o.getClass())
			return false;
		ReportVideoPlayReq t = (ReportVideoPlayReq)o;
		boolean ret = JceUtil.equals(tId, t.tId) &&
				JceUtil.equals(lMomId, t.lMomId) &&
				JceUtil.equals(iDura, t.iDura) &&
				JceUtil.equals(iStartType, t.iStartType) &&
				JceUtil.equals(iPosition, t.iPosition) &&
				JceUtil.equals(iMenuType, t.iMenuType);
		return ret;
	}

	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal objects give equal hashes.
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),
				JceUtil.hashCode(lMomId),
				JceUtil.hashCode(iDura),
				JceUtil.hashCode(iStartType),
				JceUtil.hashCode(iPosition),
				JceUtil.hashCode(iMenuType)
		});
	}

	/**
	 * Shared by all instances and built only on the first readFrom; the stream uses it as a
	 * template for the UserId type at tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// Every tag is read with required set to false, so a missing tag does not fail the read;
		// each primitive passes its current value as the fallback.
		this.lMomId = _is.read(this.lMomId, 1, false);
		this.iDura = _is.read(this.iDura, 2, false);
		this.iStartType = _is.read(this.iStartType, 3, false);
		this.iPosition = _is.read(this.iPosition, 4, false);
		this.iMenuType = _is.read(this.iMenuType, 5, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != tId) {
			_os.write(tId, 0);
		}
		// Primitives are written on every call, even when zero; only the nullable tId can be
		// skipped.
		_os.write(this.lMomId, 1);
		_os.write(this.iDura, 2);
		_os.write(this.iStartType, 3);
		_os.write(this.iPosition, 4);
		_os.write(this.iMenuType, 5);
	}

	public ReportVideoPlayReq(UserId tId, long lMomId, int iDura, int iStartType, int iPosition, int iMenuType) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.iDura = iDura;
		this.iStartType = iStartType;
		this.iPosition = iPosition;
		this.iMenuType = iMenuType;
	}

	/**
	 * Both names are string literals, so renaming or moving the class means updating them by hand.
	 */
	public String className() {
		return "VZM.ReportVideoPlayReq";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.ReportVideoPlayReq";
	}

}
