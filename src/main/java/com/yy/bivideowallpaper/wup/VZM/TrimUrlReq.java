/*
 * Carries a URL-trim request as a JCE struct: a caller identity (UserId) at tag 0 and the request
 * URL string at tag 1. writeTo and readFrom must agree on these tag numbers, and equals, hashCode
 * and display walk the same two fields in the same order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class TrimUrlReq extends JceStruct implements Cloneable {

    /**
     * Prototype UserId created lazily on the first readFrom and shared by every TrimUrlReq; it is
     * passed to the stream when decoding tag 0.
     */
    static UserId cache_tId;
    public UserId tId = null;
    public String sReqUrl = "";

    public TrimUrlReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    public TrimUrlReq(UserId tId, String sReqUrl) {
        this.tId = tId;
        this.sReqUrl = sReqUrl;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Null fields are left out of the output rather than written, so a null tId or sReqUrl
        // produces no tag at all.
        if (null != this.tId) {
            os.write(this.tId, 0);
        }
        if (null != this.sReqUrl) {
            os.write(this.sReqUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) is.read(cache_tId, 0, false);
        this.sReqUrl = is.readString(1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.tId, "tId");
        ds.display(this.sReqUrl, "sReqUrl");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (TrimUrlReq.class != o.getClass()) {
            return false;
        }
        TrimUrlReq t = (TrimUrlReq) o;
        return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.sReqUrl, t.sReqUrl);
    }

    @Override
    public int hashCode() {
        // Two hashes h0 and h1 give 31*(31+h0)+h1 through Arrays.hashCode; keep the fields here
        // aligned with those compared in equals.
        int[] _hs = new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sReqUrl), };

        return Arrays.hashCode(_hs);
    }

    public String className() {
        return "VZM.TrimUrlReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.TrimUrlReq";
    }

}
