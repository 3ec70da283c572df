/*
 * Wraps a single UserId under tag 0 of the JCE tagged format. writeTo writes it only when it is
 * non-null, and readFrom decodes it using a shared prototype built on first use. The equals and
 * hashCode methods depend on that one field alone.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RecommFollowUserReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared by all instances, this object is only passed to the stream as the type to decode tag 0
   * into.
   */
  static UserId cache_tId = null;
  public UserId tId = null;
  
  public RecommFollowUserReq() {}
  
  public RecommFollowUserReq(UserId tId)
  {
    this.tId = tId;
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
    return "VZM.RecommFollowUserReq";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(tId, "tId");
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null)
    {
      // Requires an exact class match, so a subclass never equals this type.
      if (RecommFollowUserReq.class != o.getClass()) {
        return false;
      }
      RecommFollowUserReq other = (RecommFollowUserReq)o;
      return JceUtil.equals(tId, other.tId);
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RecommFollowUserReq";
  }
  
  @Override
  public int hashCode()
  {
    // Hashes a one-element array so that the result stays consistent with equals, which compares
    // only tId.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(tId) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    // Tag 0 is optional, so input lacking it does not throw.
    tId = ((UserId)stream.read(cache_tId, 0, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    // When tId is null nothing is written, and the struct goes out with no fields.
    if (tId != null) {
      stream.write(tId, 0);
    }
  }
}
