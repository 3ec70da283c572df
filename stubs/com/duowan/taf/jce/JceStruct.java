// Stand-in replacement for the outside JCE codec library, written for this project.
package com.duowan.taf.jce;

/**
 * Base of every JCE struct. A struct writes its fields with ascending tags in writeTo and reads
 * them back with the same tags in readFrom.
 */
public abstract class JceStruct implements java.io.Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** Appends a readable form of the fields; generated structs override this. */
    public void display(StringBuilder sb, int level) {
    }

    /** The fields of this struct encoded without an enclosing struct head. */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
