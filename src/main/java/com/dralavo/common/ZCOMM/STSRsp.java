/*
 * Holds the temporary storage credentials (key id, secret, token) and the upload target (endpoint,
 * bucket, domain, file name) under tags 0 to 6. readFrom and writeTo must use the same tag for
 * each field, and that tag numbering is the wire format shared with the server. Any field that is
 * null is left out of the stream on write.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * JCE answer of commui.getSTS: temporary OSS credentials, the endpoint and bucket to put the file
 * in, the object key to use and the domain the uploaded file is served from.
 */
public class STSRsp extends JceStruct implements Cloneable {

	public String sAccessKeyId = "";

	public String sAccessKeySecret = "";

	public String sSecurityToken = "";

	public String sEndpoint = "";

	public String sBucketName = "";

	public String sDomain = "";

	public String sFilename = "";

	public String className() {
		return "ZCOMM.STSRsp";
	}

	public String fullClassName() {
		return "com.dralavo.common.ZCOMM.STSRsp";
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(sAccessKeyId, "sAccessKeyId");
		_ds.display(sAccessKeySecret, "sAccessKeySecret");
		_ds.display(sSecurityToken, "sSecurityToken");
		_ds.display(sEndpoint, "sEndpoint");
		_ds.display(sBucketName, "sBucketName");
		_ds.display(sDomain, "sDomain");
		_ds.display(sFilename, "sFilename");
	}

	public void readFrom(JceInputStream _is) {
		// Each read passes the field's current value in as its value argument and stores the
		// result back in the field.
		this.sAccessKeyId = _is.read(sAccessKeyId, 0, false);
		this.sAccessKeySecret = _is.read(sAccessKeySecret, 1, false);
		this.sSecurityToken = _is.read(sSecurityToken, 2, false);
		this.sEndpoint = _is.read(sEndpoint, 3, false);
		this.sBucketName = _is.read(sBucketName, 4, false);
		this.sDomain = _is.read(sDomain, 5, false);
		this.sFilename = _is.read(sFilename, 6, false);
	}

	public void writeTo(JceOutputStream _os) {
		// The null checks matter because any field can be set to null after a read; null fields
		// are skipped rather than written.
		if (null != this.sAccessKeyId) {
			_os.write(this.sAccessKeyId, 0);
		}
		if (null != this.sAccessKeySecret) {
			_os.write(this.sAccessKeySecret, 1);
		}
		if (null != this.sSecurityToken) {
			_os.write(this.sSecurityToken, 2);
		}
		if (null != this.sEndpoint) {
			_os.write(this.sEndpoint, 3);
		}
		if (null != this.sBucketName) {
			_os.write(this.sBucketName, 4);
		}
		if (null != this.sDomain) {
			_os.write(this.sDomain, 5);
		}
		if (null != this.sFilename) {
			_os.write(this.sFilename, 6);
		}
	}

	public STSRsp() {
	}
}
