/*
 * Holds a request of a UserId, an int and a list of Long, and converts it to and from the JCE
 * tagged binary format under tags 0, 1 and 2. writeTo and readFrom must give each field the same
 * tag. The display, equals and hashCode methods walk the same three fields, so a field added to
 * one of them belongs in all. The static cache fields are shared by every instance and are built
 * on the first readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class QueryPaymentsReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Prototype handed to the stream when decoding tag 0; it is created lazily and shared by all
   * instances.
   */
  static UserId cache_tId = null;
  static ArrayList<Long> cache_vGoodsId = null;
  public int iGoodsType = 0;
  public UserId tId = null;
  public ArrayList<Long> vGoodsId = null;
  
  public QueryPaymentsReq() {}
  
  /**
   * Arguments follow tag order 0, 1, 2, which is not the order the fields are declared in.
   */
  public QueryPaymentsReq(UserId tId, int iGoodsType, ArrayList<Long> vGoodsId)
  {
    this.tId = tId;
    this.iGoodsType = iGoodsType;
    this.vGoodsId = vGoodsId;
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
    // A CloneNotSupportedException is swallowed and null comes back instead, so callers of clone
    // must handle null.
    return null;
  }
  
  /**
   * Returns the module-qualified struct name, while fullClassName returns the Java package path.
   */
  public String className()
  {
    return "VZM.QueryPaymentsReq";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(tId, "tId");
    displayer.display(iGoodsType, "iGoodsType");
    displayer.display(vGoodsId, "vGoodsId");
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null)
    {
      // Requires an exact class match, so a subclass instance is never equal to this one even when
      // its fields match.
      if (QueryPaymentsReq.class != o.getClass()) {
        return false;
      }
      QueryPaymentsReq other = (QueryPaymentsReq)o;
      return (JceUtil.equals(tId, other.tId)) && (JceUtil.equals(iGoodsType, other.iGoodsType)) && (JceUtil.equals(vGoodsId, other.vGoodsId));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.QueryPaymentsReq";
  }
  
  @Override
  public int hashCode()
  {
    // Hashes the same three fields that equals compares, in the same order, so equal objects hash
    // alike.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(tId), JceUtil.hashCode(iGoodsType), JceUtil.hashCode(vGoodsId) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    if (cache_tId == null) {
      cache_tId = new UserId();
    }
    // Passing false makes tag 0 optional, so input without it does not throw.
    tId = ((UserId)stream.read(cache_tId, 0, false));
    // If tag 1 is absent, the call returns the value passed in, which is 0 on a new object.
    iGoodsType = stream.read(iGoodsType, 1, false);
    if (cache_vGoodsId == null)
    {
      // The single Long element only tells the stream what type each element of tag 2 decodes to.
      cache_vGoodsId = new ArrayList();
      Long zero = Long.valueOf(0L);
      cache_vGoodsId.add(zero);
    }
    vGoodsId = ((ArrayList)stream.read(cache_vGoodsId, 2, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    // A null object field is left out of the output, while the int at tag 1 is always written.
    if (tId != null) {
      stream.write(tId, 0);
    }
    stream.write(iGoodsType, 1);
    if (vGoodsId != null) {
      stream.write(vGoodsId, 2);
    }
  }
}
