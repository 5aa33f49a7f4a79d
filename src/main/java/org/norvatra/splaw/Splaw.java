/*
 * Registers a set of building-tool items, their creative tab, a network channel with six message
 * types, and the commands that drive the tools. The constructor attaches the deferred registers to
 * the mod event bus and subscribes this instance to the Forge bus; commonSetup then numbers the
 * packets, and onRegisterCommands builds the "sw" tree plus standalone commands. Nearly every item
 * override and command first calls canUseTools, then hands the work to BlockPlaceItem, CopyItem,
 * ExtenderItem or BiomeSetItem. Per-player state lives in static collections keyed by player UUID:
 * the two sets here, selection corners in JiyoungSelectionItem, picked blocks in ItemSelectionItem
 * and paste settings in CopyPasteManager. ClientModEvents runs only on the client, adding a
 * compass item property and a text overlay.
 */
package org.norvatra.splaw;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * The loader creates this class for the id in MODID, and that runs the constructor's
 * registrations.
 */
@Mod(Splaw.MODID)
public class Splaw {

    /**
     * Player UUIDs given tool access without meeting canUseTools' m_20310_(2) test; grantTools
     * adds to it, revokeTools removes from it, and canUseTools reads it. It is a plain static
     * HashSet shared by every caller in this class.
     */
    public static final Set<UUID> GRANTED_PLAYERS = new HashSet<>();
    /**
     * splaw_undo and splaw_redo add the caller's UUID here after they run.
     */
    public static final Set<UUID> CANCELED_PLAYERS = new HashSet<>();

    /**
     * Gate used by every item override and by most commands below. A null player fails. If the
     * player's level reports m_5776_ true, the method returns true without further checks.
     * Otherwise the player needs m_20310_(2) or a UUID listed in GRANTED_PLAYERS. For example, a
     * player who fails m_20310_(2) but was named in "sw op" passes.
     */
    public static boolean canUseTools(net.minecraft.world.entity.player.Player player) {
        if (player == null) {
            return false;
        }
        // This short-circuit comes before both permission checks, so on that side any non-null
        // player passes. The tool work itself runs only where m_5776_ is false, and there the full
        // check applies.
        if (player.m_9236_().m_5776_()) {
            return true;
        }
        // Either condition is enough. Removing a UUID through "sw deop" does not affect a player
        // who passes m_20310_(2).
        return player.m_20310_(2) || GRANTED_PLAYERS.contains(player.m_20148_());
    }

    /**
     * Adds the target's UUID. A second grant to the same player leaves the set unchanged but still
     * sends the "added" feedback with the target's name. Returns 1 as the command's result.
     */
    private static int grantTools(CommandSourceStack source, ServerPlayer target) {
        GRANTED_PLAYERS.add(target.m_20148_());
        source.m_288197_(() -> Component.m_237110_("command.splaw.deopo.added", target.m_6302_()), true);
        return 1;
    }

    /**
     * Removing a UUID that is not present leaves the set unchanged, yet the "removed" feedback is
     * still sent and 1 returned.
     */
    private static int revokeTools(CommandSourceStack source, ServerPlayer target) {
        GRANTED_PLAYERS.remove(target.m_20148_());
        source.m_288197_(() -> Component.m_237110_("command.splaw.deopo.removed", target.m_6302_()), true);
        return 1;
    }

