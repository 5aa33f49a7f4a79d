// Stand-in for Minecraft 1.20.1 (not the real game): a map of named int and string tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private static final int INT = 3, STRING = 8;
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /** copy */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        copy.tags.putAll(tags);
        return copy;
    }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, value); }
    /** getInt (0 when absent) */
    public int m_128451_(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, value); }
    /** getString ("" when absent) */
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** write: entries as (type byte, name, value), ended by a 0 byte (the NBT compound layout). */
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Integer ? INT : STRING);
            out.writeUTF(e.getKey());
            if (v instanceof Integer i) out.writeInt(i);
            else out.writeUTF((String) v);
        }
        out.writeByte(0);
    }

    /** Stand-in: reads what m_6434_ wrote. */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, switch (type) {
                case INT -> in.readInt();
                case STRING -> in.readUTF();
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }
}
