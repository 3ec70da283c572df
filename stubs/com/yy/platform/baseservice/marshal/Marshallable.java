// Stand-in for the YY platform base-service SDK (com.yy.platform.baseservice.marshal): a little-endian
// packer used by the rpc request classes. A packet is [int32 length][int32 uri][int16 resCode=200][body].
package com.yy.platform.baseservice.marshal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Marshallable {
    private static final int HEADER = 10;

    protected ByteBuffer buffer = newBuffer(64);
    protected Marshallable lastPushed;
    private int uri;

    private static ByteBuffer newBuffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void setUri(int uri) {
        this.uri = uri;
    }

    public int getUri() {
        return uri;
    }

    /** The whole packet: header and everything pushed so far. */
    public byte[] marshall() {
        ByteBuffer packet = newBuffer(HEADER + buffer.position());
        packet.putInt(HEADER + buffer.position()).putInt(uri).putShort((short) 200);
        packet.put(buffer.array(), 0, buffer.position());
        return packet.array();
    }

    /** Starts writing this part into out; subclasses push their fields after calling this. */
    public void marshall(ByteBuffer out) {
        buffer = out.order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Reads the packet header; subclasses pop their fields after calling this. */
    public void unmarshall(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.getInt();
        uri = buffer.getInt();
        buffer.getShort();
    }

    /** Starts reading this part from in; subclasses pop their fields after calling this. */
    public void unmarshall(ByteBuffer in) {
        buffer = in;
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer bigger = newBuffer(Math.max(buffer.capacity() * 2, buffer.position() + more + 64));
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    public void pushByte(byte value) {
        ensure(1);
        buffer.put(value);
    }

    public void pushShort(short value) {
        ensure(2);
        buffer.putShort(value);
    }

    public void pushInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void pushInt64(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    /** 16-bit length, then the bytes; null is pushed as empty. */
    public void pushBytes(byte[] value) {
        byte[] bytes = value != null ? value : new byte[0];
        ensure(2 + bytes.length);
        buffer.putShort((short) bytes.length).put(bytes);
    }

    /** 32-bit length, then the bytes; null is pushed as empty. */
    public void pushBytes32(byte[] value) {
        byte[] bytes = value != null ? value : new byte[0];
        ensure(4 + bytes.length);
        buffer.putInt(bytes.length).put(bytes);
    }

    public Marshallable pushMarshallable(Marshallable value) {
        value.marshall(newBuffer(64));
        byte[] bytes = value.buffer.array();
        int length = value.buffer.position();
        ensure(length);
        buffer.put(bytes, 0, length);
        return value;
    }

    private void pushElement(Object value, Class<?> type) {
        if (type == String.class) {
            pushBytes(((String) value).getBytes());
        } else if (type == Byte.class) {
            pushByte((Byte) value);
        } else if (type == Short.class) {
            pushShort((Short) value);
        } else if (type == Integer.class) {
            pushInt((Integer) value);
        } else if (type == Long.class) {
            pushInt64((Long) value);
        } else if (type == byte[].class) {
            pushBytes((byte[]) value);
        } else {
            pushMarshallable((Marshallable) value);
        }
    }

    /** Count, then each key as a 16-bit-length string and each value by its type; null counts 0. */
    public <V> void pushMap(Map<String, V> map, Class<V> valueType) {
        if (map == null) {
            pushInt(0);
            return;
        }
        pushInt(map.size());
        for (Map.Entry<String, V> entry : map.entrySet()) {
            pushElement(entry.getKey(), String.class);
            pushElement(entry.getValue(), valueType);
        }
    }

    public <T> void pushCollection(Collection<T> items, Class<T> type) {
        if (items == null) {
            pushInt(0);
            return;
        }
        pushInt(items.size());
        for (T item : items) {
            pushElement(item, type);
        }
    }

    public byte popByte() {
        return buffer.get();
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popInt64() {
        return buffer.getLong();
    }

    public byte[] popBytes() {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return bytes;
    }

    public byte[] popBytes32() {
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    public String popString16(String charset) {
        return new String(popBytes(), Charset.forName(charset));
    }

    public <T extends Marshallable> T popMarshallable(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T value = constructor.newInstance();
            value.unmarshall(buffer);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T popElement(Class<T> type) {
        if (type == String.class) {
            return (T) popString16("UTF-8");
        } else if (type == Byte.class) {
            return (T) Byte.valueOf(popByte());
        } else if (type == Short.class) {
            return (T) Short.valueOf(popShort());
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(popInt());
        } else if (type == Long.class) {
            return (T) Long.valueOf(popInt64());
        } else if (type == byte[].class) {
            return (T) popBytes();
        }
        return (T) popMarshallable((Class<? extends Marshallable>) type);
    }

    public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
        int count = popInt();
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            K key = popElement(keyType);
            map.put(key, popElement(valueType));
        }
        return map;
    }

    public <T> ArrayList<T> popCollection(Class<T> type) {
        int count = popInt();
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(popElement(type));
        }
        return items;
    }
}
