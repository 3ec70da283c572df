// Stand-in replacement for the outside JCE codec library, written for this project.
package com.duowan.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values in the JCE tag/type format. Every field starts with a head byte: the tag in the
 * high nibble (15 there means the tag follows in the next byte) and the type in the low nibble.
 * Numbers are big-endian and written in the smallest integer type that holds them; zero has its
 * own type with no payload. Fields of a struct must be written with ascending tags.
 */
public class JceOutputStream {

    static final int INT1 = 0;
    static final int INT2 = 1;
    static final int INT4 = 2;
    static final int INT8 = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO = 12;
    static final int SIMPLE_LIST = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);
    private Charset charset = StandardCharsets.UTF_8;

    public JceOutputStream() {
    }

    /** Charset used for strings; UTF-8 unless set. */
    public void setCharset(String charsetName) {
        this.charset = Charset.forName(charsetName);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeHead(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void writeRaw(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (v >>> shift) & 0xFF);
        }
    }

    public void write(boolean v, int tag) {
        write((byte) (v ? 1 : 0), tag);
    }

    public void write(byte v, int tag) {
        if (v == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(INT1, tag);
            out.write(v);
        }
    }

    public void write(short v, int tag) {
        if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            write((byte) v, tag);
        } else {
            writeHead(INT2, tag);
            writeRaw(v, 2);
        }
    }

    public void write(int v, int tag) {
        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            write((short) v, tag);
        } else {
            writeHead(INT4, tag);
            writeRaw(v, 4);
        }
    }

    public void write(long v, int tag) {
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            write((int) v, tag);
        } else {
            writeHead(INT8, tag);
            writeRaw(v, 8);
        }
    }

    public void write(float v, int tag) {
        writeHead(FLOAT, tag);
        writeRaw(Float.floatToIntBits(v), 4);
    }

    public void write(double v, int tag) {
        writeHead(DOUBLE, tag);
        writeRaw(Double.doubleToLongBits(v), 8);
    }

    /** A null string writes nothing, so the reader sees the tag as absent. */
    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] bytes = v.getBytes(charset);
        if (bytes.length <= 255) {
            writeHead(STRING1, tag);
            out.write(bytes.length);
        } else {
            writeHead(STRING4, tag);
            writeRaw(bytes.length, 4);
        }
        out.write(bytes, 0, bytes.length);
    }

    /** Written as a simple list: head, an INT1 element head, the length, then the raw bytes. */
    public void write(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(SIMPLE_LIST, tag);
        writeHead(INT1, 0);
        write(v.length, 0);
        out.write(v, 0, v.length);
    }

    /** The struct's own fields between a struct-begin head and a struct-end head. */
    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        v.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    /** List head, the size at tag 0, then every element at tag 0. */
    public <T> void write(Collection<T> v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(LIST, tag);
        write(v.size(), 0);
        for (T item : v) {
            writeElement(item, 0);
        }
    }

    /** Map head, the size at tag 0, then each key at tag 0 followed by its value at tag 1. */
    public <K, V> void write(Map<K, V> v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(MAP, tag);
        write(v.size(), 0);
        for (Map.Entry<K, V> e : v.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    /** Writes any supported value by its runtime type; null writes nothing. */
    public void write(Object v, int tag) {
        if (v == null) {
            return;
        }
        if (v instanceof Byte) {
            write(((Byte) v).byteValue(), tag);
        } else if (v instanceof Boolean) {
            write(((Boolean) v).booleanValue(), tag);
        } else if (v instanceof Short) {
            write(((Short) v).shortValue(), tag);
        } else if (v instanceof Integer) {
            write(((Integer) v).intValue(), tag);
        } else if (v instanceof Long) {
            write(((Long) v).longValue(), tag);
        } else if (v instanceof Float) {
            write(((Float) v).floatValue(), tag);
        } else if (v instanceof Double) {
            write(((Double) v).doubleValue(), tag);
        } else if (v instanceof String) {
            write((String) v, tag);
        } else if (v instanceof byte[]) {
            write((byte[]) v, tag);
        } else if (v instanceof JceStruct) {
            write((JceStruct) v, tag);
        } else if (v instanceof Collection) {
            write((Collection<?>) v, tag);
        } else if (v instanceof Map) {
            write((Map<?, ?>) v, tag);
        } else if (v instanceof Object[]) {
            Object[] items = (Object[]) v;
            writeHead(LIST, tag);
            write(items.length, 0);
            for (Object item : items) {
                writeElement(item, 0);
            }
        } else {
            throw new IllegalArgumentException("cannot encode " + v.getClass().getName());
        }
    }

    /** Elements of lists and maps may not be null, since skipping one would break the count. */
    private void writeElement(Object v, int tag) {
        if (v == null) {
            throw new IllegalArgumentException("null element in a list or map");
        }
        write(v, tag);
    }
}
