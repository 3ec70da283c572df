/*
 * Carries the reply to a pet list request: a message, a list of PetWrap entries and the next start
 * position, on JCE tags 0 to 2. Reference fields are written only when non-null, and readFrom
 * decodes the list against a static one-element template list so the stream knows its element
 * type.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PetListRsp extends JceStruct implements Cloneable {
    /**
     * 托管宠物列表返回结果
     */
    public String sMsg ;
    /**
     * 托管宠物列表
     */
    public ArrayList<PetWrap> vItems;
    /**
     * 下一个起始位置
     */
    public long lNextBeginId;

    /**
     * vItems defaults to null, so a default response writes no tag 1 at all, which is not the same
     * as writing an empty list.
     */
    public PetListRsp() {
        this.sMsg = "";

        this.vItems = null;

        this.lNextBeginId = 0L;
    }
    public PetListRsp(String sMsg, ArrayList<PetWrap> vItems, long lNextBeginId) {
        this.sMsg = sMsg;
        this.vItems = vItems;
        this.lNextBeginId = lNextBeginId;
    }

    public String className() {
        return "VZM.PetListRsp";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PetListRsp";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        if (null != this.vItems) {
            _os.write(this.vItems, 1);
        }
        _os.write(this.lNextBeginId, 2);
    }
    /**
     * Holds a single empty PetWrap only to describe the element type of tag 1; it is built on the
     * first read and then shared across all instances.
     */
    static ArrayList<PetWrap> cache_vItems;
    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        if (null == cache_vItems) {
            cache_vItems = new ArrayList<PetWrap>();
            PetWrap tmp = new PetWrap();
            cache_vItems.add(tmp);
        }
        // The stream returns Object, so the list is cast unchecked to the element type given by
        // the template.
        this.vItems = (ArrayList<PetWrap>) _is.read(cache_vItems, 1, false);
        this.lNextBeginId = (long) _is.read(this.lNextBeginId, 2, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vItems, "vItems");
        _ds.display(this.lNextBeginId, "lNextBeginId");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PetListRsp.class != _o.getClass()) return false;

        PetListRsp t = (PetListRsp) _o;
        // List equality goes through JceUtil.equals, so element order matters as much as content.
        return JceUtil.equals(this.sMsg, t.sMsg)
                && JceUtil.equals(this.vItems, t.vItems)
                && JceUtil.equals(this.lNextBeginId, t.lNextBeginId);
    }


    @Override
    public int hashCode() {
        // With three field hashes a, b and c the result is 961*31 + 961*a + 31*b + c, the fold
        // Arrays.hashCode applies.
        int[] hashCodes = {JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vItems), JceUtil.hashCode(this.lNextBeginId)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow: the clone and the original share one vItems list, so adding to
           // one list shows up in the other.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
