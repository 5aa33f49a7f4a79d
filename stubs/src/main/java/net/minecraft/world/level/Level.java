// Stand-in for Minecraft 1.20.1 (not the real game): a level over one shared store of blocks, block entities, biomes and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.Bootstrap;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    private final Store store;
    private final DamageSources damageSources = new DamageSources();

    private static final class Store {
        final Map<Long, BlockState> blocks = new HashMap<>();
        final Map<Long, BlockEntity> blockEntities = new HashMap<>();
        final Map<Long, Holder<Biome>> biomes = new HashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        long gameTime;
    }

    /** Stand-in: a level over the store of shareWith (a new store with the flat floor when null). */
    protected Level(Level shareWith, boolean clientSide) {
        Bootstrap.m_135870_();
        f_46443_ = clientSide;
        store = shareWith == null ? new Store() : shareWith.store;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }
    private static long key(BlockPos p) { return key(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    public boolean m_5776_() { return f_46443_; }
    /**
     * Build limits are fixed at -64 and 320 here; a real level takes them from its dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    public BlockState m_8055_(BlockPos pos) {
        // Out-of-range positions give plain air here, where the real level gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState state = store.blocks.get(key(pos));
        if (state != null) return state;
        int y = pos.m_123342_();
        // Unset positions fall back to a fixed floor (grass at 63, dirt from 60 to 62, else air)
        // rather than generated chunks.
        return (y == 63 ? Blocks.f_50440_ : y >= 60 && y < 63 ? Blocks.f_50493_ : Blocks.f_50016_).m_49966_();
    }

    /** setBlock: stores the state; the block entity goes when the block changes and comes with a block that has one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored here, so no neighbour updates, shape updates or client syncing happen
        // as in the real setBlock.
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long k = key(pos);
        store.blocks.put(k, state);
        BlockEntity be = store.blockEntities.get(k);
        if (be != null && old.m_60734_() == state.m_60734_()) {
            be.setBlockState(state);
        } else {
            store.blockEntities.remove(k);
            BlockEntity created = state.m_60734_().m_142194_(pos, state);
            if (created != null) store.blockEntities.put(k, created);
        }
        return true;
    }

    /**
     * Empty here; real levels pass block changes on to renderers or chunk watchers.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    public BlockEntity m_7702_(BlockPos pos) { return store.blockEntities.get(key(pos)); }

    /**
     * dropBlock and entity are ignored, so no drops or break effects occur as in the real
     * destroyBlock.
     */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * The heightmap type is ignored and every non-air block counts, found by scanning down from
     * the top.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--)
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        return m_141937_();
    }

    /** clip: walks the block cells along from..to and stops at the first face of a non-air block. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        int[] cell = {(int) Math.floor(o[0]), (int) Math.floor(o[1]), (int) Math.floor(o[2])};
        BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
        if (!m_8055_(pos).m_60795_()) return new BlockHitResult(from, nearest(d).m_122424_(), pos, true);
        int[] step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[a]);
            tMax[a] = step[a] == 0 ? Double.POSITIVE_INFINITY
                    : (step[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a]) * tDelta[a];
        }
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        while (true) {
            int a = tMax[0] <= tMax[1] ? (tMax[0] <= tMax[2] ? 0 : 2) : (tMax[1] <= tMax[2] ? 1 : 2);
            double t = tMax[a];
            if (t > 1) break;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            if (cell[1] < m_141937_() && step[1] <= 0 || cell[1] >= m_151558_() && step[1] >= 0) break;
            pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!m_8055_(pos).m_60795_()) {
                Vec3 at = new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t);
                return new BlockHitResult(at, faces[a][step[a] > 0 ? 0 : 1], pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, nearest(d).m_122424_(), BlockPos.m_274446_(to));
    }

    private static Direction nearest(double[] d) {
        double ax = Math.abs(d[0]), ay = Math.abs(d[1]), az = Math.abs(d[2]);
        if (ax >= ay && ax >= az) return d[0] > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return d[1] > 0 ? Direction.UP : Direction.DOWN;
        return d[2] > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public long m_46467_() { return store.gameTime; }

    /** Stand-in: one tick of the shared store (game time). */
    protected void advanceTime() { store.gameTime++; }

    /**
     * Prints a line instead of playing the sound; position and pitch are ignored.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (hears(player)) System.out.println("[SOUND] " + sound.m_11660_() + " " + volume);
    }

    /** Stand-in: whether a sound played here with this source player reaches the local listener. */
    protected abstract boolean hears(Player player);

    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    public DamageSources m_269111_() { return damageSources; }

    public Holder<Biome> m_204166_(BlockPos pos) {
        Holder<Biome> biome = store.biomes.get(key(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2));
        return biome != null ? biome : Biomes.holder(Biomes.f_48202_);
    }

    /** Stand-in: sets the biome of the 4x4x4 cell holding pos. */
    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        store.biomes.put(key(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2), biome);
    }

    public Entity m_6815_(int id) { return store.entities.get(id); }

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        store.entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Stand-in: takes a removed entity out of the store. */
    public void removeEntity(Entity entity) { store.entities.remove(entity.m_19879_()); }

    /** Stand-in: every entity in the store, in the order added. */
    public List<Entity> allEntities() { return new ArrayList<>(store.entities.values()); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : store.entities.values())
            if (e != except && (except == null || !e.sharesBodyWith(except)) && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
}
