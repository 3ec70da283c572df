/*
 * Holds a request of a UserId and three numbers and moves it through the JCE tagged format, with
 * tId at tag 0, iType at 1, lBeginId at 2 and lUid at 3. The fields are declared in a different
 * order from the tags, but the constructor, display, equals, hashCode, readFrom and writeTo all
 * follow tag order. Only tId can be left out of the output, because the three primitives are
 * always written.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RelationListReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared prototype for decoding tag 0; it is built lazily in readFrom.
   */
  static UserId cache_tId = null;
  public long lBeginId = 0L;
  public long lUid = 0L;
  public int iType = 0;
  public UserId tId = null;
  
  public RelationListReq() {}
  
  /**
   * Parameters follow tag order 0 to 3, not the order the fields are declared in.
   */
  public RelationListReq(UserId tId, int iType, long lBeginId, long lUid)
  {
    this.tId = tId;
    this.iType = iType;
    this.lBeginId = lBeginId;
    this.lUid = lUid;
  }
  
  @Override
  public Object clone()
  {
    try
    {
      Object cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException e) {}
    return null;
  }
  
  public String className()
  {
    return "VZM.RelationListReq";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(tId, "tId");
    displayer.display(iType, "iType");
    displayer.display(lBeginId, "lBeginId");
    displayer.display(lUid, "lUid");
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null)
    {
      // Requires an exact class match, so a subclass never compares equal.
      if (RelationListReq.class != o.getClass()) {
        return false;
      }
      RelationListReq other = (RelationListReq)o;
      return (JceUtil.equals(tId, other.tId)) && (JceUtil.equals(iType, other.iType)) && (JceUtil.equals(lBeginId, other.lBeginId)) && (JceUtil.equals(lUid, other.lUid));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RelationListReq";
  }
  
  @Override
  public int hashCode()
  {
    // Uses the same four fields as equals, in the same order, so equal requests share a hash.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(tId), JceUtil.hashCode(iType), JceUtil.hashCode(lBeginId), JceUtil.hashCode(lUid) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    tId = ((UserId)stream.read(cache_tId, 0, false));
    // Each primitive read passes in the field's current value, which comes back unchanged when its
    // tag is missing, so a fresh object yields 0.
    iType = stream.read(iType, 1, false);
    lBeginId = stream.read(lBeginId, 2, false);
    lUid = stream.read(lUid, 3, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (tId != null) {
      stream.write(tId, 0);
    }
    // Primitives are written unconditionally, so a reader always finds tags 1 to 3 even when they
    // hold 0.
    stream.write(iType, 1);
    stream.write(lBeginId, 2);
    stream.write(lUid, 3);
  }
}
