/*
 * Carries a nickname, an icon address, a title number and a UserProfile as a JCE struct under tags
 * 0 to 3. readFrom and writeTo map each field to the same tag. On write, the two strings and the
 * profile are skipped when null, while the int is always written. equals, hashCode and display use
 * all four fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 用户信息
 *
 */
public class MomUserInfo extends JceStruct implements Cloneable {

	/**
	 * Shared prototype, built lazily on the first readFrom, that tells the stream to decode tag 3
	 * as a UserProfile.
	 */
	static UserProfile cache_tProfile;

	/**
	 * 用户昵称
	 */
	public String sNickname = "";

	/**
	 * 用户头像
	 */
	public String sIconUrl = "";

	/**
	 * 用户等级
	 */
	public int iUserTitle = 0;

	/**
	 * userprofile
	 */
	public UserProfile tProfile = null;

	public MomUserInfo() {
	}

	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	public MomUserInfo(String sNickname, String sIconUrl, int iUserTitle, UserProfile tProfile) {

		this.sNickname = sNickname;
		this.sIconUrl = sIconUrl;
		this.iUserTitle = iUserTitle;
		this.tProfile = tProfile;
	}

	public String className() {
		return "VZM.MomUserInfo";
	}

	public String fullClassName() {
		return "com.yy.bivideowallpaper.wup.VZM.MomUserInfo";
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);

		_ds.display(sNickname, "sNickname");
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(iUserTitle, "iUserTitle");
		_ds.display(tProfile, "tProfile");
	}

	public boolean equals(Object _o) {
		if (this == _o) {
			return true;
		}
		// Exact class match is required, so a subclass instance is never equal to a MomUserInfo.
		if (_o == null || MomUserInfo.class != _o.getClass()) {
			return false;
		}
		MomUserInfo t = (MomUserInfo) _o;
		if (!JceUtil.equals(sNickname, t.sNickname)) {
			return false;
		}
		if (!JceUtil.equals(sIconUrl, t.sIconUrl)) {
			return false;
		}
		if (!JceUtil.equals(iUserTitle, t.iUserTitle)) {
			return false;
		}
		if (!JceUtil.equals(tProfile, t.tProfile)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects give equal hash
		// codes.
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(sNickname),
				JceUtil.hashCode(sIconUrl),
				JceUtil.hashCode(iUserTitle),
				JceUtil.hashCode(tProfile) });
	}

	public void readFrom(JceInputStream _is) {

		this.sNickname = (String) _is.readString(0, false);

		this.sIconUrl = (String) _is.readString(1, false);

		// The current iUserTitle is passed as the default, so a stream without tag 2 leaves it
		// unchanged (0 on a fresh instance).
		this.iUserTitle = (int) _is.read(iUserTitle, 2, false);

		if (cache_tProfile == null) {

			cache_tProfile = new UserProfile();

		}
		this.tProfile = (UserProfile) _is.read(cache_tProfile, 3, false);
	}

	public void writeTo(JceOutputStream _os) {

		if (this.sNickname != null) {

			_os.write(sNickname, 0);

		}

		if (this.sIconUrl != null) {

			_os.write(sIconUrl, 1);

		}

		// Written unconditionally because an int cannot be null, so a title of 0 still appears
		// under tag 2.
		_os.write(iUserTitle, 2);

		if (this.tProfile != null) {

			_os.write(tProfile, 3);

		}
	}

}
