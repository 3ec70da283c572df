// Stand-in replacement for the outside UniPacket (WUP envelope) library, written for this project.
package com.duowan.jce.wup;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Request/response envelope: servant name, function name, request id and named values. Each
 * value is stored as its own JCE encoding at tag 0, so it can be decoded later with a sample of
 * its type. The same class serves both sides: a client puts "tReq" and encodes; a server decodes,
 * puts "tRsp" (and by convention its int result code under the name "") and encodes; the client
 * decodes and calls getByClass("tRsp", new XxxRsp()).
 *
 * Encoded packet: a 4-byte big-endian length of the whole packet (these 4 bytes included),
 * then JCE fields: 1 version (short), 2 request id (int), 3 servant name, 4 function name,
 * 5 charset name of the strings inside the values, 6 map from value name to value bytes.
 * Header strings and value names are always UTF-8.
 */
public class UniPacket {

    private short version = 2;
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    private final Map<String, byte[]> values = new HashMap<>();

    public UniPacket() {
    }

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName == null ? "" : servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName == null ? "" : funcName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getEncodeName() {
        return encodeName;
    }

    /** Charset for the strings inside values put after this call; UTF-8 by default. */
    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    /** Marks the packet as version 3. Only the number is recorded; the encoding is the same. */
    public void useVersion3() {
        version = 3;
    }

    public short getVersion() {
        return version;
    }

    /** Encodes value (a JceStruct, boxed primitive, String, byte[], List or Map) under name. */
    public <T> void put(String name, T value) {
        if (name == null || value == null) {
            throw new IllegalArgumentException("UniPacket.put needs a name and a non-null value");
        }
        JceOutputStream os = new JceOutputStream();
        os.setCharset(encodeName);
        os.write(value, 0);
        values.put(name, os.toByteArray());
    }

    /**
     * Decodes the value stored under name. A JceStruct proto is filled in and returned; other
     * protos give a new value of the same shape (see JceInputStream.read(Object, int, boolean)),
     * and a plain Object gives the value decoded by its wire type. Null when name is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        byte[] bytes = values.get(name);
        if (bytes == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(bytes);
        is.setCharset(encodeName);
        if (proto instanceof JceStruct) {
            is.readInto((JceStruct) proto, 0, true);
            return proto;
        }
        return is.read(proto, 0, true);
    }

    /** Like getByClass, but gives defaultValue when name is absent. */
    public <T> T get(String name, T defaultValue) {
        return values.containsKey(name) ? getByClass(name, defaultValue) : defaultValue;
    }

    public boolean containsKey(String name) {
        return values.containsKey(name);
    }

    public Set<String> getKeySet() {
        return values.keySet();
    }

    public void remove(String name) {
        values.remove(name);
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.write(version, 1);
        os.write(requestId, 2);
        os.write(servantName, 3);
        os.write(funcName, 4);
        os.write(encodeName, 5);
        os.write(values, 6);
        byte[] body = os.toByteArray();
        return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    /** Replaces the header and all values with those of an encoded packet. */
    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new IllegalArgumentException("UniPacket data shorter than its length prefix");
        }
        int length = ByteBuffer.wrap(buffer).getInt();
        if (length < 4 || length > buffer.length) {
            throw new IllegalArgumentException("UniPacket length " + length + " does not fit "
                    + buffer.length + " bytes");
        }
        JceInputStream is = new JceInputStream(Arrays.copyOfRange(buffer, 4, length));
        version = is.read(version, 1, false);
        requestId = is.read(0, 2, false);
        servantName = is.read("", 3, false);
        funcName = is.read("", 4, false);
        encodeName = is.read("UTF-8", 5, false);
        Map<String, byte[]> sample = new HashMap<>();
        sample.put("", new byte[0]);
        Map<String, byte[]> decoded = is.read(sample, 6, false);
        values.clear();
        if (decoded != null) {
            values.putAll(decoded);
        }
    }
}
