/*
 * Wraps a single UserId as a JCE struct at tag 0. readFrom decodes it through a static UserId
 * prototype shared by all instances. writeTo writes nothing at all when tId is null, as on a
 * default instance. equals and hashCode rest on tId alone.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class FollowListUnreadNumReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public FollowListUnreadNumReq() {
    }

    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }


    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so subclasses never compare equal.
        if (FollowListUnreadNumReq.class != other.getClass()) {
            return false;
        }
        FollowListUnreadNumReq req = (FollowListUnreadNumReq)other;
        if (!JceUtil.equals(this.tId, req.tId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[1];
        hashes[0] = JceUtil.hashCode(this.tId);
        // A one-slot array keeps the same hashing scheme as the wider structs.
        return Arrays.hashCode(hashes);
    }

    /**
     * Built on the first readFrom and reused as the tag 0 type template.
     */
    static UserId cachedTId;

    public void readFrom(JceInputStream stream) {
        if (cachedTId == null) {
            cachedTId = new UserId();
        }
        this.tId = ((UserId)stream.read(cachedTId, 0, false));
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
    }

    /**
     * Stores the given id unchanged, null included.
     */
    public FollowListUnreadNumReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.FollowListUnreadNumReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.FollowListUnreadNumReq";
    }

}
