/*
 * Request body for temporary storage credentials that carries only the caller's UserId, under tag
 * 0.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * JCE request for temporary (STS) storage credentials, sent as commui.getSTS.
 */
public class STSReq extends JceStruct implements Cloneable {

	public UserId tId = null;

	public String className() {
		return "ZCOMM.STSReq";
	}

	public String fullClassName() {
		return "com.dralavo.common.ZCOMM.STSReq";
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(tId, "tId");
	}

	public void readFrom(JceInputStream _is) {
		// The tag here must match the one writeTo uses; a null tId is left out of the stream
		// entirely.
		this.tId = _is.read(new UserId(), 0, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
	}

	public STSReq() {
	}
}
