/*
 * Holds a reply of an int at tag 0 and a String at tag 1, and moves it through the JCE tagged
 * format. It has no object or collection field, so it needs no static template and readFrom reads
 * both tags directly. writeTo always writes the int and writes the String only when it is
 * non-null. The equals, hashCode and display methods cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RelationRsp
  extends JceStruct
  implements Cloneable
{
  public int iRelation = 0;
  /**
   * An empty-string default means a new object still writes tag 1.
   */
  public String sMsg = "";
  
  public RelationRsp() {}
  
  public RelationRsp(int iRelation, String sMsg)
  {
    this.iRelation = iRelation;
    this.sMsg = sMsg;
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
    return "VZM.RelationRsp";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(iRelation, "iRelation");
    displayer.display(sMsg, "sMsg");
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
      if (RelationRsp.class != o.getClass()) {
        return false;
      }
      RelationRsp other = (RelationRsp)o;
      return (JceUtil.equals(iRelation, other.iRelation)) && (JceUtil.equals(sMsg, other.sMsg));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RelationRsp";
  }
  
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(iRelation), JceUtil.hashCode(sMsg) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    // Passing the current iRelation means a missing tag 0 leaves that value in place, which is 0
    // on a new object.
    iRelation = stream.read(iRelation, 0, false);
    sMsg = stream.readString(1, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(iRelation, 0);
    // A null message is left out, so a reader of the output sees no tag 1.
    if (sMsg != null) {
      stream.write(sMsg, 1);
    }
  }
}
