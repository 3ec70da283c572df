/*
 * Holds one immutable DynamicMessage and reads its fields by name, while the nested Builder wraps
 * a DynamicMessage.Builder for the type that ProtoSchema.type resolves. Subclasses pass a type
 * name to the Builder constructor, turn their typed setters into set, put or putAll, build by
 * wrapping message(), and read through the typed getters here. Map fields are handled as repeated
 * entry messages whose field 1 is the key and field 2 the value.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the compact login messages: each message class names its proto type and offers typed
 * accessors for the fields its callers use; the values, the wire format (toByteArray, mergeFrom)
 * and the text form (toString) are those of a protobuf DynamicMessage of that type.
 */
public abstract class CompactMessage {
    protected final DynamicMessage message;

    protected CompactMessage(DynamicMessage message) {
        this.message = message;
    }

    /**
     * Looks the field up by its proto name; a name the type does not declare yields null.
     */
    private Descriptors.FieldDescriptor field(String name) {
        return message.getDescriptorForType().findFieldByName(name);
    }

    protected String getString(String name) {
        return (String) message.getField(field(name));
    }

    /**
     * Used for int32 and uint32 fields alike, which DynamicMessage both returns as Integer; on a
     * field of any other type the cast throws ClassCastException.
     */
    protected int getInt(String name) {
        return (Integer) message.getField(field(name));
    }

    protected long getLong(String name) {
        return (Long) message.getField(field(name));
    }

    protected ByteString getBytes(String name) {
        return (ByteString) message.getField(field(name));
    }

    protected DynamicMessage getMessage(String name) {
        return (DynamicMessage) message.getField(field(name));
    }

    /**
     * Copies the repeated entries into a LinkedHashMap, which keeps wire order; for a repeated key
     * the later entry wins. The result is a fresh unmodifiable copy on each call.
     */
    protected Map<String, String> getMap(String name) {
        Descriptors.FieldDescriptor field = field(name);
        Descriptors.Descriptor entry = field.getMessageType();
        Map<String, String> map = new LinkedHashMap<>();
        for (Object item : (List<?>) message.getField(field)) {
            DynamicMessage pair = (DynamicMessage) item;
            map.put((String) pair.getField(entry.findFieldByNumber(1)), (String) pair.getField(entry.findFieldByNumber(2)));
        }
        return Collections.unmodifiableMap(map);
    }

    public byte[] toByteArray() {
        return message.toByteArray();
    }

    public ByteString toByteString() {
        return message.toByteString();
    }

    @Override
    public String toString() {
        return message.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both wrap equal DynamicMessages, which protobuf compares by type and
        // field values.
        return other instanceof CompactMessage && message.equals(((CompactMessage) other).message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    /** Builder over a DynamicMessage.Builder; setters refuse null as generated ones do. */
    public abstract static class Builder<B extends Builder<B, M>, M extends CompactMessage> {
        protected final DynamicMessage.Builder builder;

        /**
         * Resolves the descriptor by type name; for example, super("CreditLoginReq") makes a
         * builder for that message of login.proto.
         */
        protected Builder(String typeName) {
            builder = DynamicMessage.newBuilder(ProtoSchema.type(typeName));
        }

        private Descriptors.FieldDescriptor field(String name) {
            return builder.getDescriptorForType().findFieldByName(name);
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        /**
         * Null values throw here with the field name as the message. A CompactMessage value such
         * as a ProtoHeader is unwrapped to its DynamicMessage, because setField on a message field
         * takes a Message of the field's type.
         */
        protected B set(String name, Object value) {
            if (value == null) {
                throw new NullPointerException(name);
            }
            builder.setField(field(name), value instanceof CompactMessage ? ((CompactMessage) value).message : value);
            return self();
        }

        protected B put(String name, String key, String value) {
            if (key == null || value == null) {
                throw new NullPointerException(name);
            }
            Descriptors.FieldDescriptor field = field(name);
            Descriptors.Descriptor entry = field.getMessageType();
            // Builds one key/value entry message and appends it to the repeated map field; earlier
            // entries with the same key stay.
            builder.addRepeatedField(field, DynamicMessage.newBuilder(entry)
                    .setField(entry.findFieldByNumber(1), key)
                    .setField(entry.findFieldByNumber(2), value).build());
            return self();
        }

        /**
         * Puts entries one at a time, so a null key or value part way through throws after the
         * earlier entries were already added.
         */
        protected B putAll(String name, Map<String, String> values) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                put(name, e.getKey(), e.getValue());
            }
            return self();
        }

        /**
         * Parses with protobuf merge rules: scalar fields present in data replace current values,
         * and repeated and map entries are appended.
         */
        public B mergeFrom(byte[] data) throws InvalidProtocolBufferException {
            builder.mergeFrom(data);
            return self();
        }

        protected DynamicMessage message() {
            return builder.build();
        }

        public abstract M build();
    }
}
