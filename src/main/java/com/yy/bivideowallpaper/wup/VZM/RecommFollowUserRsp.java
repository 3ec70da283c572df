/*
 * Carries a reply made of a String at tag 0 and a list of UserProfile at tag 1, and moves both
 * through the JCE tagged format. readFrom decodes the list through a shared one-element template,
 * and writeTo writes each field only when it is non-null. The equals and hashCode methods compare
 * and hash both fields in the same order, and display prints them in tag order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class RecommFollowUserRsp
  extends JceStruct
  implements Cloneable
{
  /**
   * Template list shared by every instance, holding one UserProfile so the stream knows the type
   * of each decoded element.
   */
  static ArrayList<UserProfile> cache_vUser = null;
  public String sMsg = "";
  public ArrayList<UserProfile> vUser = null;
  
  public RecommFollowUserRsp() {}
  
  public RecommFollowUserRsp(String sMsg, ArrayList<UserProfile> vUser)
  {
    this.sMsg = sMsg;
    this.vUser = vUser;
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
    return "VZM.RecommFollowUserRsp";
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(sMsg, "sMsg");
    displayer.display(vUser, "vUser");
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null)
    {
      if (RecommFollowUserRsp.class != o.getClass()) {
        // Requires an exact class match, so subclass instances are never equal.
        return false;
      }
      RecommFollowUserRsp other = (RecommFollowUserRsp)o;
      return (JceUtil.equals(sMsg, other.sMsg)) && (JceUtil.equals(vUser, other.vUser));
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.yy.bivideowallpaper.wup.VZM.RecommFollowUserRsp";
  }
  
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(sMsg), JceUtil.hashCode(vUser) });
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    sMsg = stream.readString(0, false);
    if (cache_vUser == null)
    {
      // This block runs once, on the first readFrom of any instance, and later decodes reuse the
      // same template.
      cache_vUser = new ArrayList();
      UserProfile profile = new UserProfile();
      cache_vUser.add(profile);
    }
    // Tag 1 is optional, so a stream without it does not throw.
    vUser = ((ArrayList)stream.read(cache_vUser, 1, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    // Either field may be null, and a null field is left out of the output rather than written
    // empty.
    if (sMsg != null) {
      stream.write(sMsg, 0);
    }
    if (vUser != null) {
      stream.write(vUser, 1);
    }
  }
}
