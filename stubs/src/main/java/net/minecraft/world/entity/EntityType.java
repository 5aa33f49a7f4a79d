// Stand-in for Minecraft 1.20.1 (not the real game): an entity kind with its size and factory.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player", null, 0.6F, 1.8F);

    static {
        register("pig", Pig::new, 0.9F, 0.9F);
    }

    public static final EntityType<Display.BlockDisplay> f_268573_ = register("block_display", Display.BlockDisplay::new, 0, 0);
    public static final EntityType<Display.ItemDisplay> f_268643_ = register("item_display", Display.ItemDisplay::new, 0, 0);
    public static final EntityType<Display.TextDisplay> f_268607_ = register("text_display", Display.TextDisplay::new, 0, 0);

    private final EntityFactory<T> factory;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory; this.width = width; this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** create: a new entity of this kind in the level (not added yet); null for kinds that cannot be summoned. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float m_20678_() { return width; }
    public float m_20679_() { return height; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
