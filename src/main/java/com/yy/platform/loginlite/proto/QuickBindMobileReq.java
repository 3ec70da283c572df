/*
 * Holds an immutable request made of eight UTF-8 string fields, an unsigned 64-bit uid and a
 * string-to-string map named ext, and converts it to and from the protobuf wire format. Incoming
 * bytes pass through the static parseFrom methods to PARSER, which runs the stream constructor tag
 * by tag. Outgoing bytes come from writeTo, whose length getSerializedSize predicts and caches.
 * New values are assembled in the nested Builder. Its buildPartial copies the builder's fields
 * into a fresh message and freezes the map, so later builder edits do not reach a built message.
 * Each string field stores either a String or a ByteString and caches the other form on first
 * access.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.MapEntry;

import java.util.Map;

/**
 * Protobuf type {@code QuickBindMobileReq}
 */
public  final class QuickBindMobileReq extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:QuickBindMobileReq)
    QuickBindMobileReqOrBuilder {
/**
 * Fixed at zero, so Java serialization does not derive a version number from the class shape.
 */
private static final long serialVersionUID = 0L;
  // Use QuickBindMobileReq.newBuilder() to construct.
  private QuickBindMobileReq(GeneratedMessageV3.Builder<?> builder) {
    // Used by Builder.buildPartial, which assigns every field right after this call; no field
    // value is copied here.
    super(builder);
  }
  /**
   * Sets every field to its proto3 default: empty strings and uid 0. ext_ stays null, and
   * internalGetExt reads null as an empty map. DEFAULT_INSTANCE is built with this constructor,
   * and the stream constructor calls it first.
   */
  private QuickBindMobileReq() {
    context_ = "";
    appid_ = "";
    uid_ = 0L;
    otp_ = "";
    channel_ = "";
    token_ = "";
    thirdAppid_ = "";
    userip_ = "";
    region_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Returns the shared empty set for every instance. The stream constructor skips unknown tags
    // and the Builder ignores unknown-field calls, so unknown fields are not carried through a
    // parse and re-serialize round trip.
    return UnknownFieldSet.getDefaultInstance();
  }
  private QuickBindMobileReq(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults, so any field absent from the input keeps its empty or zero value.
    this();
    // Records which lazily allocated fields this parse has created; bit 0x200 marks ext_.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type. For example, field 1
        // as a length-delimited string is (1 << 3) | 2 = 10, and field 10 is (10 << 3) | 2 = 82.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at end of input, which ends the message normally.
          case 0:
            done = true;
            break;
          default: {
            // unknown fields are skipped, not kept
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8, so a
            // parsed string field always holds valid text.
            String s = input.readStringRequireUtf8();

            // A repeated occurrence of the same tag overwrites the earlier value, so the last one
            // in the input wins; the same holds for every scalar case below.
            context_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            appid_ = s;
            break;
          }
          // Tag 24 = (3 << 3) | 0 marks uid as a varint. readUInt64 returns the raw 64 bits, so a
          // value above Long.MAX_VALUE shows up as a negative long.
          case 24: {

            uid_ = input.readUInt64();
            break;
          }
          case 34: {
            String s = input.readStringRequireUtf8();

            otp_ = s;
            break;
          }
          case 42: {
            String s = input.readStringRequireUtf8();

            channel_ = s;
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            token_ = s;
            break;
          }
          case 58: {
            String s = input.readStringRequireUtf8();

            thirdAppid_ = s;
            break;
          }
          case 66: {
            String s = input.readStringRequireUtf8();

            userip_ = s;
            break;
          }
          case 74: {
            String s = input.readStringRequireUtf8();

            region_ = s;
            break;
          }
          case 82: {
            // The map is allocated only on the first entry, so a message with no entries keeps
            // ext_ null.
            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
              ext_ = MapField.newMapField(
                  ExtDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000200;
            }
            // Each occurrence of tag 82 carries one map entry as a nested message and is read with
            // the default entry's parser. A key or value missing from the entry takes that entry's
            // default, the empty string.
            MapEntry<String, String> ext__ = input.readMessage(
                ExtDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            // put replaces an existing key, so when the input repeats a key, the value that came
            // last is kept.
            ext_.getMutableMap().put(ext__.getKey(), ext__.getValue());
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message, so Builder.mergeFrom can still merge the fields read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped in the protobuf exception type, again carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Sits in finally, so it runs both after a complete parse and after a parse that throws.
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor is held by Thirdlogin; reflection, the field accessor table and the map entry
    // type all resolve fields through it.
    return Thirdlogin.internal_static_QuickBindMobileReq_descriptor;
  }

  @SuppressWarnings({"rawtypes"})
  @Override
  protected MapField internalGetMapField(
      int number) {
    // Lets reflection reach the map by field number. 10 is the only map field, and any other
    // number throws RuntimeException.
    switch (number) {
      case 10:
        return internalGetExt();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The table is filled on first use; it binds reflective field access to this class and its
    // Builder.
    return Thirdlogin.internal_static_QuickBindMobileReq_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            QuickBindMobileReq.class, QuickBindMobileReq.Builder.class);
  }

  /**
   * Copied from the builder in buildPartial, which always stores 0.
   */
  private int bitField0_;
  public static final int CONTEXT_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString containing the same UTF-8 text. It is volatile, so a
   * form swapped by one thread's getter is published whole to other threads. Both forms decode to
   * the same text, so swapping them changes neither equality nor output.
   */
  private volatile Object context_;
  /**
   * <code>string context = 1;</code>
   * @return The context.
   */
  @Override
  public String getContext() {
    // A ByteString reaches this field from Builder.setContextBytes by way of buildPartial. The
    // first call decodes it and stores the String in its place, so later calls take the first
    // branch.
    Object ref = context_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      context_ = s;
      return s;
    }
  }
  /**
   * <code>string context = 1;</code>
   * @return The bytes for context.
   */
  @Override
  public ByteString
      getContextBytes() {
    // The reverse cache: encodes the String once and keeps the ByteString. writeTo and
    // getSerializedSize call this for their emptiness test, so serializing a message converts its
    // string fields to bytes.
    Object ref = context_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      context_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int APPID_FIELD_NUMBER = 2;
  /**
   * Same dual String or ByteString storage as context_, with the same caching getters below.
   */
  private volatile Object appid_;
  /**
   * <code>string appid = 2;</code>
   * @return The appid.
   */
  @Override
  public String getAppid() {
    // Decodes a stored ByteString once and caches the String, as getContext does.
    Object ref = appid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      appid_ = s;
      return s;
    }
  }
  /**
   * <code>string appid = 2;</code>
   * @return The bytes for appid.
   */
  @Override
  public ByteString
      getAppidBytes() {
    // Encodes once and caches the ByteString, as getContextBytes does.
    Object ref = appid_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      appid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int UID_FIELD_NUMBER = 3;
  /**
   * Holds the unsigned 64-bit value in a signed long; 0 is the default and is left out of the
   * output.
   */
  private long uid_;
  /**
   * <code>uint64 uid = 3;</code>
   * @return The uid.
   */
  @Override
  public long getUid() {
    return uid_;
  }

  public static final int OTP_FIELD_NUMBER = 4;
  /**
   * Same dual storage as context_; the accessors below convert and cache in the same way.
   */
  private volatile Object otp_;
  /**
   * <pre>
   * --验证码
   * </pre>
   *
   * <code>string otp = 4;</code>
   * @return The otp.
   */
  @Override
  public String getOtp() {
    Object ref = otp_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      otp_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * --验证码
   * </pre>
   *
   * <code>string otp = 4;</code>
   * @return The bytes for otp.
   */
  @Override
  public ByteString
      getOtpBytes() {
    Object ref = otp_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      otp_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CHANNEL_FIELD_NUMBER = 5;
  /**
   * Same dual String or ByteString storage as context_.
   */
  private volatile Object channel_;
  /**
   * <pre>
   * -渠道
   * </pre>
   *
   * <code>string channel = 5;</code>
   * @return The channel.
   */
  @Override
  public String getChannel() {
    Object ref = channel_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      channel_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * -渠道
   * </pre>
   *
   * <code>string channel = 5;</code>
   * @return The bytes for channel.
   */
  @Override
  public ByteString
      getChannelBytes() {
    Object ref = channel_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      channel_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int TOKEN_FIELD_NUMBER = 6;
  /**
   * Same dual String or ByteString storage as context_.
   */
  private volatile Object token_;
  /**
   * <code>string token = 6;</code>
   * @return The token.
   */
  @Override
  public String getToken() {
    Object ref = token_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      token_ = s;
      return s;
    }
  }
  /**
   * <code>string token = 6;</code>
   * @return The bytes for token.
   */
  @Override
  public ByteString
      getTokenBytes() {
    Object ref = token_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      token_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int THIRDAPPID_FIELD_NUMBER = 7;
  /**
   * Same dual String or ByteString storage as context_.
   */
  private volatile Object thirdAppid_;
  /**
   * <pre>
   *-- 三方appid
   * </pre>
   *
   * <code>string thirdAppid = 7;</code>
   * @return The thirdAppid.
   */
  @Override
  public String getThirdAppid() {
    Object ref = thirdAppid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      thirdAppid_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *-- 三方appid
   * </pre>
   *
   * <code>string thirdAppid = 7;</code>
   * @return The bytes for thirdAppid.
   */
  @Override
  public ByteString
      getThirdAppidBytes() {
    Object ref = thirdAppid_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      thirdAppid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int USERIP_FIELD_NUMBER = 8;
  /**
   * Same dual String or ByteString storage as context_.
   */
  private volatile Object userip_;
  /**
   * <pre>
   * -用户ip 
   * </pre>
   *
   * <code>string userip = 8;</code>
   * @return The userip.
   */
  @Override
  public String getUserip() {
    Object ref = userip_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      userip_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * -用户ip 
   * </pre>
   *
   * <code>string userip = 8;</code>
   * @return The bytes for userip.
   */
  @Override
  public ByteString
      getUseripBytes() {
    Object ref = userip_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      userip_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int REGION_FIELD_NUMBER = 9;
  /**
   * Same dual String or ByteString storage as context_.
   */
  private volatile Object region_;
  /**
   * <code>string region = 9;</code>
   * @return The region.
   */
  @Override
  public String getRegion() {
    Object ref = region_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      region_ = s;
      return s;
    }
  }
  /**
   * <code>string region = 9;</code>
   * @return The bytes for region.
   */
  @Override
  public ByteString
      getRegionBytes() {
    Object ref = region_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      region_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int EXT_FIELD_NUMBER = 10;
  /**
   * The holder class is initialized only when a map path first touches it, so the entry prototype
   * is created lazily. The prototype types both key and value as strings defaulting to "" and
   * supplies the parser and builders for every entry.
   */
  private static final class ExtDefaultEntryHolder {
    static final MapEntry<
        String, String> defaultEntry =
            MapEntry
            .newDefaultInstance(Thirdlogin.internal_static_QuickBindMobileReq_ExtEntry_descriptor, 
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Null until an entry is parsed; every reader goes through internalGetExt, which substitutes an
   * empty map for null.
   */
  private MapField<
      String, String> ext_;
  private MapField<String, String>
  internalGetExt() {
    // Returns a fresh empty MapField rather than allocating ext_, so reading a message with no
    // entries creates no state on it.
    if (ext_ == null) {
      return MapField.emptyMapField(
          ExtDefaultEntryHolder.defaultEntry);
    }
    return ext_;
  }

  public int getExtCount() {
    // Counts entries through internalGetExt, so a null ext_ gives 0.
    return internalGetExt().getMap().size();
  }
  /**
   * <pre>
   * --扩展字段
   * </pre>
   *
   * <code>map&lt;string, string&gt; ext = 10;</code>
   */

  @Override
  public boolean containsExt(
      String key) {
    // Null keys are rejected with NullPointerException; a key that is not present simply gives
    // false.
    if (key == null) { throw new NullPointerException(); }
    return internalGetExt().getMap().containsKey(key);
  }
  /**
   * Use {@link #getExtMap()} instead.
   */
  @Override
  @Deprecated
  public Map<String, String> getExt() {
    // Returns exactly what getExtMap returns.
    return getExtMap();
  }
  /**
   * <pre>
   * --扩展字段
   * </pre>
   *
   * <code>map&lt;string, string&gt; ext = 10;</code>
   */
  @Override

  public Map<String, String> getExtMap() {
    // Reads through internalGetExt, so a message with no entries yields an empty map rather than
    // null.
    return internalGetExt().getMap();
  }
  /**
   * <pre>
   * --扩展字段
   * </pre>
   *
   * <code>map&lt;string, string&gt; ext = 10;</code>
   */
  @Override

  public String getExtOrDefault(
      String key,
      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetExt().getMap();
    // Tests containsKey before get. Example: with ext {"a":"1"}, getExtOrDefault("a","x") returns
    // "1" and getExtOrDefault("b","x") returns "x".
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * --扩展字段
   * </pre>
   *
   * <code>map&lt;string, string&gt; ext = 10;</code>
   */
  @Override

  public String getExtOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    Map<String, String> map =
        internalGetExt().getMap();
    // A missing key throws IllegalArgumentException with no message, unlike getExtOrDefault, which
    // returns the fallback.
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  /**
   * -1 means not yet computed, 0 false and 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field here is checked, so the first call records true and later calls return from the
    // cache.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order and only when not at their default, so an
    // all-default message encodes to zero bytes. Calling getContextBytes here also leaves context_
    // in its ByteString form.
    if (!getContextBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, context_);
    }
    if (!getAppidBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, appid_);
    }
    // uid is written only when non-zero; a negative long is written as the matching large unsigned
    // varint.
    if (uid_ != 0L) {
      output.writeUInt64(3, uid_);
    }
    if (!getOtpBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 4, otp_);
    }
    if (!getChannelBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, channel_);
    }
    if (!getTokenBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 6, token_);
    }
    if (!getThirdAppidBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 7, thirdAppid_);
    }
    if (!getUseripBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 8, userip_);
    }
    if (!getRegionBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 9, region_);
    }
    // Each entry is written as its own length-delimited message under field 10, rebuilt from the
    // default entry. Entries follow the map's iteration order, and an empty or null map writes
    // nothing.
    for (java.util.Map.Entry<String, String> entry
         : internalGetExt().getMap().entrySet()) {
      output.writeMessage(10, ExtDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build());
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 means not computed; the cached size is valid because a built message does not change.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // The conditions mirror writeTo field by field; if one is changed without the other, the
    // predicted length will not match the bytes written.
    if (!getContextBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, context_);
    }
    if (!getAppidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, appid_);
    }
    if (uid_ != 0L) {
      // Example: uid 300 takes a 1-byte tag plus a 2-byte varint, 3 bytes in all.
      size += CodedOutputStream
        .computeUInt64Size(3, uid_);
    }
    if (!getOtpBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(4, otp_);
    }
    if (!getChannelBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, channel_);
    }
    if (!getTokenBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(6, token_);
    }
    if (!getThirdAppidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(7, thirdAppid_);
    }
    if (!getUseripBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(8, userip_);
    }
    if (!getRegionBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(9, region_);
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetExt().getMap().entrySet()) {
      // Each entry is built again here only to be measured, so sizing a large map costs about as
      // much as writing it.
      MapEntry<String, String> ext__ = ExtDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream.computeMessageSize(10, ext__);
    }
    // Stored so later calls return at once; writeTo does not read this cache.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Compares by value: the decoded strings, uid, then the maps. An argument of another type
    // falls back to the superclass comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof QuickBindMobileReq)) {
      return super.equals(obj);
    }
    QuickBindMobileReq other = (QuickBindMobileReq) obj;

    // getContext decodes either storage form, so a message holding the bytes and one holding the
    // same text as a String compare equal.
    if (!getContext()
        .equals(other.getContext())) return false;
    if (!getAppid()
        .equals(other.getAppid())) return false;
    if (getUid()
        != other.getUid()) return false;
    if (!getOtp()
        .equals(other.getOtp())) return false;
    if (!getChannel()
        .equals(other.getChannel())) return false;
    if (!getToken()
        .equals(other.getToken())) return false;
    if (!getThirdAppid()
        .equals(other.getThirdAppid())) return false;
    if (!getUserip()
        .equals(other.getUserip())) return false;
    if (!getRegion()
        .equals(other.getRegion())) return false;
    // internalGetExt turns a null map into an empty one, so a message that never had entries
    // equals one whose entries were all removed.
    if (!internalGetExt().equals(
        other.internalGetExt())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks not computed; a hash that happens to equal 0 is recomputed on each call but always
    // comes out the same.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field mixes in its field number and then its value with fixed prime multipliers, so
    // messages equal under equals produce equal hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptorForType().hashCode();
    hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
    hash = (53 * hash) + getContext().hashCode();
    hash = (37 * hash) + APPID_FIELD_NUMBER;
    hash = (53 * hash) + getAppid().hashCode();
    hash = (37 * hash) + UID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getUid());
    hash = (37 * hash) + OTP_FIELD_NUMBER;
    hash = (53 * hash) + getOtp().hashCode();
    hash = (37 * hash) + CHANNEL_FIELD_NUMBER;
    hash = (53 * hash) + getChannel().hashCode();
    hash = (37 * hash) + TOKEN_FIELD_NUMBER;
    hash = (53 * hash) + getToken().hashCode();
    hash = (37 * hash) + THIRDAPPID_FIELD_NUMBER;
    hash = (53 * hash) + getThirdAppid().hashCode();
    hash = (37 * hash) + USERIP_FIELD_NUMBER;
    hash = (53 * hash) + getUserip().hashCode();
    hash = (37 * hash) + REGION_FIELD_NUMBER;
    hash = (53 * hash) + getRegion().hashCode();
    // The map contributes only when non-empty, in line with equals treating null and empty maps
    // alike.
    if (!internalGetExt().getMap().isEmpty()) {
      hash = (37 * hash) + EXT_FIELD_NUMBER;
      hash = (53 * hash) + internalGetExt().hashCode();
    }
    // unknownFields is inherited from the superclass; this class never fills it.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static QuickBindMobileReq parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // The ByteString and byte-array overloads all go through PARSER, which runs the stream
    // constructor and throws InvalidProtocolBufferException on malformed input.
    return PARSER.parseFrom(data);
  }
  public static QuickBindMobileReq parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static QuickBindMobileReq parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static QuickBindMobileReq parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static QuickBindMobileReq parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The InputStream and CodedInputStream overloads unwrap the protobuf exception, so a failing
    // stream surfaces as its own IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static QuickBindMobileReq parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static QuickBindMobileReq parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then only that many bytes, so several messages can be
    // read back to back from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static QuickBindMobileReq parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static QuickBindMobileReq parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static QuickBindMobileReq parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, which toBuilder turns into a blank Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(QuickBindMobileReq prototype) {
    // Copies the prototype's non-empty strings, its non-zero uid and all its map entries into a
    // new builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance gets a plain new Builder, skipping a merge that would copy nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Used when this message is edited as part of an enclosing builder; the parent is told of
    // changes through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code QuickBindMobileReq}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:QuickBindMobileReq)
      QuickBindMobileReqOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor the message class returns, so message and builder share one schema.
      return Thirdlogin.internal_static_QuickBindMobileReq_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
      // Read path for reflection; field 10 is the only map field here.
      switch (number) {
        case 10:
          return internalGetExt();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMutableMapField(
        int number) {
      // Write path for reflection. It goes through internalGetMutableExt, so the map is allocated
      // and made writable before it is returned.
      switch (number) {
        case 10:
          return internalGetMutableExt();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Thirdlogin.internal_static_QuickBindMobileReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              QuickBindMobileReq.class, QuickBindMobileReq.Builder.class);
    }

    // Construct using QuickBindMobileReq.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets every field to its default. The map is cleared through the mutable accessor, which
      // first copies it if a built message still shares it.
      super.clear();
      context_ = "";

      appid_ = "";

      uid_ = 0L;

      otp_ = "";

      channel_ = "";

      token_ = "";

      thirdAppid_ = "";

      userip_ = "";

      region_ = "";

      internalGetMutableExt().clear();
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Thirdlogin.internal_static_QuickBindMobileReq_descriptor;
    }

    @Override
    public QuickBindMobileReq getDefaultInstanceForType() {
      // The same shared empty instance that newBuilder starts from.
      return QuickBindMobileReq.getDefaultInstance();
    }

    @Override
    public QuickBindMobileReq build() {
      // The required-field check after buildPartial; for this type it does not fail, since
      // isInitialized returns true.
      QuickBindMobileReq result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public QuickBindMobileReq buildPartial() {
      // Strings are passed by reference in whichever form the builder holds, which works because
      // both String and ByteString are immutable.
      QuickBindMobileReq result = new QuickBindMobileReq(this);
      int to_bitField0_ = 0;
      result.context_ = context_;
      result.appid_ = appid_;
      result.uid_ = uid_;
      result.otp_ = otp_;
      result.channel_ = channel_;
      result.token_ = token_;
      result.thirdAppid_ = thirdAppid_;
      result.userip_ = userip_;
      result.region_ = region_;
      // The MapField object itself moves to the message and is frozen. The builder keeps the same
      // reference, and its next mutation copies it in internalGetMutableExt, so the built message
      // does not see later edits.
      result.ext_ = internalGetExt();
      result.ext_.makeImmutable();
      result.bitField0_ = to_bitField0_;
      // Marks the builder as built for the superclass's change tracking.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // Uses the typed merge when other has this type; otherwise the superclass merges field by
      // field through reflection.
      if (other instanceof QuickBindMobileReq) {
        return mergeFrom((QuickBindMobileReq)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(QuickBindMobileReq other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == QuickBindMobileReq.getDefaultInstance()) return this;
      // Proto3 merge rule: a non-empty string or non-zero uid in other overwrites this builder's
      // value, and an empty or zero one leaves it alone. Example: this context "a" merged with
      // other "" stays "a"; merged with other "b" it becomes "b". The raw field is copied, keeping
      // whichever form other holds.
      if (!other.getContext().isEmpty()) {
        context_ = other.context_;
        onChanged();
      }
      if (!other.getAppid().isEmpty()) {
        appid_ = other.appid_;
        onChanged();
      }
      if (other.getUid() != 0L) {
        // Goes through setUid, so the parent builder is notified like the string branches.
        setUid(other.getUid());
      }
      if (!other.getOtp().isEmpty()) {
        otp_ = other.otp_;
        onChanged();
      }
      if (!other.getChannel().isEmpty()) {
        channel_ = other.channel_;
        onChanged();
      }
      if (!other.getToken().isEmpty()) {
        token_ = other.token_;
        onChanged();
      }
      if (!other.getThirdAppid().isEmpty()) {
        thirdAppid_ = other.thirdAppid_;
        onChanged();
      }
      if (!other.getUserip().isEmpty()) {
        userip_ = other.userip_;
        onChanged();
      }
      if (!other.getRegion().isEmpty()) {
        region_ = other.region_;
        onChanged();
      }
      // Entries are merged key by key; on a shared key, the value from other replaces this
      // builder's.
      internalGetMutableExt().mergeFrom(
          other.internalGetExt());
      // Called unconditionally, so even a merge that changed nothing reports a change.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      QuickBindMobileReq parsedMessage = null;
      // Even when parsing fails, the finally block merges the fields read so far before the
      // exception leaves, so the builder can end up partly updated.
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (QuickBindMobileReq) e.getUnfinishedMessage();
        // Hands callers the underlying IOException when the failure came from the stream rather
        // than from malformed data.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;

    /**
     * Starts as the empty string and later holds either a String or a ByteString, like the
     * message's field; unlike that field, it is not volatile.
     */
    private Object context_ = "";
    /**
     * <code>string context = 1;</code>
     * @return The context.
     */
    public String getContext() {
      // Tests the ByteString case first, the reverse of the message getter, with the same result:
      // decode once and cache the String.
      Object ref = context_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        context_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string context = 1;</code>
     * @return The bytes for context.
     */
    public ByteString
        getContextBytes() {
      // Encodes once and keeps the ByteString, so a later build passes the bytes form on to the
      // message.
      Object ref = context_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        context_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string context = 1;</code>
     * @param value The context to set.
     * @return This builder for chaining.
     */
    public Builder setContext(
        String value) {
      // Null throws NullPointerException; clearContext is the way to reset. onChanged lets a
      // parent builder see the edit.
      if (value == null) {
    throw new NullPointerException();
  }
  
      context_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string context = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearContext() {
      
      // Takes the default instance's value, the empty string, so the field is left out of the
      // output again.
      context_ = getDefaultInstance().getContext();
      onChanged();
      return this;
    }
    /**
     * <code>string context = 1;</code>
     * @param value The bytes for context to set.
     * @return This builder for chaining.
     */
    public Builder setContextBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8, giving set bytes the
  // same guarantee the parser gives.
  checkByteStringIsUtf8(value);
      
      context_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object appid_ = "";
    /**
     * <code>string appid = 2;</code>
     * @return The appid.
     */
    public String getAppid() {
      Object ref = appid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        appid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string appid = 2;</code>
     * @return The bytes for appid.
     */
    public ByteString
        getAppidBytes() {
      Object ref = appid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        appid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string appid = 2;</code>
     * @param value The appid to set.
     * @return This builder for chaining.
     */
    public Builder setAppid(
        String value) {
      // Rejects null the same way setContext does.
      if (value == null) {
    throw new NullPointerException();
  }
  
      appid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string appid = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearAppid() {
      
      appid_ = getDefaultInstance().getAppid();
      onChanged();
      return this;
    }
    /**
     * <code>string appid = 2;</code>
     * @param value The bytes for appid to set.
     * @return This builder for chaining.
     */
    public Builder setAppidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      appid_ = value;
      onChanged();
      return this;
    }

    /**
     * Signed storage for the unsigned uid; starts at 0.
     */
    private long uid_ ;
    /**
     * <code>uint64 uid = 3;</code>
     * @return The uid.
     */
    @Override
    public long getUid() {
      return uid_;
    }
    /**
     * <code>uint64 uid = 3;</code>
     * @param value The uid to set.
     * @return This builder for chaining.
     */
    public Builder setUid(long value) {
      
      // Any long is accepted; negative values stand for unsigned numbers above Long.MAX_VALUE, and
      // 0 leaves the field out of the output.
      uid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 uid = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearUid() {
      
      // 0 is the proto3 default, so the field disappears from the output.
      uid_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object otp_ = "";
    /**
     * <pre>
     * --验证码
     * </pre>
     *
     * <code>string otp = 4;</code>
     * @return The otp.
     */
    public String getOtp() {
      Object ref = otp_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        otp_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * --验证码
     * </pre>
     *
     * <code>string otp = 4;</code>
     * @return The bytes for otp.
     */
    public ByteString
        getOtpBytes() {
      Object ref = otp_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        otp_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * --验证码
     * </pre>
     *
     * <code>string otp = 4;</code>
     * @param value The otp to set.
     * @return This builder for chaining.
     */
    public Builder setOtp(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stores the String as given; the first getOtpBytes call caches its UTF-8 bytes.
      otp_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * --验证码
     * </pre>
     *
     * <code>string otp = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearOtp() {
      
      otp_ = getDefaultInstance().getOtp();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * --验证码
     * </pre>
     *
     * <code>string otp = 4;</code>
     * @param value The bytes for otp to set.
     * @return This builder for chaining.
     */
    public Builder setOtpBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      otp_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object channel_ = "";
    /**
     * <pre>
     * -渠道
     * </pre>
     *
     * <code>string channel = 5;</code>
     * @return The channel.
     */
    public String getChannel() {
      Object ref = channel_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channel_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * -渠道
     * </pre>
     *
     * <code>string channel = 5;</code>
     * @return The bytes for channel.
     */
    public ByteString
        getChannelBytes() {
      Object ref = channel_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        channel_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * -渠道
     * </pre>
     *
     * <code>string channel = 5;</code>
     * @param value The channel to set.
     * @return This builder for chaining.
     */
    public Builder setChannel(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      channel_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * -渠道
     * </pre>
     *
     * <code>string channel = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearChannel() {
      
      channel_ = getDefaultInstance().getChannel();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * -渠道
     * </pre>
     *
     * <code>string channel = 5;</code>
     * @param value The bytes for channel to set.
     * @return This builder for chaining.
     */
    public Builder setChannelBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      channel_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object token_ = "";
    /**
     * <code>string token = 6;</code>
     * @return The token.
     */
    public String getToken() {
      Object ref = token_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        token_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string token = 6;</code>
     * @return The bytes for token.
     */
    public ByteString
        getTokenBytes() {
      Object ref = token_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        token_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string token = 6;</code>
     * @param value The token to set.
     * @return This builder for chaining.
     */
    public Builder setToken(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      token_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string token = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearToken() {
      
      token_ = getDefaultInstance().getToken();
      onChanged();
      return this;
    }
    /**
     * <code>string token = 6;</code>
     * @param value The bytes for token to set.
     * @return This builder for chaining.
     */
    public Builder setTokenBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      token_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object thirdAppid_ = "";
    /**
     * <pre>
     *-- 三方appid
     * </pre>
     *
     * <code>string thirdAppid = 7;</code>
     * @return The thirdAppid.
     */
    public String getThirdAppid() {
      Object ref = thirdAppid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        thirdAppid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *-- 三方appid
     * </pre>
     *
     * <code>string thirdAppid = 7;</code>
     * @return The bytes for thirdAppid.
     */
    public ByteString
        getThirdAppidBytes() {
      Object ref = thirdAppid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        thirdAppid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *-- 三方appid
     * </pre>
     *
     * <code>string thirdAppid = 7;</code>
     * @param value The thirdAppid to set.
     * @return This builder for chaining.
     */
    public Builder setThirdAppid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      thirdAppid_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *-- 三方appid
     * </pre>
     *
     * <code>string thirdAppid = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearThirdAppid() {
      
      thirdAppid_ = getDefaultInstance().getThirdAppid();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *-- 三方appid
     * </pre>
     *
     * <code>string thirdAppid = 7;</code>
     * @param value The bytes for thirdAppid to set.
     * @return This builder for chaining.
     */
    public Builder setThirdAppidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      thirdAppid_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object userip_ = "";
    /**
     * <pre>
     * -用户ip 
     * </pre>
     *
     * <code>string userip = 8;</code>
     * @return The userip.
     */
    public String getUserip() {
      Object ref = userip_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        userip_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * -用户ip 
     * </pre>
     *
     * <code>string userip = 8;</code>
     * @return The bytes for userip.
     */
    public ByteString
        getUseripBytes() {
      Object ref = userip_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        userip_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * -用户ip 
     * </pre>
     *
     * <code>string userip = 8;</code>
     * @param value The userip to set.
     * @return This builder for chaining.
     */
    public Builder setUserip(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      userip_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * -用户ip 
     * </pre>
     *
     * <code>string userip = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserip() {
      
      userip_ = getDefaultInstance().getUserip();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * -用户ip 
     * </pre>
     *
     * <code>string userip = 8;</code>
     * @param value The bytes for userip to set.
     * @return This builder for chaining.
     */
    public Builder setUseripBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      userip_ = value;
      onChanged();
      return this;
    }

    /**
     * Same storage and conversions as context_ in this builder.
     */
    private Object region_ = "";
    /**
     * <code>string region = 9;</code>
     * @return The region.
     */
    public String getRegion() {
      Object ref = region_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        region_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string region = 9;</code>
     * @return The bytes for region.
     */
    public ByteString
        getRegionBytes() {
      Object ref = region_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        region_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string region = 9;</code>
     * @param value The region to set.
     * @return This builder for chaining.
     */
    public Builder setRegion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      region_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string region = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearRegion() {
      
      region_ = getDefaultInstance().getRegion();
      onChanged();
      return this;
    }
    /**
     * <code>string region = 9;</code>
     * @param value The bytes for region to set.
     * @return This builder for chaining.
     */
    public Builder setRegionBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before storing, as setContextBytes does.
  checkByteStringIsUtf8(value);
      
      region_ = value;
      onChanged();
      return this;
    }

    /**
     * Null until first written; after buildPartial it may point to a frozen map that a built
     * message shares.
     */
    private MapField<
        String, String> ext_;
    private MapField<String, String>
    internalGetExt() {
      // Read-only access never allocates; an untouched builder reports an empty map.
      if (ext_ == null) {
        return MapField.emptyMapField(
            ExtDefaultEntryHolder.defaultEntry);
      }
      return ext_;
    }
    private MapField<String, String>
    internalGetMutableExt() {
      // Runs before every write to the map, so the builder is marked changed even when the
      // caller's edit turns out to do nothing.
      onChanged();;
      if (ext_ == null) {
        ext_ = MapField.newMapField(
            ExtDefaultEntryHolder.defaultEntry);
      }
      // A map frozen by buildPartial is copied here, leaving the built message untouched.
      if (!ext_.isMutable()) {
        ext_ = ext_.copy();
      }
      return ext_;
    }

    public int getExtCount() {
      // Reads without allocating, so counting an untouched builder gives 0.
      return internalGetExt().getMap().size();
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */

    @Override
    public boolean containsExt(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      // Null keys throw NullPointerException; an absent key gives false.
      return internalGetExt().getMap().containsKey(key);
    }
    /**
     * Use {@link #getExtMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getExt() {
      return getExtMap();
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */
    @Override

    public Map<String, String> getExtMap() {
      return internalGetExt().getMap();
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */
    @Override

    public String getExtOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetExt().getMap();
      // Example: with {"k":"v"}, getExtOrDefault("k","d") gives "v" and getExtOrDefault("z","d")
      // gives "d".
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */
    @Override

    public String getExtOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map =
          internalGetExt().getMap();
      // An absent key throws IllegalArgumentException rather than returning null.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder clearExt() {
      // Goes through the mutable accessor, so a map shared with a built message is copied before
      // it is cleared.
      internalGetMutableExt().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */

    public Builder removeExt(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      // Removing a key that is not present only marks the builder changed.
      internalGetMutableExt().getMutableMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public Map<String, String>
    getMutableExt() {
      // Returns the builder's live map, so edits through it land directly in this builder.
      return internalGetMutableExt().getMutableMap();
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */
    public Builder putExt(
        String key,
        String value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      // Both key and value must be non-null; an existing key is replaced by the new value.
      internalGetMutableExt().getMutableMap()
          .put(key, value);
      return this;
    }
    /**
     * <pre>
     * --扩展字段
     * </pre>
     *
     * <code>map&lt;string, string&gt; ext = 10;</code>
     */

    public Builder putAllExt(
        Map<String, String> values) {
      // Copies every entry of values in; keys already present take the new value.
      internalGetMutableExt().getMutableMap()
          .putAll(values);
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Drops the given set and returns the builder, in line with getUnknownFields always being
      // empty.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Ignores the set to merge, so unknown fields never collect in the builder.
      return this;
    }


    // @@protoc_insertion_point(builder_scope:QuickBindMobileReq)
  }

  // @@protoc_insertion_point(class_scope:QuickBindMobileReq)
  private static final QuickBindMobileReq DEFAULT_INSTANCE;
  static {
    // Built once when the class loads. It is the shared empty message behind getDefaultInstance,
    // newBuilder and the clear methods.
    DEFAULT_INSTANCE = new QuickBindMobileReq();
  }

  public static QuickBindMobileReq getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<QuickBindMobileReq>
      PARSER = new com.google.protobuf.AbstractParser<QuickBindMobileReq>() {
    @Override
    public QuickBindMobileReq parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse path ends here; the stream constructor fills the message, and no
      // initialization check is run at this step.
      return new QuickBindMobileReq(input, extensionRegistry);
    }
  };

  public static Parser<QuickBindMobileReq> parser() {
    // The same instance that getParserForType returns.
    return PARSER;
  }

  @Override
  public Parser<QuickBindMobileReq> getParserForType() {
    return PARSER;
  }

  @Override
  public QuickBindMobileReq getDefaultInstanceForType() {
    // Returns the shared empty message that newBuilder and mergeFrom compare against.
    return DEFAULT_INSTANCE;
  }

}
