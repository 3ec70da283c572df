/*
 * Defines a protobuf message with three string fields (numbers 1 to 3) and a string-to-string map
 * (number 4), plus its builder. Data reaches a message either through the Builder, whose
 * buildPartial hands its fields and map to a new instance, or through PARSER, which runs the
 * stream constructor that decodes tags until the input ends. Both classes keep each string field
 * as either a String or a UTF-8 ByteString and convert on demand, storing the converted form back
 * in the same field. After a build the map is shared by builder and message and made immutable, so
 * the builder copies it before its next change. Serialization writes only non-empty strings plus
 * every map entry, and the message memoizes its size and hash.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.MapEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Unknown fields read from the wire are skipped and not kept, so they never survive a
 * parse-and-write round trip.
 */
public final class QuickBindMobileRes extends GeneratedMessageV3 implements QuickBindMobileResOrBuilder {
    /**
     * The stream constructor's tags and writeTo hard-code these same numbers.
     */
    public static final int CONTEXT_FIELD_NUMBER = 1;
    public static final int EXT_FIELD_NUMBER = 4;
    public static final int RESCODE_FIELD_NUMBER = 2;
    public static final int RESMSG_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message: its three strings are "" and ext_ is null, which internalGetExt treats
     * as an empty map; newBuilder starts from it and the typed mergeFrom returns early when given
     * it.
     */
    private static final QuickBindMobileRes DEFAULT_INSTANCE = new QuickBindMobileRes();
    /**
     * Every parseFrom and parseDelimitedFrom overload ends here; parsePartialFrom just runs the
     * stream constructor, whose exceptions carry any partially read message.
     */
    private static final Parser<QuickBindMobileRes> PARSER = new com.google.protobuf.AbstractParser<QuickBindMobileRes>() {
        public QuickBindMobileRes parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new QuickBindMobileRes(input, extensionRegistry);
        }
    };
    private int bitField0_;
    /**
     * Holds a String or a ByteString; the getters swap one form for the other after construction,
     * which is why the field is volatile even though the message is otherwise fixed.
     */
    private volatile Object context_;
    /**
     * Null until a map entry is parsed or a builder hands one over; readers go through
     * internalGetExt, which substitutes an empty map.
     */
    private MapField<String, String> ext_;
    /**
     * -1 means not yet checked and 1 means initialized; isInitialized only ever writes 1.
     */
    private byte memoizedIsInitialized = -1;
    private volatile Object rescode_;
    private volatile Object resmsg_;

    /**
     * Lazy holder, so the entry template (ExtEntry descriptor, empty-string key and value) is
     * created on first use of the map; the template supplies both the parser for incoming entries
     * and the builder for outgoing ones.
     */
    private static final class ExtDefaultEntryHolder {
        static final MapEntry<String, String> defaultEntry = MapEntry.newDefaultInstance(Thirdlogin.internal_static_QuickBindMobileRes_ExtEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

        private ExtDefaultEntryHolder() {
        }
    }

    /**
     * Fields mirror the message's but are not volatile; build and buildPartial create a new
     * message each time and leave the builder usable.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<QuickBindMobileRes.Builder> implements QuickBindMobileResOrBuilder {
        private int bitField0_;
        private Object context_;
        /**
         * Null until first mutable access; after buildPartial it may be the immutable map the
         * built message holds.
         */
        private MapField<String, String> ext_;
        private Object rescode_;
        private Object resmsg_;

        /**
         * Strings start as "", the same defaults that serialization skips.
         */
        private Builder() {
            this.context_ = "";
            this.rescode_ = "";
            this.resmsg_ = "";
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(parent) so the parent passed to super receives change notices
         * from this builder.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.context_ = "";
            this.rescode_ = "";
            this.resmsg_ = "";
            maybeForceBuilderInitialization();
        }

        /**
         * Read-only path: when nothing has been put yet it returns a fresh empty MapField without
         * assigning ext_, so reads never change builder state.
         */
        private MapField<String, String> internalGetExt() {
            if (this.ext_ == null) {
                return MapField.emptyMapField(ExtDefaultEntryHolder.defaultEntry);
            }
            return this.ext_;
        }

        /**
         * Every mutable access counts as a change, even if the caller then writes nothing. ext_ is
         * created on first use and, when ext_.isMutable() is false, replaced by ext_.copy() before it is
         * returned.
         */
        private MapField<String, String> internalGetMutableExt() {
            onChanged();
            if (this.ext_ == null) {
                this.ext_ = MapField.newMapField(ExtDefaultEntryHolder.defaultEntry);
            }
            // After buildPartial the built message holds ext_ in immutable form; copying here
            // keeps later puts from reaching that message.
            if (!this.ext_.isMutable()) {
                this.ext_ = this.ext_.copy();
            }
            return this.ext_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Thirdlogin.internal_static_QuickBindMobileRes_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            // No message-typed fields, so there are no field builders to create.
        }

        public QuickBindMobileRes.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * The message's isInitialized returns true in every case, so build returns buildPartial's
         * result.
         */
        public QuickBindMobileRes build() {
            QuickBindMobileRes result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Passes the builder's string references and ext_ itself (or an empty MapField) to the
         * message, then makes the map immutable; builder and message share it until
         * internalGetMutableExt copies it on the builder's next change.
         */
        public QuickBindMobileRes buildPartial() {
            QuickBindMobileRes result = new QuickBindMobileRes(this);
            result.context_ = this.context_;
            result.rescode_ = this.rescode_;
            result.resmsg_ = this.resmsg_;
            result.ext_ = internalGetExt();
            result.ext_.makeImmutable();
            // The message keeps no presence bits, so this is 0 for every built message.
            result.bitField0_ = 0;
            onBuilt();
            return result;
        }

        /**
         * Empties the map through internalGetMutableExt, which creates or copies ext_ first, so
         * clearing never touches a map a built message holds.
         */
        public QuickBindMobileRes.Builder clear() {
            super.clear();
            this.context_ = "";
            this.rescode_ = "";
            this.resmsg_ = "";
            internalGetMutableExt().clear();
            return this;
        }

        /**
         * The default instance's context is "", so this resets to the empty string and marks a
         * change.
         */
        public QuickBindMobileRes.Builder clearContext() {
            this.context_ = QuickBindMobileRes.getDefaultInstance().getContext();
            onChanged();
            return this;
        }

        /**
         * Goes through getMutableExt, which marks the builder changed and unshares the map before
         * clearing.
         */
        public QuickBindMobileRes.Builder clearExt() {
            getMutableExt().clear();
            return this;
        }

        public QuickBindMobileRes.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public QuickBindMobileRes.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public QuickBindMobileRes.Builder clearRescode() {
            this.rescode_ = QuickBindMobileRes.getDefaultInstance().getRescode();
            onChanged();
            return this;
        }

        public QuickBindMobileRes.Builder clearResmsg() {
            this.resmsg_ = QuickBindMobileRes.getDefaultInstance().getResmsg();
            onChanged();
            return this;
        }

        public QuickBindMobileRes.Builder clone() {
            return super.clone();
        }

        /**
         * A null key throws NullPointerException rather than answering false; every method here
         * that takes a single key applies the same check.
         */
        public boolean containsExt(String key) {
            if (key != null) {
                return internalGetExt().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        /**
         * If the field holds bytes, decodes them as UTF-8 and stores the String back, so later
         * calls return without decoding.
         */
        public String getContext() {
            Object ref = this.context_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.context_ = s;
            return s;
        }

        /**
         * Reverse of getContext: encodes a String as UTF-8 once and caches the ByteString.
         * Example: after setContext("ab") the first call stores a 2-byte ByteString, and a later
         * getContext decodes it and caches the String again.
         */
        public ByteString getContextBytes() {
            Object ref = this.context_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.context_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public QuickBindMobileRes getDefaultInstanceForType() {
            return QuickBindMobileRes.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Thirdlogin.internal_static_QuickBindMobileRes_descriptor;
        }

        /**
         * Alias of getExtMap.
         */
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        public int getExtCount() {
            return internalGetExt().getMap().size();
        }

        /**
         * Reads the current entries without copying ext_ or marking a change; gives an empty map
         * when no entries exist.
         */
        public Map<String, String> getExtMap() {
            return internalGetExt().getMap();
        }

        /**
         * Uses containsKey, so a stored value is returned even when it equals defaultValue, and a
         * missing key yields defaultValue as passed, null included.
         */
        public String getExtOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetExt().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                return defaultValue;
            }
            throw new NullPointerException();
        }

        /**
         * A missing key throws IllegalArgumentException with no message; a null key throws
         * NullPointerException.
         */
        public String getExtOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetExt().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Mutable path shared by clearExt, putAllExt, putExt and removeExt; each call marks the
         * builder changed and unshares ext_ from any built message.
         */
        @Deprecated
        public Map<String, String> getMutableExt() {
            return internalGetMutableExt().getMutableMap();
        }

        /**
         * Same String/ByteString caching as getContext.
         */
        public String getRescode() {
            Object ref = this.rescode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.rescode_ = s;
            return s;
        }

        /**
         * Same caching as getContextBytes.
         */
        public ByteString getRescodeBytes() {
            Object ref = this.rescode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.rescode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Same String/ByteString caching as getContext.
         */
        public String getResmsg() {
            Object ref = this.resmsg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.resmsg_ = s;
            return s;
        }

        /**
         * Same caching as getContextBytes.
         */
        public ByteString getResmsgBytes() {
            Object ref = this.resmsg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.resmsg_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Binds the reflective field accessors to both classes on first use.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Thirdlogin.internal_static_QuickBindMobileRes_fieldAccessorTable.ensureFieldAccessorsInitialized(QuickBindMobileRes.class, QuickBindMobileRes.Builder.class);
        }

        /**
         * Reflective entry point for map fields: only field number 4 is a map here, and any other
         * number throws RuntimeException.
         */
        protected MapField internalGetMapField(int number) {
            if (number == 4) {
                return internalGetExt();
            }
            throw new RuntimeException("Invalid map field number: " + number);
        }

        /**
         * Mutable variant for reflective writes; like the typed setters, it copies a shared map
         * and marks a change.
         */
        protected MapField internalGetMutableMapField(int number) {
            if (number == 4) {
                return internalGetMutableExt();
            }
            throw new RuntimeException("Invalid map field number: " + number);
        }

        /**
         * The type has no required fields, so every builder state can be built.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * If parsing fails partway, the finally block still merges the unfinished message carried
         * by the exception before the unwrapped IOException propagates, so fields decoded before
         * the error stay in this builder; for any other exception parsedMessage stays null and
         * nothing is merged.
         */
        public QuickBindMobileRes.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            QuickBindMobileRes parsedMessage = null;
            try {
                parsedMessage = QuickBindMobileRes.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (QuickBindMobileRes) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Same-type messages take the typed path below; anything else falls back to the base
         * class's descriptor-driven merge.
         */
        public QuickBindMobileRes.Builder mergeFrom(Message other) {
            if (other instanceof QuickBindMobileRes) {
                return mergeFrom((QuickBindMobileRes) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * A string in other replaces this builder's value only when it is non-empty, so an empty
         * string in other never clears a value here. Example: this has rescode "A" and other has
         * rescode "" and resmsg "ok"; afterwards rescode is still "A" and resmsg is "ok".
         */
        public QuickBindMobileRes.Builder mergeFrom(QuickBindMobileRes other) {
            if (other == QuickBindMobileRes.getDefaultInstance()) {
                return this;
            }
            if (!other.getContext().isEmpty()) {
                this.context_ = other.context_;
                onChanged();
            }
            if (!other.getRescode().isEmpty()) {
                this.rescode_ = other.rescode_;
                onChanged();
            }
            if (!other.getResmsg().isEmpty()) {
                this.resmsg_ = other.resmsg_;
                onChanged();
            }
            // Runs even when other's map is empty, so this path always creates or unshares ext_
            // and reports a change.
            internalGetMutableExt().mergeFrom(other.internalGetExt());
            onChanged();
            return this;
        }

        /**
         * The argument is ignored, so unknown fields never reach this builder; the message's
         * getUnknownFields likewise returns UnknownFieldSet.getDefaultInstance().
         */
        public final QuickBindMobileRes.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Null handling is left to the map that getMutableExt returns; this method adds no checks
         * of its own.
         */
        public QuickBindMobileRes.Builder putAllExt(Map<String, String> values) {
            getMutableExt().putAll(values);
            return this;
        }

        /**
         * Key and value must both be non-null; an existing key is overwritten.
         */
        public QuickBindMobileRes.Builder putExt(String key, String value) {
            if (key == null) {
                throw new NullPointerException();
            } else if (value == null) {
                throw new NullPointerException();
            } else {
                getMutableExt().put(key, value);
                return this;
            }
        }

        /**
         * Removing an absent key leaves the entries unchanged but still marks the builder changed,
         * because getMutableExt does.
         */
        public QuickBindMobileRes.Builder removeExt(String key) {
            if (key != null) {
                getMutableExt().remove(key);
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Stores the String as given; conversion to bytes waits for getContextBytes or
         * serialization.
         */
        public QuickBindMobileRes.Builder setContext(String value) {
            if (value != null) {
                this.context_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
         * UTF-8, so getContext's later lazy decode only sees valid UTF-8.
         */
        public QuickBindMobileRes.Builder setContextBytes(ByteString value) {
            if (value != null) {
                com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
                this.context_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public QuickBindMobileRes.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public QuickBindMobileRes.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        /**
         * Same contract as setContext, for field 2.
         */
        public QuickBindMobileRes.Builder setRescode(String value) {
            if (value != null) {
                this.rescode_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Same UTF-8 check and contract as setContextBytes.
         */
        public QuickBindMobileRes.Builder setRescodeBytes(ByteString value) {
            if (value != null) {
                com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
                this.rescode_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Same contract as setContext, for field 3.
         */
        public QuickBindMobileRes.Builder setResmsg(String value) {
            if (value != null) {
                this.resmsg_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Same UTF-8 check and contract as setContextBytes.
         */
        public QuickBindMobileRes.Builder setResmsgBytes(ByteString value) {
            if (value != null) {
                com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
                this.resmsg_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Like mergeUnknownFields, discards the given set.
         */
        public final QuickBindMobileRes.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }

    /**
     * Used by buildPartial, which assigns every field right after this returns.
     */
    private QuickBindMobileRes(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Defaults for DEFAULT_INSTANCE and for the stream constructor, which starts from them before
     * reading.
     */
    private QuickBindMobileRes() {
        this.context_ = "";
        this.rescode_ = "";
        this.resmsg_ = "";
    }

    /**
     * Decodes until tag 0 (end of input) or a tag for which skipField returns false. Each tag is
     * (field number << 3) | wire type, and all four fields use wire type 2, length-delimited: 10
     * is field 1, 18 field 2, 26 field 3 and 34 field 4. Strings are kept as raw ByteString for
     * the getters to decode, a repeated string field keeps its last value, and any other tag is
     * skipped and dropped.
     */
    private QuickBindMobileRes(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        int mutable_bitField0_ = 0;
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.context_ = input.readBytes();
                        } else if (tag == 18) {
                            this.rescode_ = input.readBytes();
                        } else if (tag == 26) {
                            this.resmsg_ = input.readBytes();
                        } else {
                            if (tag == 34) {
                                // Bit 8 records that ext_ was created during this parse, so the
                                // first entry allocates the map and later ones reuse it; each
                                // entry arrives as its own nested message, and a repeated key
                                // overwrites the earlier value.
                                if ((mutable_bitField0_ & 8) != 8) {
                                    this.ext_ = MapField.newMapField(ExtDefaultEntryHolder.defaultEntry);
                                    mutable_bitField0_ |= 8;
                                }
                                MapEntry<String, String> ext__ = input.readMessage(ExtDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                                this.ext_.getMutableMap().put(ext__.getKey(), ext__.getValue());
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Both failure paths attach this partly filled message, which
                    // Builder.mergeFrom(CodedInputStream) then merges; plain IOExceptions are
                    // wrapped so callers see InvalidProtocolBufferException.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs whether decoding finished or threw.
            makeExtensionsImmutable();
        }
    }

    public static QuickBindMobileRes getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Thirdlogin.internal_static_QuickBindMobileRes_descriptor;
    }

    private MapField<String, String> internalGetExt() {
        if (this.ext_ == null) {
            return MapField.emptyMapField(ExtDefaultEntryHolder.defaultEntry);
        }
        return this.ext_;
    }

    /**
     * DEFAULT_INSTANCE.toBuilder() returns a bare builder without merging anything.
     */
    public static QuickBindMobileRes.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies prototype through the typed mergeFrom; its empty strings are skipped, which still
     * matches the builder's "" defaults.
     */
    public static QuickBindMobileRes.Builder newBuilder(QuickBindMobileRes prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Delimited forms read a varint length prefix first, so several messages can follow one
     * another in one stream.
     */
    public static QuickBindMobileRes parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static QuickBindMobileRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * ByteString and byte[] forms go straight to the parser and throw
     * InvalidProtocolBufferException; the stream forms use GeneratedMessageV3 helpers that also
     * report plain IOExceptions.
     */
    public static QuickBindMobileRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static QuickBindMobileRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static QuickBindMobileRes parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static QuickBindMobileRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static QuickBindMobileRes parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static QuickBindMobileRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static QuickBindMobileRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static QuickBindMobileRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<QuickBindMobileRes> parser() {
        return PARSER;
    }

    public boolean containsExt(String key) {
        if (key != null) {
            return internalGetExt().getMap().containsKey(key);
        }
        throw new NullPointerException();
    }

    /**
     * Compares strings through the getters, so a String in one message and the matching UTF-8
     * ByteString in the other are equal; then compares the maps. Arguments of another type go to
     * the base equals.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuickBindMobileRes)) {
            return super.equals(obj);
        }
        QuickBindMobileRes other = (QuickBindMobileRes) obj;
        boolean result = ((getContext().equals(other.getContext())) && getRescode().equals(other.getRescode())) && getResmsg().equals(other.getResmsg());
        return result && internalGetExt().equals(other.internalGetExt());
    }

    /**
     * Same decode-and-store as the builder's getter; String and ByteString are immutable, so
     * callers racing on the volatile field at worst each decode once and store equal Strings.
     */
    public String getContext() {
        Object ref = this.context_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.context_ = s;
        return s;
    }

    /**
     * Encodes once and caches the ByteString in the volatile field, as getContextBytes in the
     * builder does.
     */
    public ByteString getContextBytes() {
        Object ref = this.context_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.context_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public QuickBindMobileRes getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Deprecated
    public Map<String, String> getExt() {
        return getExtMap();
    }

    public int getExtCount() {
        return internalGetExt().getMap().size();
    }

    public Map<String, String> getExtMap() {
        return internalGetExt().getMap();
    }

    public String getExtOrDefault(String key, String defaultValue) {
        if (key != null) {
            Map<String, String> map = internalGetExt().getMap();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            return defaultValue;
        }
        throw new NullPointerException();
    }

    public String getExtOrThrow(String key) {
        if (key != null) {
            Map<String, String> map = internalGetExt().getMap();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }
        throw new NullPointerException();
    }

    public Parser<QuickBindMobileRes> getParserForType() {
        return PARSER;
    }

    public String getRescode() {
        Object ref = this.rescode_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.rescode_ = s;
        return s;
    }

    public ByteString getRescodeBytes() {
        Object ref = this.rescode_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.rescode_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getResmsg() {
        Object ref = this.resmsg_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.resmsg_ = s;
        return s;
    }

    public ByteString getResmsgBytes() {
        Object ref = this.resmsg_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.resmsg_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * -1 means not yet computed; the total is stored and reused because the message does not
     * change after construction. Only non-empty strings count, matching writeTo. Example: context
     * "ab" alone costs 1 tag byte + 1 length byte + 2 data bytes = 4. Each map entry is sized as a
     * nested field-4 message built from the entry template.
     */
    public int getSerializedSize() {
        int iSerializedSize = this.memoizedSize;
        int size = iSerializedSize;
        if (iSerializedSize != -1) {
            return size;
        }
        size = 0;
        if (!getContextBytes().isEmpty()) {
            size = 0 + GeneratedMessageV3.computeStringSize(1, this.context_);
        }
        if (!getRescodeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.rescode_);
        }
        if (!getResmsgBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.resmsg_);
        }
        for (Map.Entry<String, String> entry : internalGetExt().getMap().entrySet()) {
            size += CodedOutputStream.computeMessageSize(4, ExtDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
        this.memoizedSize = size;
        return size;
    }

    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Zero means not yet computed. The descriptor's hash seeds the value and each field folds in
     * as ((h * 37) + number) * 53 + valueHash; the map contributes only when non-empty, so an
     * empty map and a null ext_ hash alike.
     */
    public int hashCode() {
        int iMixPrime;
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        i = ((((((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + getContext().hashCode()) * 37) + 2) * 53) + getRescode().hashCode()) * 37) + 3) * 53) + getResmsg().hashCode();
        if (!internalGetExt().getMap().isEmpty()) {
            i = (((i * 37) + 4) * 53) + internalGetExt().hashCode();
        }
        iMixPrime = (i * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = iMixPrime;
        return iMixPrime;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Thirdlogin.internal_static_QuickBindMobileRes_fieldAccessorTable.ensureFieldAccessorsInitialized(QuickBindMobileRes.class, QuickBindMobileRes.Builder.class);
    }

    /**
     * Reflective read of a map field; only number 4 is valid here.
     */
    protected MapField internalGetMapField(int number) {
        if (number == 4) {
            return internalGetExt();
        }
        throw new RuntimeException("Invalid map field number: " + number);
    }

    /**
     * With no required fields the check only ever records 1 and returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Used when this message's builder is created for a parent builder.
     */
    protected QuickBindMobileRes.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new QuickBindMobileRes.Builder(parent);
    }

    public QuickBindMobileRes.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The default instance has nothing to copy; any other message is copied into a new builder
     * field by field through mergeFrom.
     */
    public QuickBindMobileRes.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new QuickBindMobileRes.Builder() : new QuickBindMobileRes.Builder().mergeFrom(this);
    }

    /**
     * Writes fields in number order, strings only when non-empty, then one field-4 record per map
     * entry in the map's iteration order, so the bytes match what getSerializedSize counts. The
     * getXBytes calls used for the empty checks also cache the UTF-8 form that writeString then
     * writes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!getContextBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.context_);
        }
        if (!getRescodeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.rescode_);
        }
        if (!getResmsgBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.resmsg_);
        }
        for (Map.Entry<String, String> entry : internalGetExt().getMap().entrySet()) {
            output.writeMessage(4, ExtDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
    }
}
