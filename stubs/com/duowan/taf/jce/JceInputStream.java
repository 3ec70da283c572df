// Stand-in replacement for the outside JCE codec library, written for this project.
package com.duowan.taf.jce;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the format written by JceOutputStream. A read for a tag skips fields with lower tags
 * (unknown to the reader) and stops, without consuming, at a higher tag or the end of the
 * enclosing struct. An absent tag throws if required; otherwise numbers and read(String, ...)
 * give back the default passed in, while readString, structs, lists, maps and arrays give null.
 * Containers take their element types from the sample passed in: the first element of a sample
 * list, the first entry of a sample map, the class of a sample struct (read into a new instance,
 * so shared samples are never written to).
 */
public class JceInputStream {

    private final ByteBuffer buf;
    private Charset charset = StandardCharsets.UTF_8;
    private int headTag;
    private int headType;

    public JceInputStream(byte[] data) {
        this.buf = ByteBuffer.wrap(data);
    }

    /** Charset used for strings; UTF-8 unless set. */
    public void setCharset(String charsetName) {
        this.charset = Charset.forName(charsetName);
    }

    // ---- heads and skipping ----

    private void readHead() {
        int b = buf.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = buf.get() & 0xFF;
        }
    }

    /** Leaves the stream after the head of field tag and returns true, or returns false. */
    private boolean skipToTag(int tag) {
        try {
            while (buf.hasRemaining()) {
                int start = buf.position();
                readHead();
                if (headType == JceOutputStream.STRUCT_END || headTag > tag) {
                    buf.position(start);
                    return false;
                }
                if (headTag == tag) {
                    return true;
                }
                skipField(headType);
            }
            return false;
        } catch (BufferUnderflowException e) {
            // Truncated data throws here. The JCE library's skipToTag instead catches the buffer
            // underflow and returns false, so a cut-off optional field there reads as absent and
            // gets its default.
            throw new IllegalStateException("truncated JCE data", e);
        }
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            // A missing required tag throws IllegalStateException in this stub, while the JCE
            // library throws its own JceDecodeException, so a catch written for that exception
            // type does not see this one.
            throw new IllegalStateException("required JCE tag " + tag + " is missing");
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceOutputStream.ZERO:
            case JceOutputStream.STRUCT_END:
                break;
            case JceOutputStream.INT1:
                skip(1);
                break;
            case JceOutputStream.INT2:
                skip(2);
                break;
            case JceOutputStream.INT4:
            case JceOutputStream.FLOAT:
                skip(4);
                break;
            case JceOutputStream.INT8:
            case JceOutputStream.DOUBLE:
                skip(8);
                break;
            case JceOutputStream.STRING1:
                skip(buf.get() & 0xFF);
                break;
            case JceOutputStream.STRING4:
                skip(buf.getInt());
                break;
            case JceOutputStream.MAP:
            case JceOutputStream.LIST: {
                int count = readSize();
                if (type == JceOutputStream.MAP) {
                    count *= 2;
                }
                for (int i = 0; i < count; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceOutputStream.SIMPLE_LIST:
                readHead();
                skip(readSize());
                break;
            case JceOutputStream.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                throw new IllegalStateException("unknown JCE type " + type);
        }
    }

    private void skip(int n) {
        if (n < 0 || n > buf.remaining()) {
            throw new IllegalStateException("bad JCE length " + n);
        }
        buf.position(buf.position() + n);
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(headType);
        } while (headType != JceOutputStream.STRUCT_END);
    }

    private int readSize() {
        int n = read(0, 0, true);
        if (n < 0) {
            throw new IllegalStateException("negative JCE size " + n);
        }
        return n;
    }

    private long readIntegral(int maxType, int tag) {
        if (headType == JceOutputStream.ZERO) {
            return 0;
        }
        if (headType > maxType) {
            throw new IllegalStateException("JCE tag " + tag + " has type " + headType
                    + ", not an integer that fits");
        }
        switch (headType) {
            case JceOutputStream.INT1:
                return buf.get();
            case JceOutputStream.INT2:
                return buf.getShort();
            case JceOutputStream.INT4:
                return buf.getInt();
            default:
                return buf.getLong();
        }
    }

    // ---- primitives ----

    public boolean read(boolean v, int tag, boolean required) {
        return read((byte) (v ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte v, int tag, boolean required) {
        return find(tag, required) ? (byte) readIntegral(JceOutputStream.INT1, tag) : v;
    }

    public short read(short v, int tag, boolean required) {
        return find(tag, required) ? (short) readIntegral(JceOutputStream.INT2, tag) : v;
    }

    public int read(int v, int tag, boolean required) {
        return find(tag, required) ? (int) readIntegral(JceOutputStream.INT4, tag) : v;
    }

    public long read(long v, int tag, boolean required) {
        return find(tag, required) ? readIntegral(JceOutputStream.INT8, tag) : v;
    }

    public float read(float v, int tag, boolean required) {
        if (!find(tag, required)) {
            return v;
        }
        if (headType == JceOutputStream.ZERO) {
            return 0f;
        }
        if (headType != JceOutputStream.FLOAT) {
            throw new IllegalStateException("JCE tag " + tag + " is not a float");
        }
        return buf.getFloat();
    }

    public double read(double v, int tag, boolean required) {
        if (!find(tag, required)) {
            return v;
        }
        switch (headType) {
            case JceOutputStream.ZERO:
                return 0d;
            case JceOutputStream.FLOAT:
                return buf.getFloat();
            case JceOutputStream.DOUBLE:
                return buf.getDouble();
            default:
                throw new IllegalStateException("JCE tag " + tag + " is not a double");
        }
    }

    // ---- strings and bytes ----

    /** Null when the tag is absent and not required. */
    public String readString(int tag, boolean required) {
        return find(tag, required) ? readStringBody(tag) : null;
    }

    /** The given default when the tag is absent and not required. */
    public String read(String v, int tag, boolean required) {
        return find(tag, required) ? readStringBody(tag) : v;
    }

    private String readStringBody(int tag) {
        int len;
        if (headType == JceOutputStream.STRING1) {
            len = buf.get() & 0xFF;
        } else if (headType == JceOutputStream.STRING4) {
            len = buf.getInt();
        } else {
            throw new IllegalStateException("JCE tag " + tag + " is not a string");
        }
        if (len < 0 || len > buf.remaining()) {
            throw new IllegalStateException("bad JCE string length " + len);
        }
        String s = new String(buf.array(), buf.arrayOffset() + buf.position(), len, charset);
        skip(len);
        return s;
    }

    public byte[] read(byte[] v, int tag, boolean required) {
        return find(tag, required) ? readBytesBody(tag) : null;
    }

    private byte[] readBytesBody(int tag) {
        if (headType == JceOutputStream.SIMPLE_LIST) {
            readHead();
            if (headType != JceOutputStream.INT1) {
                throw new IllegalStateException("JCE tag " + tag + " is not a byte list");
            }
            int len = readSize();
            if (len > buf.remaining()) {
                throw new IllegalStateException("bad JCE byte list length " + len);
            }
            byte[] bytes = new byte[len];
            buf.get(bytes);
            return bytes;
        }
        if (headType == JceOutputStream.LIST) {
            int len = readSize();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = read((byte) 0, 0, true);
            }
            return bytes;
        }
        throw new IllegalStateException("JCE tag " + tag + " is not a byte array");
    }

    // ---- structs ----

    /** Reads into a new instance of the sample's class; null when absent and not required. */
    public <T extends JceStruct> T read(T sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        T result = newInstance(sample);
        readStructBody(result, tag);
        return result;
    }

    /** Reads the struct at tag into target itself; false when absent and not required. */
    public boolean readInto(JceStruct target, int tag, boolean required) {
        if (!find(tag, required)) {
            return false;
        }
        readStructBody(target, tag);
        return true;
    }

    private void readStructBody(JceStruct target, int tag) {
        if (headType != JceOutputStream.STRUCT_BEGIN) {
            throw new IllegalStateException("JCE tag " + tag + " is not a struct");
        }
        target.readFrom(this);
        skipToStructEnd();
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(T sample) {
        try {
            return (T) sample.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sample.getClass().getName(), e);
        }
    }

    // ---- any value, typed by the sample ----

    /**
     * Reads a value shaped like the sample: a boxed number or boolean, String, byte[], struct,
     * List, Map or object array. A sample that is null or a plain Object reads whatever is
     * there: integers as Long, float, double, String, byte[] for a byte list, ArrayList, HashMap,
     * and a struct as a HashMap from tag to value.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T sample, int tag, boolean required) {
        if (sample instanceof Byte) {
            return (T) Byte.valueOf(read(((Byte) sample).byteValue(), tag, required));
        } else if (sample instanceof Boolean) {
            return (T) Boolean.valueOf(read(((Boolean) sample).booleanValue(), tag, required));
        } else if (sample instanceof Short) {
            return (T) Short.valueOf(read(((Short) sample).shortValue(), tag, required));
        } else if (sample instanceof Integer) {
            return (T) Integer.valueOf(read(((Integer) sample).intValue(), tag, required));
        } else if (sample instanceof Long) {
            return (T) Long.valueOf(read(((Long) sample).longValue(), tag, required));
        } else if (sample instanceof Float) {
            return (T) Float.valueOf(read(((Float) sample).floatValue(), tag, required));
        } else if (sample instanceof Double) {
            return (T) Double.valueOf(read(((Double) sample).doubleValue(), tag, required));
        } else if (sample instanceof String) {
            return (T) read((String) sample, tag, required);
        } else if (sample instanceof byte[]) {
            return (T) read((byte[]) sample, tag, required);
        } else if (sample instanceof JceStruct) {
            return (T) read((JceStruct) sample, tag, required);
        }
        if (!find(tag, required)) {
            return null;
        }
        if (sample instanceof List) {
            return (T) readList(first((List<?>) sample), tag);
        } else if (sample instanceof Map) {
            return (T) readMap((Map<?, ?>) sample, tag);
        } else if (sample instanceof Object[]) {
            Object[] s = (Object[]) sample;
            List<Object> items = readList(s.length > 0 ? s[0] : null, tag);
            return (T) items.toArray((Object[]) Array.newInstance(s.getClass().getComponentType(),
                    items.size()));
        } else if (sample == null || sample.getClass() == Object.class) {
            return (T) readAny(tag);
        }
        throw new IllegalArgumentException("cannot decode into " + sample.getClass().getName());
    }

    private static Object first(Collection<?> c) {
        Iterator<?> it = c.iterator();
        return it.hasNext() ? it.next() : null;
    }

    private List<Object> readList(Object elementSample, int tag) {
        if (headType != JceOutputStream.LIST) {
            throw new IllegalStateException("JCE tag " + tag + " is not a list");
        }
        int size = readSize();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(read(elementSample, 0, true));
        }
        return list;
    }

    private Map<Object, Object> readMap(Map<?, ?> sample, int tag) {
        if (headType != JceOutputStream.MAP) {
            throw new IllegalStateException("JCE tag " + tag + " is not a map");
        }
        Object keySample = null;
        Object valueSample = null;
        if (!sample.isEmpty()) {
            Map.Entry<?, ?> e = sample.entrySet().iterator().next();
            keySample = e.getKey();
            valueSample = e.getValue();
        }
        int size = readSize();
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            Object key = read(keySample, 0, true);
            map.put(key, read(valueSample, 1, true));
        }
        return map;
    }

    /** The value of the head just read, typed by its wire type. */
    private Object readAny(int tag) {
        switch (headType) {
            case JceOutputStream.ZERO:
            case JceOutputStream.INT1:
            case JceOutputStream.INT2:
            case JceOutputStream.INT4:
            case JceOutputStream.INT8:
                return readIntegral(JceOutputStream.INT8, tag);
            case JceOutputStream.FLOAT:
                return buf.getFloat();
            case JceOutputStream.DOUBLE:
                return buf.getDouble();
            case JceOutputStream.STRING1:
            case JceOutputStream.STRING4:
                return readStringBody(tag);
            case JceOutputStream.SIMPLE_LIST:
                return readBytesBody(tag);
            case JceOutputStream.LIST:
                return readList(null, tag);
            case JceOutputStream.MAP:
                return readMap(new HashMap<>(), tag);
            case JceOutputStream.STRUCT_BEGIN: {
                Map<Integer, Object> fields = new HashMap<>();
                while (true) {
                    int start = buf.position();
                    readHead();
                    if (headType == JceOutputStream.STRUCT_END) {
                        return fields;
                    }
                    buf.position(start);
                    int fieldTag = headTag;
                    fields.put(fieldTag, read((Object) null, fieldTag, true));
                }
            }
            default:
                throw new IllegalStateException("JCE tag " + tag + " has unexpected type "
                        + headType);
        }
    }
}
