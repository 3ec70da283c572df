/*
 * Identifies the sender of a request: app id, user id, client version, device guid and country,
 * under tags 0 to 4. The tags in readFrom and writeTo must stay the same for each field, since
 * both ends depend on them.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * JCE struct identifying the app, user, client version, device and country of a request.
 */
public class UserId extends JceStruct implements Cloneable {

	public int iAppId = 0;

	public long lUid = 0;

	public String sVersion = "";

	public String sGuid = "";

	public String sCountry = "";

	public String className() {
		return "ZCOMM.UserId";
	}

	public String fullClassName() {
		return "com.dralavo.common.ZCOMM.UserId";
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(iAppId, "iAppId");
		_ds.display(lUid, "lUid");
		_ds.display(sVersion, "sVersion");
		_ds.display(sGuid, "sGuid");
		_ds.display(sCountry, "sCountry");
	}

	public void readFrom(JceInputStream _is) {
		this.iAppId = _is.read(iAppId, 0, false);
		this.lUid = _is.read(lUid, 1, false);
		this.sVersion = _is.read(sVersion, 2, false);
		this.sGuid = _is.read(sGuid, 3, false);
		this.sCountry = _is.read(sCountry, 4, false);
	}

	public void writeTo(JceOutputStream _os) {
		// The two numeric fields are primitives, so they are always written, even at their default
		// of 0; a receiver cannot tell an unset id from 0.
		_os.write(this.iAppId, 0);
		_os.write(this.lUid, 1);
		// String fields are written only when non-null.
		if (null != this.sVersion) {
			_os.write(this.sVersion, 2);
		}
		if (null != this.sGuid) {
			_os.write(this.sGuid, 3);
		}
		if (null != this.sCountry) {
			_os.write(this.sCountry, 4);
		}
	}

	public UserId() {
	}
}
