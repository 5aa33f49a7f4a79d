// Stand-in for Minecraft 1.20.1 (not the real game): an entity's values by accessor (both sides share one copy).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<Integer, Object> values = new HashMap<>();

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return (T) values.get(accessor.m_135015_()); }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) { values.put(accessor.m_135015_(), value); }
}
