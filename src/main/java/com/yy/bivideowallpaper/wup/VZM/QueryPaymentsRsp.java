/*
 * Holds a reply made of a String and a map from Long to Integer, read from and written to the JCE
 * tagged format under tags 0 and 1. readFrom fills both fields from a stream, and writeTo writes
 * back whichever fields are non-null. The equals, hashCode and display methods cover both fields
 * in the same order. The static map template is shared by all instances and is built only on the
 * first readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class QueryPaymentsRsp
  extends JceStruct
  implements Cloneable
{
  /**
   * Template passed to the stream for tag 1; it is shared across instances and is never assigned
   * to mPurchased directly by this class.
   */
  static Map<Long, Integer> cache_mPurchased = null;
  public Map<Long, Integer> mPurchased = null;
  /**
   * Starts as an empty string rather than null, so writeTo writes tag 0 unless a caller sets it to
   * null.
   */
  public String sMsg = "";
  
  public QueryPaymentsRsp() {}
  
  public QueryPaymentsRsp(String sMsg, Map<Long, Integer> mPurchased)
  {
    this.sMsg = sMsg;
    this.mPurchased = mPurchased;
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
    return "VZM.QueryPaymentsRsp";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(sMsg, "sMsg");
    displayer.display(mPurchased, "mPurchased");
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
      if (QueryPaymentsRsp.class != o.getClass()) {
        return false;
      }
      QueryPaymentsRsp other = (QueryPaymentsRsp)o;
      return (JceUtil.equals(sMsg, other.sMsg)) && (JceUtil.equals(mPurchased, other.mPurchased));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.QueryPaymentsRsp";
  }
  
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(sMsg), JceUtil.hashCode(mPurchased) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    // Passing false to readString leaves tag 0 optional on input.
    sMsg = stream.readString(0, false);
    if (cache_mPurchased == null)
    {
      // The one Long-to-Integer entry only gives the stream the key and value types to decode tag
      // 1 into.
      cache_mPurchased = new HashMap();
      Long zeroKey = Long.valueOf(0L);
      Integer zeroValue = Integer.valueOf(0);
      cache_mPurchased.put(zeroKey, zeroValue);
    }
    mPurchased = ((Map)stream.read(cache_mPurchased, 1, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (sMsg != null) {
      stream.write(sMsg, 0);
    }
    // A null map is omitted, so a reader of this output does not find tag 1.
    if (mPurchased != null) {
      stream.write(mPurchased, 1);
    }
  }
}
