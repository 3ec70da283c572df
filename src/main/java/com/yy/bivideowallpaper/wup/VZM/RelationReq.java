/*
 * Holds a request that pairs a UserId at tag 0 with a long at tag 1, and passes it through the JCE
 * tagged format. readFrom decodes tag 0 through a shared prototype and then reads the long.
 * writeTo leaves out a null tId but always writes the long. The equals, hashCode and display
 * methods cover the same two fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RelationReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Prototype shared by all instances and created on the first readFrom, used only as the decode
   * type for tag 0.
   */
  static UserId cache_tId = null;
  public long lUid = 0L;
  public UserId tId = null;
  
  public RelationReq() {}
  
  public RelationReq(UserId tId, long lUid)
  {
    this.tId = tId;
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
    return "VZM.RelationReq";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(tId, "tId");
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
      // Requires an exact class match, so subclasses never compare equal.
      if (RelationReq.class != o.getClass()) {
        return false;
      }
      RelationReq other = (RelationReq)o;
      return (JceUtil.equals(tId, other.tId)) && (JceUtil.equals(lUid, other.lUid));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RelationReq";
  }
  
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(tId), JceUtil.hashCode(lUid) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    tId = ((UserId)stream.read(cache_tId, 0, false));
    // If tag 1 is absent, lUid keeps its current value, which is 0 on a new object.
    lUid = stream.read(lUid, 1, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (tId != null) {
      stream.write(tId, 0);
    }
    // Written even when 0, so tag 1 is always present in the output.
    stream.write(lUid, 1);
  }
}
