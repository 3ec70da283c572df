/*
 * Holds a reply with a UserProfile list at tag 0, a long at tag 1, an int at tag 2 and a String at
 * tag 3, converted to and from the JCE tagged format. The constructor, display, equals, hashCode,
 * readFrom and writeTo all follow this tag order. The list template is static, shared by all
 * instances and built on the first readFrom. The long and the int are always written, while the
 * list and the String are skipped when null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class RelationListRsp
  extends JceStruct
  implements Cloneable
{
  /**
   * Holds one UserProfile so the stream knows what type to decode each element of tag 0 into; it
   * is shared by all instances.
   */
  static ArrayList<UserProfile> cache_vUser = null;
  public int iNum = 0;
  public long lNextBeginId = 0L;
  public String sMsg = "";
  public ArrayList<UserProfile> vUser = null;
  
  public RelationListRsp() {}
  
  /**
   * Parameters follow tag order 0 to 3, so positional callers must match that order.
   */
  public RelationListRsp(ArrayList<UserProfile> vUser, long lNextBeginId, int iNum, String sMsg)
  {
    this.vUser = vUser;
    this.lNextBeginId = lNextBeginId;
    this.iNum = iNum;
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
    return "VZM.RelationListRsp";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(vUser, "vUser");
    displayer.display(lNextBeginId, "lNextBeginId");
    displayer.display(iNum, "iNum");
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
      if (RelationListRsp.class != o.getClass()) {
        // Requires an exact class match, so subclass instances are never equal.
        return false;
      }
      RelationListRsp other = (RelationListRsp)o;
      // All four fields must match, and hashCode below uses the same four in the same order.
      return (JceUtil.equals(vUser, other.vUser)) && (JceUtil.equals(lNextBeginId, other.lNextBeginId)) && (JceUtil.equals(iNum, other.iNum)) && (JceUtil.equals(sMsg, other.sMsg));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RelationListRsp";
  }
  
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(vUser), JceUtil.hashCode(lNextBeginId), JceUtil.hashCode(iNum), JceUtil.hashCode(sMsg) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    if (cache_vUser == null)
    {
      cache_vUser = new ArrayList();
      UserProfile profile = new UserProfile();
      cache_vUser.add(profile);
    }
    // All four tags are read as optional, so partial input does not throw.
    vUser = ((ArrayList)stream.read(cache_vUser, 0, false));
    // A missing tag 1 or 2 leaves the current value in place, which is 0 on a new object.
    lNextBeginId = stream.read(lNextBeginId, 1, false);
    iNum = stream.read(iNum, 2, false);
    sMsg = stream.readString(3, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (vUser != null) {
      stream.write(vUser, 0);
    }
    // Written even when 0, so tags 1 and 2 are always present in the output.
    stream.write(lNextBeginId, 1);
    stream.write(iNum, 2);
    if (sMsg != null) {
      stream.write(sMsg, 3);
    }
  }
}
