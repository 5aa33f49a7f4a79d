/*
 * Server-side handler that spawns a block, item or text display entity at the sending player's
 * position, filled from a type string and a data string sent by the client. The static block looks
 * up four display setters once by reflection, and handle invokes whichever of them were found to
 * set the entity's content before adding it to the level. encode and decode write and read the two
 * strings in the same order. handle runs its work on the server thread after a permission check
 * through Splaw.canUseTools.
 */
package org.norvatra.splaw;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnDisplayPacket {
    
    // Reflection fields
    private static Method SET_BLOCK_STATE;
    private static Method SET_ITEM_STACK;
    private static Method SET_ITEM_TRANSFORM;
    private static Method SET_TEXT;
    
    static {
        // Each setter is first looked up by its plain name. When that throws
        // NoSuchMethodException, it is looked up again through Forge's helper under the alternate
        // name. An exception from the helper escapes to the outer catch, so the field being set
        // and every field after it stay null, and handle skips those setters.
        try {
            // BlockDisplay.setBlockState -> m_269329_
            try {
                SET_BLOCK_STATE = Display.BlockDisplay.class.getDeclaredMethod("setBlockState", BlockState.class);
            } catch (NoSuchMethodException e) {
                SET_BLOCK_STATE = ObfuscationReflectionHelper.findMethod(Display.BlockDisplay.class, "m_269329_", BlockState.class);
            }
            
            // ItemDisplay.setItemStack -> m_269362_
            try {
                SET_ITEM_STACK = Display.ItemDisplay.class.getDeclaredMethod("setItemStack", ItemStack.class);
            } catch (NoSuchMethodException e) {
                SET_ITEM_STACK = ObfuscationReflectionHelper.findMethod(Display.ItemDisplay.class, "m_269362_", ItemStack.class);
            }

            // ItemDisplay.setItemTransform -> m_269259_
            try {
                SET_ITEM_TRANSFORM = Display.ItemDisplay.class.getDeclaredMethod("setItemTransform", ItemDisplayContext.class);
            } catch (NoSuchMethodException e) {
                SET_ITEM_TRANSFORM = ObfuscationReflectionHelper.findMethod(Display.ItemDisplay.class, "m_269259_", ItemDisplayContext.class);
            }

            // TextDisplay.setText -> m_269037_
            try {
                SET_TEXT = Display.TextDisplay.class.getDeclaredMethod("setText", Component.class);
            } catch (NoSuchMethodException e) {
                SET_TEXT = ObfuscationReflectionHelper.findMethod(Display.TextDisplay.class, "m_269037_", Component.class);
            }

            // getDeclaredMethod can return a non-public method, so access is opened here before
            // handle invokes the setters from outside the entity classes.
            SET_BLOCK_STATE.setAccessible(true);
            SET_ITEM_STACK.setAccessible(true);
            SET_ITEM_TRANSFORM.setAccessible(true);
            SET_TEXT.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only "block", "item" and "text" are acted on; data is a registry id for the first two and
     * the shown text for the third.
     */
    private final String type;
    private final String data;

    public SpawnDisplayPacket(String type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Writes type before data; decode must read them in this same order.
     */
    public static void encode(SpawnDisplayPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.type);
        buf.m_130070_(msg.data);
    }

    public static SpawnDisplayPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first string read becomes type and the
        // second becomes data, matching encode.
        return new SpawnDisplayPacket(buf.m_130277_(), buf.m_130277_());
    }

	public static void handle(SpawnDisplayPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work touches the level, so it is queued onto the server thread; setPacketHandled
        // below runs right away, before the queued work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Senders that fail Splaw.canUseTools are ignored without a reply, and so is any type
            // other than the three handled below.
            if (player != null && Splaw.canUseTools(player)) {
                ServerLevel level = player.m_284548_();
                Vec3 pos = player.m_20182_();
                
                if (msg.type.equals("block")) {
                    Display.BlockDisplay entity = EntityType.f_268573_.m_20615_(level);
                    if (entity != null) {
                        // The new entity is placed at the sender's exact position before it is
                        // added to the level.
                        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                        ResourceLocation id = new ResourceLocation(msg.data);
                        if (SET_BLOCK_STATE != null) {
                            // A failure in the registry lookup or the invoke is only printed; the
                            // entity is still added, without its block set.
                            try {
                                BlockState state = ForgeRegistries.BLOCKS.getValue(id).m_49966_();
                                SET_BLOCK_STATE.invoke(entity, state);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Adding to the level comes last, so the entity enters the world with its
                        // position and content already set.
                        level.m_7967_(entity);
                    }
                } else if (msg.type.equals("item")) {
                    Display.ItemDisplay entity = EntityType.f_268643_.m_20615_(level);
                    if (entity != null) {
                        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                        ResourceLocation id = new ResourceLocation(msg.data);
                        if (SET_ITEM_STACK != null) {
                            try {
                                // The stack holds one of the item found in the registry for data.
                                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
                                SET_ITEM_STACK.invoke(entity, stack);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        // Show the item with the third-person right-hand transform
                        if (SET_ITEM_TRANSFORM != null) {
                            try {
                                SET_ITEM_TRANSFORM.invoke(entity, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        level.m_7967_(entity);
                    }
                } else if (msg.type.equals("text")) {
                    Display.TextDisplay entity = EntityType.f_268607_.m_20615_(level);
                    if (entity != null) {
                        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                        if (SET_TEXT != null) {
                            try {
                                // The two-character sequence backslash-n in data is turned into a
                                // real line break, so a typed "a\nb" shows as two lines.
                                SET_TEXT.invoke(entity, Component.m_237113_(msg.data.replace("\\n", "\n")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        level.m_7967_(entity);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