    /**
     * Namespace shared by the three deferred registers, the channel id, the client event
     * subscriber and the "itemGroup.splaw" and "command.splaw" text keys.
     */
    public static final String MODID = "splaw";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both the client and server acceptance checks on CHANNEL compare the remote side's version
     * string with equals. A peer reporting anything other than "1" is therefore refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Channel "splaw:main". The message types carried on it, and their ids, are fixed in
     * commonSetup.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * No blocks are registered in this file, but the register is still attached to the mod bus in
     * the constructor.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    /**
     * Keyed by the registry key returned from m_123023_ on f_279662_. SPLAW_TAB is its only entry
     * here.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(BuiltInRegistries.f_279662_.m_123023_(), MODID);

    // Registry Items
    public static final RegistryObject<Item> JIYOUNG_SELECTION = ITEMS.register("jiyoung_selection", () -> new JiyoungSelectionItem(new Item.Properties()));
    /**
     * Each supplier below runs only when the item registry is filled, so calling get() on these
     * RegistryObjects is valid only after that point. This is why the tab builder reads them
     * inside lambdas.
     */
    public static final RegistryObject<Item> BLOCK_PLACE = ITEMS.register("block_place", () -> new BlockPlaceItem(new Item.Properties()));
    public static final RegistryObject<Item> HOLLOW_FILL = ITEMS.register("hollow_fill", () -> new HollowFillItem(new Item.Properties()));
    public static final RegistryObject<Item> HOLLOW_TOP_FILL = ITEMS.register("hollow_top_fill", () -> new HollowTopFillItem(new Item.Properties()));
    public static final RegistryObject<Item> BIOME_SET = ITEMS.register("biome_set", () -> new BiomeSetItem(new Item.Properties()));
    /**
     * Anonymous item that removes the selection. Both the air-use and block-use overrides call
     * executeFill with true, the same call made by "sw delete" and splaw_delete_air.
     */
    public static final RegistryObject<Item> REMOVE_ITEM = ITEMS.register("remove_item", () -> new Item(new Item.Properties()) {
        @Override
        public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
            // When canUseTools fails, m_19100_ is returned with the held stack and nothing else
            // happens.
            if (canUseTools(player)) {
                // The fill runs only where m_5776_ is false. On the other side the same permission
                // branch just picks the result through m_19092_ and the flag.
                if (!level.m_5776_()) {
                    BlockPlaceItem.executeFill(player, level, true);
                }
                return net.minecraft.world.InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
            }
            return net.minecraft.world.InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            // m_43723_ can yield null, and that case is turned into FAIL before canUseTools is
            // reached.
            net.minecraft.world.entity.player.Player player = context.m_43723_();
            if (player == null || !canUseTools(player)) {
                return InteractionResult.FAIL;
            }
            if (!context.m_43725_().m_5776_()) {
                BlockPlaceItem.executeFill(player, context.m_43725_(), true);
            }
            // Like the air-use path, the flag passed to m_19078_ is the level's m_5776_ value, so
            // both sides report the use as handled.
            return InteractionResult.m_19078_(context.m_43725_().m_5776_());
        }
    });
    public static final RegistryObject<Item> DISPLAY_SELECT_ITEM = ITEMS.register("display_select_item", () -> new DisplaySelectItem(new Item.Properties()));
    public static final RegistryObject<Item> DISPLAY_MAKING_ITEM = ITEMS.register("display_making_item", () -> new DisplayMakingItem(new Item.Properties()));
    public static final RegistryObject<Item> EXTENDER_ITEM = ITEMS.register("extender_item", () -> new ExtenderItem(new Item.Properties()));
    
    // Copy / Paste
    public static final RegistryObject<Item> COPY_ITEM = ITEMS.register("copy_item", () -> new CopyItem(new Item.Properties()));
    public static final RegistryObject<Item> PASTE_ITEM = ITEMS.register("paste_item", () -> new PasteItem(new Item.Properties()));
    
    // Settings
    public static final RegistryObject<Item> SETTINGS_ITEM = ITEMS.register("settings", () -> new SettingsItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ITEM_SELECTION = ITEMS.register("item_selection", () -> new ItemSelectionItem(new Item.Properties()));
    /**
     * A plain item with stack limit 1. Its behaviour in this file is the "angle" property
     * registered in ClientModEvents.
     */
    public static final RegistryObject<Item> TIBAN_COMPASS = ITEMS.register("tiban_compass", 
            () -> new Item(new Item.Properties().m_41487_(1)));
            
    /**
     * Same gate and side rules as REMOVE_ITEM, but it calls BlockPlaceItem.undo, matching "sw
     * undo".
     */
    public static final RegistryObject<Item> UNDO_ITEM = ITEMS.register("undo_item", () -> new Item(new Item.Properties()) {
        @Override
        public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
            if (canUseTools(player)) {
                if (!level.m_5776_()) {
                    BlockPlaceItem.undo(player, level);
                }
                return net.minecraft.world.InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
            }
            return net.minecraft.world.InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
    });
    /**
     * Mirror of UNDO_ITEM that calls BlockPlaceItem.redo, matching "sw redo".
     */
    public static final RegistryObject<Item> REDO_ITEM = ITEMS.register("redo_item", () -> new Item(new Item.Properties()) {
        @Override
        public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
            if (canUseTools(player)) {
                if (!level.m_5776_()) {
                    BlockPlaceItem.redo(player, level);
                }
                return net.minecraft.world.InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
            }
            return net.minecraft.world.InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
    });

    /**
     * The title comes from a translation key and the icon from JIYOUNG_SELECTION's m_7968_ stack.
     * Both the icon and the entry list are lambdas, so get() runs when the tab is displayed, after
     * the items exist.
     */
    public static final RegistryObject<CreativeModeTab> SPLAW_TAB = CREATIVE_MODE_TABS.register("splaw_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.splaw.splaw_tab"))
                    .m_257737_(() -> JIYOUNG_SELECTION.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the tab in the order added. All sixteen items
                        // registered above are listed, so a newly registered item shows up in the
                        // tab only once a line is added here.
                        output.m_246326_(JIYOUNG_SELECTION.get());
                        output.m_246326_(BLOCK_PLACE.get());
                        output.m_246326_(HOLLOW_FILL.get());
                        output.m_246326_(HOLLOW_TOP_FILL.get());
                        output.m_246326_(BIOME_SET.get());
                        output.m_246326_(REMOVE_ITEM.get());
                        output.m_246326_(DISPLAY_SELECT_ITEM.get());
                        output.m_246326_(DISPLAY_MAKING_ITEM.get());
                        output.m_246326_(COPY_ITEM.get());
                        output.m_246326_(PASTE_ITEM.get());
                        output.m_246326_(SETTINGS_ITEM.get());
                        output.m_246326_(ITEM_SELECTION.get());
                        output.m_246326_(TIBAN_COMPASS.get());
                        output.m_246326_(UNDO_ITEM.get());
                        output.m_246326_(REDO_ITEM.get());
                        // EXTENDER_ITEM is registered before COPY_ITEM but placed last here, which
                        // puts it at the end of the tab.
                        output.m_246326_(EXTENDER_ITEM.get());
                    })
                    .m_257652_()
    );

    public Splaw() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // Registering the instance picks up only the non-static @SubscribeEvent methods, which
        // here are onServerStarting and onRegisterCommands. ClientModEvents subscribes itself
        // through its own annotation.
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // The message does not change, so it appears once per setup.
        LOGGER.info("HELLO FROM COMMON SETUP");

        // Reflection 초기화
        ReflectionHelper.init();

        // Ids start at 0 and rise by one per line, giving TibanTeleportPacket 0,
        // SettingsSyncPacket 1, DeleteEntityPacket 2, SpawnDisplayPacket 3, SyncSelectionPacket 4
        // and SyncPickedBlockPacket 5. Both sides run this same code, so the ids agree only while
        // the order is unchanged. Inserting a line in the middle shifts every later id.
        int packetId = 0;
        CHANNEL.registerMessage(packetId++, TibanTeleportPacket.class, TibanTeleportPacket::encode, TibanTeleportPacket::decode, TibanTeleportPacket::handle);
        CHANNEL.registerMessage(packetId++, SettingsSyncPacket.class, SettingsSyncPacket::encode, SettingsSyncPacket::decode, SettingsSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, DeleteEntityPacket.class, DeleteEntityPacket::encode, DeleteEntityPacket::decode, DeleteEntityPacket::handle);
        CHANNEL.registerMessage(packetId++, SpawnDisplayPacket.class, SpawnDisplayPacket::encode, SpawnDisplayPacket::decode, SpawnDisplayPacket::handle);
        CHANNEL.registerMessage(packetId++, SyncSelectionPacket.class, SyncSelectionPacket::encode, SyncSelectionPacket::decode, SyncSelectionPacket::handle);
        CHANNEL.registerMessage(packetId++, SyncPickedBlockPacket.class, SyncPickedBlockPacket::encode, SyncPickedBlockPacket::decode, SyncPickedBlockPacket::handle);
    }

    /**
     * Only logs. No state is prepared here.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

    /**
     * Builds the "sw" command tree and the standalone "splaw_*" commands. Tool commands that fail
     * canUseTools return 0. Under "sw" they also send a no_permission error, while most standalone
     * ones return 0 silently.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // The root literal has no requires clause, so any source reaches its subcommands. Only op
        // and deop add a permission check of their own.
        LiteralArgumentBuilder<CommandSourceStack> sw = Commands.m_82127_("sw");
        
        // Suggestions list every key of the f_256975_ registry. That is the same registry the
        // executor uses to look up the Block, so every suggestion passes the contains check below.
        sw.then(Commands.m_82127_("fill")
                .then(Commands.m_82129_("block", net.minecraft.commands.arguments.ResourceLocationArgument.m_106984_())
                .suggests((context, builder) -> {
                    // 모든 블록 ID를 제안 목록에 추가
                    net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_6566_().forEach(id -> {
                        builder.suggest(id.toString());
                    });
                    return builder.buildFuture();
                })
                .executes(context -> {
                    // The player comes from the command source through m_81375_. The fill then
                    // runs in the source's level, not necessarily one picked from the player.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    
                    net.minecraft.resources.ResourceLocation blockId = net.minecraft.commands.arguments.ResourceLocationArgument.m_107011_(context, "block");
                    // The lookup runs before the contains check, but its result is used only
                    // inside the branch.
                    net.minecraft.world.level.block.Block block = net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7745_(blockId);
                    
                    // An id missing from the registry skips both the selection update and the
                    // fill, with no message, and the command still returns 1. A known id replaces
                    // any block the player had picked, for example through splaw_pick, before the
                    // fill runs with false.
                    if (net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_6566_().contains(blockId)) {
                        // 플레이어의 블록 선택 상태를 업데이트
                        ItemSelectionItem.SELECTED_BLOCKS.put(player.m_20148_(), block.m_49966_());
                        
                        // 즉시 채우기 실행
                        BlockPlaceItem.executeFill(player, context.getSource().m_81372_(), false);
                    }
                    // The result is 1 whether or not a fill happened.
                    return 1;
                })));

        // Breaks a single block at absolute integer coordinates. The integer arguments accept the
        // full int range and carry no relative "~" syntax.
        sw.then(Commands.m_82127_("break")
                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    int x = IntegerArgumentType.getInteger(context, "x");
                    int y = IntegerArgumentType.getInteger(context, "y");
                    int z = IntegerArgumentType.getInteger(context, "z");
                    
                    // Uses the exact coordinates given. The player's position plays no part in
                    // choosing the block.
                    net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
                    
                    // 파괴 설정 결정: 플레이어가 생존 모드면 true(아이템 드롭), 크리에이티브면 false(드롭 안함)
                    boolean drop = !player.m_7500_();
                    
                    // destroyBlock 실행
                    context.getSource().m_81372_().m_46953_(pos, drop, player);
                    // Returns 1 even if the position held no block to destroy.
                    return 1;
                })))));

        // Teleports along the player's view with a 10000-block pick. "thru" chooses between
        // passing through the hit wall and standing on top of it.
        sw.then(Commands.m_82127_("compass_tp")
                .then(Commands.m_82129_("thru", BoolArgumentType.bool())
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    boolean thru = BoolArgumentType.getBool(context, "thru");
                    net.minecraft.world.level.Level world = context.getSource().m_81372_();
                    
                    // The ray is a block pick from m_19907_ with false as its last argument. Only
                    // a BLOCK result goes further.
                    net.minecraft.world.phys.HitResult hitResult = player.m_19907_(10000.0D, 0.0F, false);
                    
                    // A miss leaves the player where they are, with no message, and still returns
                    // 1.
                    if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                        net.minecraft.world.phys.BlockHitResult blockHit = (net.minecraft.world.phys.BlockHitResult) hitResult;
                        net.minecraft.core.BlockPos hitPos = blockHit.m_82425_();
                        
                        net.minecraft.core.BlockPos targetPos;

                        if (thru) {
                            // "뚫고 들어가기" 모드
                            net.minecraft.world.phys.Vec3 lookVec = player.m_20154_().m_82541_();
                            net.minecraft.world.phys.Vec3 start = hitResult.m_82450_();
                            
                            net.minecraft.core.BlockPos endPos = null;
                            boolean foundSpace = false;
                            
                            // Samples the line from the hit point at d = 0.5, 1.0 up to 127.5,
                            // which is 255 samples, and stops at the first block that passes
                            // m_60795_ with the block above it passing too. For example, with the
                            // hit point at x = 10.0, a view of (1, 0, 0), solid blocks at x = 10,
                            // 11 and 12 and a two-high gap at 13, the sample at d = 3.0 is 13.0
                            // and becomes the target. The found spot need not have a floor under
                            // it.
                            for (double d = 0.5; d < 128.0; d += 0.5) {
                                net.minecraft.world.phys.Vec3 currentVec = start.m_82549_(lookVec.m_82490_(d));
                                net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.m_274446_(currentVec);
                                
                                if (world.m_8055_(p).m_60795_()) { // AIR check
                                    if (world.m_8055_(p.m_7494_()).m_60795_()) {
                                        endPos = p;
                                        foundSpace = true;
                                        break;
                                    }
                                }
                            }
                            // If no two-high gap lies within 127.5 blocks, the target falls back
                            // to the block just above the hit block, whether or not it is open.
                            if (foundSpace) targetPos = endPos;
                            else targetPos = hitPos.m_7494_();

                        } else {
                            // "위로 올라오기"(Top) 모드
                            // 타격한 블록의 위(target + 1)가 비었는지 확인
                            net.minecraft.core.BlockPos above = hitPos.m_7494_();
                            
                            // The two-high check keeps the player from being placed with their
                            // head in a block. Otherwise the y comes from the MOTION_BLOCKING
                            // heightmap at the hit block's x and z.
                            if (world.m_8055_(above).m_60795_() && world.m_8055_(above.m_7494_()).m_60795_()) {
                                // 아래가 꺼진 기둥이라도 타격한 블록 위가 비었다면 거기로 감
                                targetPos = above;
                            } else {
                                // 위가 막혀있다면, 해당 XZ 좌표의 가장 높은 블록 위로 이동
                                int topY = world.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, hitPos.m_123341_(), hitPos.m_123343_());
                                targetPos = new net.minecraft.core.BlockPos(hitPos.m_123341_(), topY, hitPos.m_123343_());
                            }
                        }
                        
                        // The player's x and z are moved to the centre of the target block, and
                        // their feet to its y. The message key depends on the mode and reports the
                        // final block coordinates.
                        player.m_6021_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);
                        net.minecraft.network.chat.Component msg = Component.m_237110_(thru ? "command.splaw.thru_tp" : "command.splaw.top_tp", targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_());
                        player.m_5661_(msg, true);
                    }
                    return 1;
                })));

        // Takes no arguments and runs the same removal fill as REMOVE_ITEM, on the player's
        // current selection.
        sw.then(Commands.m_82127_("delete")
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    // delete는 지우기(Remove)
                    BlockPlaceItem.executeFill(player, context.getSource().m_81372_(), true);
                    return 1;
                }));
        
        // Same permission rule and the same BlockPlaceItem.undo call as UNDO_ITEM. Unlike
        // splaw_undo, it does not touch CANCELED_PLAYERS.
        sw.then(Commands.m_82127_("undo")
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    BlockPlaceItem.undo(player, context.getSource().m_81372_());
                    return 1;
                }));

        // Same permission rule and the same BlockPlaceItem.redo call as REDO_ITEM.
        sw.then(Commands.m_82127_("redo")
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        context.getSource().m_81352_(Component.m_237115_("command.splaw.no_permission"));
                        return 0;
                    }
                    BlockPlaceItem.redo(player, context.getSource().m_81372_());
                    return 1;
                }));

        // Clears both selection corners for the caller with no canUseTools check. Removing corners
        // that were never set changes nothing, but the success text is still shown.
        sw.then(Commands.m_82127_("cancel")
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    
                    // 선택 영역 초기화
                    org.norvatra.splaw.JiyoungSelectionItem.FIRST_POSITIONS.remove(player.m_20148_());
                    org.norvatra.splaw.JiyoungSelectionItem.SECOND_POSITIONS.remove(player.m_20148_());
                    
                    // 사용자 피드백 표시 (액션바 메시지)
                    player.m_5661_(Component.m_237115_("command.splaw.cancel.success"), true);
                    
                    return 1;
                }));

        // Requires m_6761_(2) on the source, the same level number canUseTools passes to m_20310_.
        // The target must resolve to one player. EntityArgument.m_91466_ is the argument type
        // here.
        sw.then(Commands.m_82127_("op")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                .executes(context -> {
                    ServerPlayer target = net.minecraft.commands.arguments.EntityArgument.m_91474_(context, "player");
                    return grantTools(context.getSource(), target);
                })));

        sw.then(Commands.m_82127_("deop")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                .executes(context -> {
                    ServerPlayer target = net.minecraft.commands.arguments.EntityArgument.m_91474_(context, "player");
                    return revokeTools(context.getSource(), target);
                })));

        // The tree is built from the builder at this call, so every subcommand has to be attached
        // above this line.
        dispatcher.register(sw);

        // ---------------- Hidden Commands ----------------

        dispatcher.register(Commands.m_82127_("splaw_sync_pos")
                .then(Commands.m_82129_("index", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("x", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("y", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .executes(context -> {
                    // Index 1 writes the first selection corner, and every other value writes the
                    // second. For example, 2, 0 and -5 all set SECOND_POSITIONS. A later call
                    // replaces the stored corner.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    int index = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "index");
                    int x = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "x");
                    int y = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "y");
                    int z = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "z");
                    
                    BlockPos pos = new BlockPos(x, y, z);
                    // The coordinates are stored exactly as given, as absolute block positions.
                    if (index == 1) {
                        org.norvatra.splaw.JiyoungSelectionItem.FIRST_POSITIONS.put(player.m_20148_(), pos);
                    } else {
                        org.norvatra.splaw.JiyoungSelectionItem.SECOND_POSITIONS.put(player.m_20148_(), pos);
                    }
                    return 1;
                }))))));

        dispatcher.register(Commands.m_82127_("splaw_set_nudge")
                .then(Commands.m_82129_("x", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("y", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .executes(context -> {
                    // Replaces the caller's nudge offset in CopyPasteManager with the three
                    // integers.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    int x = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "x");
                    int y = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "y");
                    int z = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "z");
                    
                    org.norvatra.splaw.CopyPasteManager.NUDGE_OFFSETS.put(player.m_20148_(), new BlockPos(x, y, z));
                    return 1;
                })))));
                
        dispatcher.register(Commands.m_82127_("splaw_set_rot")
                .then(Commands.m_82129_("rotX", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("rotY", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .executes(context -> {
                    // The two rotations are stored in separate maps, exactly as given. This code
                    // does not reduce them to any range, so a value like 450 is kept as 450.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    int rotX = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "rotX");
                    int rotY = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "rotY");
                    
                    org.norvatra.splaw.CopyPasteManager.ROTATION_X.put(player.m_20148_(), rotX);
                    org.norvatra.splaw.CopyPasteManager.ROTATION_Y.put(player.m_20148_(), rotY);
                    return 1;
                }))));

        dispatcher.register(Commands.m_82127_("splaw_set_dist")
                .then(Commands.m_82129_("dist", com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg())
                .executes(context -> {
                    // Any double is accepted and replaces the caller's previous offset distance.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    double dist = com.mojang.brigadier.arguments.DoubleArgumentType.getDouble(context, "dist");
                    org.norvatra.splaw.CopyPasteManager.OFFSET_DISTANCES.put(player.m_20148_(), dist);
                    return 1;
                })));

        dispatcher.register(Commands.m_82127_("splaw_setbiome")
                .then(Commands.m_82129_("biome", com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                .executes(context -> {
                    // greedyString takes the rest of the input, spaces included, as the biome id.
                    // BiomeSetItem.applyBiome receives it unparsed.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        return 0;
                    }
                    String biomeId = com.mojang.brigadier.arguments.StringArgumentType.getString(context, "biome");
                    org.norvatra.splaw.BiomeSetItem.applyBiome(player, context.getSource().m_81372_(), biomeId);
                    return 1;
                })));

        dispatcher.register(Commands.m_82127_("splaw_copy")
                .then(Commands.m_82129_("withNbt", com.mojang.brigadier.arguments.BoolArgumentType.bool())
                .executes(context -> {
                    // The boolean decides whether CopyItem.executeCopy is asked to include block
                    // data. A denied caller gets 0 and no message.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        return 0;
                    }
                    boolean withNbt = com.mojang.brigadier.arguments.BoolArgumentType.getBool(context, "withNbt");
                    CopyItem.executeCopy(player, context.getSource().m_81372_(), withNbt);
                    return 1;
                })));

        dispatcher.register(Commands.m_82127_("splaw_undo")
                .executes(context -> {
                    // Runs the same undo as "sw undo", then records the caller in
                    // CANCELED_PLAYERS. The UUID is added even if there was nothing to undo.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        return 0;
                    }
                    org.norvatra.splaw.BlockPlaceItem.undo(player, context.getSource().m_81372_());
                    // Track canceled actions
                    org.norvatra.splaw.Splaw.CANCELED_PLAYERS.add(player.m_20148_());
                    return 1;
                }));

        dispatcher.register(Commands.m_82127_("splaw_redo")
                .executes(context -> {
                    // Runs the same redo as "sw redo" and also records the caller in
                    // CANCELED_PLAYERS.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        return 0;
                    }
                    org.norvatra.splaw.BlockPlaceItem.redo(player, context.getSource().m_81372_());
                    // Track canceled actions
                    org.norvatra.splaw.Splaw.CANCELED_PLAYERS.add(player.m_20148_());
                    return 1;
                }));

        dispatcher.register(Commands.m_82127_("splaw_delete_air")
                .executes(context -> {
                    // Identical to "sw delete" except that a denied caller gets no error message.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) {
                        return 0;
                    }
                    net.minecraft.world.level.Level world = context.getSource().m_81372_();
                    org.norvatra.splaw.BlockPlaceItem.executeFill(player, world, true);
                    return 1;
                }));

        // 특수 텔레포트 명령 (Exact Coordinates)
        dispatcher.register(Commands.m_82127_("splaw_tp")
                .executes(context -> {
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) return 0;
                    net.minecraft.world.level.Level world = context.getSource().m_81372_();
                    
                    // The ray runs 10000 blocks from the eye position at partial tick 1.0 along
                    // the view vector. Unlike compass_tp, it builds its own ClipContext with
                    // VISUAL shapes and no fluids.
                    double distance = 10000.0D;
                    net.minecraft.world.phys.Vec3 eyePos = player.m_20299_(1.0F);
                    net.minecraft.world.phys.Vec3 viewVec = player.m_20252_(1.0F);
                    net.minecraft.world.phys.Vec3 targetVec = eyePos.m_82520_(viewVec.f_82479_ * distance, viewVec.f_82480_ * distance, viewVec.f_82481_ * distance);

                    // 액체는 무시하고 블록만 검사
                    net.minecraft.world.level.ClipContext clipContext = new net.minecraft.world.level.ClipContext(eyePos, targetVec, net.minecraft.world.level.ClipContext.Block.VISUAL, net.minecraft.world.level.ClipContext.Fluid.NONE, player);
                    net.minecraft.world.phys.BlockHitResult hitResult = world.m_45547_(clipContext);

                    if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                        // The target is the neighbour of the hit block reached through m_121945_
                        // with the direction from m_82434_. For example, if that direction points
                        // up from (5, 64, 5), the player lands at (5.5, 65, 5.5). No open-space
                        // check is made on the target.
                        net.minecraft.core.BlockPos targetPos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
                        
                        // 좌표 중심으로 보정 (0.5)
                        player.m_6021_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);
                        
                        player.m_5661_(Component.m_237110_("message.splaw.tp.success", 
                            targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_()), true);
                    }
                    // A miss returns 1 without moving the player or sending a message.
                    return 1;
                }));

        // Shrink 명령어
        dispatcher.register(Commands.m_82127_("splaw_shrink")
                .then(Commands.m_82129_("x", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("y", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
                .then(Commands.m_82129_("face", com.mojang.brigadier.arguments.StringArgumentType.word())
                .executes(context -> {
                    // Shrinks a block at absolute coordinates from the named face through
                    // ExtenderItem.shrink.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) return 0;
                    net.minecraft.world.level.Level level = context.getSource().m_81372_();
                    int x = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "x");
                    int y = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "y");
                    int z = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "z");
                    String faceName = com.mojang.brigadier.arguments.StringArgumentType.getString(context, "face");
                    
                    // The face word is looked up by name. An unrecognised word yields null, and
                    // the command returns 0 with no message.
                    net.minecraft.core.Direction dir = net.minecraft.core.Direction.m_122402_(faceName);
                    if (dir == null) return 0;
                    
                    net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                    // A block that passes m_60795_ is rejected, so shrink only receives the state
                    // read here from a block that fails that test.
                    if (state.m_60795_()) return 0;
                    
                    org.norvatra.splaw.ExtenderItem.shrink(player, level, pos, dir, state);
                    return 1;
                }))))));

        // Pick 명령어
        dispatcher.register(Commands.m_82127_("splaw_pick")
                .then(Commands.m_82129_("data", com.mojang.brigadier.arguments.BoolArgumentType.bool())
                .executes(context -> {
                    // Picks the block under a 500-block view pick into the same SELECTED_BLOCKS
                    // map that "sw fill" writes. The "data" flag asks for the block entity's data
                    // as well.
                    net.minecraft.world.entity.player.Player player = context.getSource().m_81375_();
                    if (!canUseTools(player)) return 0;
                    net.minecraft.world.level.Level level = context.getSource().m_81372_();
                    boolean includeData = com.mojang.brigadier.arguments.BoolArgumentType.getBool(context, "data");
                    
                    net.minecraft.world.phys.HitResult hitResult = player.m_19907_(500.0D, 0.0F, false);
                    // A miss changes neither map and sends no message.
                    if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                        net.minecraft.world.phys.BlockHitResult bhr = (net.minecraft.world.phys.BlockHitResult) hitResult;
                        net.minecraft.core.BlockPos pos = bhr.m_82425_();
                        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                        java.util.UUID uuid = player.m_20148_();
                        
                        org.norvatra.splaw.ItemSelectionItem.SELECTED_BLOCKS.put(uuid, state);
                        
                        net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(pos);
                        // Data is stored only when it was asked for and the block has a block
                        // entity. Otherwise the entry is removed, so the map never pairs the new
                        // state with data from an earlier pick. For example, data true on a block
                        // with no entity clears the data and shows the no_data text.
                        if (includeData && be != null) {
                            org.norvatra.splaw.ItemSelectionItem.SELECTED_NBT.put(uuid, be.m_187480_());
                            player.m_5661_(Component.m_237110_("message.splaw.pick.data_success", state.m_60734_().m_49954_()), true);
                        } else {
                            org.norvatra.splaw.ItemSelectionItem.SELECTED_NBT.remove(uuid);
                            player.m_5661_(Component.m_237110_(includeData ? "message.splaw.pick.no_data" : "message.splaw.pick.success", state.m_60734_().m_49954_()), true);
                        }
                    }
                    return 1;
                })));
    }

    /**
     * Static handlers on the mod bus, loaded only on the client distribution.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The property and config work is handed to enqueueWork rather than run directly in
            // the setup event.
            event.enqueueWork(() -> {
                // Returns 0 when ClientInputHandler.tibanNeedle is off or no entity holds the
                // stack. Otherwise m_146908_ is mapped into 0 up to, but not including, 1. For
                // example, -90 % 360 is -90, which becomes 270 and then 0.75, while 450 becomes 90
                // and then 0.25.
                ItemProperties.register(
                        Splaw.TIBAN_COMPASS.get(),
                        new net.minecraft.resources.ResourceLocation("angle"),
                        (stack, level, entity, seed) -> {
                            if (!org.norvatra.splaw.ClientInputHandler.tibanNeedle) return 0.0F;
                            if (entity == null) return 0.0F;
                            float yaw = entity.m_146908_() % 360.0F;
                            if (yaw < 0.0F) {
                                yaw += 360.0F;
                            }
                            return yaw / 360.0F;
                        }
                );

                // Loaded in the same queued work, after the property registration.
                ClientConfig.load();

                try {
                    java.util.List<CreativeModeTab> tabs = CreativeModeTabs.m_257388_();
                    java.util.ArrayList<CreativeModeTab> mutableTabs = new java.util.ArrayList<>(tabs);
                    mutableTabs.remove(Splaw.SPLAW_TAB.get());
                    
                } catch (Exception e) {
                }
            });
            // These logs run right away in the event handler, so they can appear before the queued
            // work has finished.
            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }

        /**
         * Registered above all other overlays under "item_usage_tip". It draws text only when
         * ClientInputHandler.showItemUsage is on, f_91074_ is present and f_91080_ is null.
         */
        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("item_usage_tip", (gui, graphics, partialTick, screenWidth, screenHeight) -> {
                if (!org.norvatra.splaw.ClientInputHandler.showItemUsage) return;
                
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ == null || mc.f_91080_ != null) return;

                // The tip depends only on the item of the stack from m_21205_. A null or empty tip
                // draws nothing.
                String tip = org.norvatra.splaw.ClientInputHandler.getItemUsageTip(mc.f_91074_.m_21205_().m_41720_());
                if (tip == null || tip.isEmpty()) return;

                // The text is centred with integer division and placed 52 pixels above the bottom.
                // For example, screenWidth 427, screenHeight 240 and textWidth 101 give x = 213 -
                // 50 = 163 and y = 188. The ARGB background with alpha 0x80 then spans 159,186 to
                // 268,198, which is 4 pixels wider than the text on each side, 2 pixels above it
                // and reaching y + 10.
                int textWidth = mc.f_91062_.m_92895_(tip);
                int x = (screenWidth / 2) - (textWidth / 2);
                int y = screenHeight - 52; 

                // 중앙 정렬된 배경 그리기
                graphics.m_280509_(x - 4, y - 2, x + textWidth + 4, y + 10, 0x80000000);
                graphics.m_280488_(mc.f_91062_, tip, x, y, 0xFFFFFF);
            });
        }
    }
}
