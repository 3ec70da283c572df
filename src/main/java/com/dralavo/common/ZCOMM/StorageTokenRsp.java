/*
 * A JCE struct of six strings and one int, iExpiration. readFrom and writeTo map the fields to
 * tags 0 to 6 in declaration order, so any peer that reads or writes this struct must use the same
 * numbering. equals, hashCode and display all walk the same seven fields in that order.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public class StorageTokenRsp extends JceStruct implements Cloneable{

	public String sMsg = "";

	public String sAccessToken = "";

	public String sTokenType = "";

	public int iExpiration = 0;

	public String sDomain = "";

	public String sFilename = "";

	public String sCacheControl = "";

	/**
	 * Delegates to super.clone for a field-by-field copy; returns null if
	 * CloneNotSupportedException is thrown.
	 */
	public Object clone()
	{
		try{
			return super.clone();
		}
		catch(CloneNotSupportedException e){
		}
		return null;
	}

	public String className()
	{
		return "ZCOMM.StorageTokenRsp";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.StorageTokenRsp";
	}

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(sMsg, "sMsg");
		_ds.display(sAccessToken, "sAccessToken");
		_ds.display(sTokenType, "sTokenType");
		_ds.display(iExpiration, "iExpiration");
		_ds.display(sDomain, "sDomain");
		_ds.display(sFilename, "sFilename");
		_ds.display(sCacheControl, "sCacheControl");

	}

	/**
	 * Equal only to another object of exactly this class whose seven fields all match by
	 * JceUtil.equals; a subclass instance is never equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (null == obj)
			return false;

		if (StorageTokenRsp.class != obj.getClass())
			return false;

		StorageTokenRsp t = (StorageTokenRsp) obj;
		return (
			JceUtil.equals(sMsg, t.sMsg) &&
			JceUtil.equals(sAccessToken, t.sAccessToken) &&
			JceUtil.equals(sTokenType, t.sTokenType) &&
			JceUtil.equals(iExpiration, t.iExpiration) &&
			JceUtil.equals(sDomain, t.sDomain) &&
			JceUtil.equals(sFilename, t.sFilename) &&
			JceUtil.equals(sCacheControl, t.sCacheControl)
		);

	}

	/**
	 * Combines the same fields as equals, starting from 1 with the usual 31 multiplier, so equal
	 * objects give equal hashes.
	 */
	public int hashCode()
	{
		int result = 1;
		result = 31 * result + JceUtil.hashCode(sMsg);
		result = 31 * result + JceUtil.hashCode(sAccessToken);
		result = 31 * result + JceUtil.hashCode(sTokenType);
		result = 31 * result + JceUtil.hashCode(iExpiration);
		result = 31 * result + JceUtil.hashCode(sDomain);
		result = 31 * result + JceUtil.hashCode(sFilename);
		result = 31 * result + JceUtil.hashCode(sCacheControl);
		return result;
	}

	/**
	 * Each field is read as optional (false), using the same tag numbers that writeTo uses.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.sMsg = _is.readString(0, false);
		this.sAccessToken = _is.readString(1, false);
		this.sTokenType = _is.readString(2, false);
		this.iExpiration = _is.read(iExpiration, 3, false);
		this.sDomain = _is.readString(4, false);
		this.sFilename = _is.readString(5, false);
		this.sCacheControl = _is.readString(6, false);

	}

	public void writeTo(JceOutputStream _os)
	{
		// Null strings are skipped, so their tags never appear in the output; the int at tag 3 is
		// always written.
		if (null != this.sMsg) {
			_os.write(this.sMsg, 0);
		}
		if (null != this.sAccessToken) {
			_os.write(this.sAccessToken, 1);
		}
		if (null != this.sTokenType) {
			_os.write(this.sTokenType, 2);
		}
		_os.write(this.iExpiration, 3);
		if (null != this.sDomain) {
			_os.write(this.sDomain, 4);
		}
		if (null != this.sFilename) {
			_os.write(this.sFilename, 5);
		}
		if (null != this.sCacheControl) {
			_os.write(this.sCacheControl, 6);
		}

	}

	/**
	 * Stores each argument as given; a null string passed here is later left out by writeTo.
	 */
	public StorageTokenRsp (String sMsg, String sAccessToken, String sTokenType, int iExpiration, String sDomain, String sFilename, String sCacheControl) {
		this.sMsg = sMsg;
		this.sAccessToken = sAccessToken;
		this.sTokenType = sTokenType;
		this.iExpiration = iExpiration;
		this.sDomain = sDomain;
		this.sFilename = sFilename;
		this.sCacheControl = sCacheControl;
	}

	/**
	 * Leaves every field at its default: empty strings and zero expiration.
	 */
	public StorageTokenRsp () {

	}
}
