// Stand-in for the YY platform base-service SDK: one member of a CollectionRequest set.
package com.yy.platform.baseservice.entry;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;

public class SetEntry extends Marshallable {
    public String member = "";

    public SetEntry() {
    }

    public SetEntry(String member) {
        this.member = member;
    }

    @Override
    public void marshall(ByteBuffer out) {
        super.marshall(out);
        pushBytes(member.getBytes());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SetEntry && member.equals(((SetEntry) other).member);
    }

    @Override
    public int hashCode() {
        return member.hashCode();
    }
}
