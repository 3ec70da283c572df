// Stand-in replacement for the outside JCE codec library, written for this project.
package com.duowan.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Appends struct fields as indented "name: value" lines. Nested structs, lists and maps are
 * printed one level deeper, between braces or brackets.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    /** Primitives arrive boxed; any field type is accepted. */
    public JceDisplayer display(Object value, String name) {
        append(value, name, level);
        return this;
    }

    private void append(Object value, String name, int lv) {
        for (int i = 0; i < lv; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, lv + 1);
            closeLine('}', lv);
        } else if (value instanceof Collection) {
            Collection<?> items = (Collection<?>) value;
            sb.append(items.size()).append(" [\n");
            for (Object item : items) {
                append(item, null, lv + 1);
            }
            closeLine(']', lv);
        } else if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            sb.append(items.length).append(" [\n");
            for (Object item : items) {
                append(item, null, lv + 1);
            }
            closeLine(']', lv);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            sb.append(map.size()).append(" {\n");
            for (Map.Entry<?, ?> e : map.entrySet()) {
                append(e.getValue(), String.valueOf(e.getKey()), lv + 1);
            }
            closeLine('}', lv);
        } else if (value instanceof byte[]) {
            for (byte b : (byte[]) value) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            sb.append('\n');
        } else {
            // Booleans land here and print as true or false; the JCE library's displayer prints
            // them as T or F.
            sb.append(value).append('\n');
        }
    }

    private void closeLine(char c, int lv) {
        for (int i = 0; i < lv; i++) {
            sb.append('\t');
        }
        sb.append(c).append('\n');
    }
}
