// Stand-in for the YY platform base-service SDK: one item of an ItemsRequest list.
package com.yy.platform.baseservice.entry;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;

public class ListEntry extends Marshallable {
    public String key = "";
    public String value = "";

    public ListEntry() {
    }

    public ListEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void marshall(ByteBuffer out) {
        super.marshall(out);
        pushBytes(key.getBytes());
        pushBytes(value.getBytes());
    }
}
