// Stand-in for Minecraft 1.20.1 (not the real game): the server's dispatcher with the vanilla commands the mod and the player need.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Unlike the game's setblock, only a block id is read and its default state is placed,
        // with no properties or NBT, and with flags 3 rather than the game's 2.
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(xyz("", IntegerArgumentType.integer(), m_82129_("block", ResourceLocationArgument.m_106984_())
                        .suggests(ids(s -> BuiltInRegistries.f_256975_.m_6566_())).executes(Commands::setBlock))));
        dispatcher.register(m_82127_("fillbiome").requires(s -> s.m_6761_(2))
                .then(xyz("1", IntegerArgumentType.integer(), xyz("2", IntegerArgumentType.integer(),
                        m_82129_("biome", ResourceLocationArgument.m_106984_())
                                .suggests(ids(s -> s.m_81372_().m_9598_().m_175515_(Registries.f_256952_).m_6566_())).executes(Commands::fillBiome)))));
        RequiredArgumentBuilder<CommandSourceStack, Double> tpZ = m_82129_("z", DoubleArgumentType.doubleArg());
        tpZ.executes(c -> teleport(c, false)).then(m_82129_("yRot", DoubleArgumentType.doubleArg())
                .then(m_82129_("xRot", DoubleArgumentType.doubleArg()).executes(c -> teleport(c, true))));
        // Unlike the game's tp, only the running player can be moved, and coordinates are plain
        // numbers, with no targets and no ~ relative forms.
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2)).then(m_82129_("x", DoubleArgumentType.doubleArg())
                .then(m_82129_("y", DoubleArgumentType.doubleArg()).then(tpZ))));
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2)).then(m_82129_("player", EntityArgument.m_91466_())
                .then(m_82129_("item", ResourceLocationArgument.m_106984_())
                        .suggests(ids(s -> BuiltInRegistries.f_257033_.m_6566_())).executes(Commands::give))));
        // Unlike the game, summon takes only an id and plain coordinates, with no NBT and no ~
        // relative forms.
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2)).then(m_82129_("type", ResourceLocationArgument.m_106984_())
                .suggests(ids(s -> BuiltInRegistries.f_256780_.m_6566_()))
                .executes(c -> summon(c, c.getSource().pos.f_82479_, c.getSource().pos.f_82480_, c.getSource().pos.f_82481_))
                .then(xyz("", DoubleArgumentType.doubleArg(), null))));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: runs the line (leading '/' optional); errors go to the source as failures (message, then where). */
    public int m_230957_(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int at = Math.min(e.getCursor(), e.getInput().length());
                source.m_81352_(Component.m_237113_((at > 10 ? "..." : "") + e.getInput().substring(Math.max(0, at - 10)) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            System.err.println("[Commands] '" + command + "' failed: " + e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e.getMessage()));
        }
        return 0;
    }

    /** x, y, z arguments; the last one gets the next node, or (for summon) runs the command. */
    private static <T> ArgumentBuilder<CommandSourceStack, ?> xyz(String suffix, ArgumentType<T> type, ArgumentBuilder<CommandSourceStack, ?> next) {
        RequiredArgumentBuilder<CommandSourceStack, T> z = m_82129_("z" + suffix, type);
        if (next != null) z.then(next);
        else z.executes(c -> summon(c, num(c, "x"), num(c, "y"), num(c, "z")));
        return m_82129_("x" + suffix, type).then(m_82129_("y" + suffix, type).then(z));
    }

    private static SuggestionProvider<CommandSourceStack> ids(Function<CommandSourceStack, Set<ResourceLocation>> keys) {
        return (context, builder) -> {
            keys.apply(context.getSource()).forEach(id -> builder.suggest(id.toString()));
            return builder.buildFuture();
        };
    }

    private static double num(CommandContext<CommandSourceStack> c, String name) { return c.getArgument(name, Number.class).doubleValue(); }

    private static int blockNum(CommandContext<CommandSourceStack> c, String name) { return IntegerArgumentType.getInteger(c, name); }

    private static <T> T find(Registry<T> registry, ResourceLocation id, String what) throws CommandSyntaxException {
        if (!registry.m_6566_().contains(id)) throw new CommandSyntaxException(() -> "Can't find element '" + id + "' of type 'minecraft:" + what + "'");
        return registry.m_7745_(id);
    }

    private static void success(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = find(BuiltInRegistries.f_256975_, ResourceLocationArgument.m_107011_(c, "block"), "block");
        BlockPos pos = new BlockPos(blockNum(c, "x"), blockNum(c, "y"), blockNum(c, "z"));
        if (!c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) throw new CommandSyntaxException(() -> "Could not set the block");
        success(c, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    /**
     * Unlike the game, no volume limit and no replace filter apply. Corners are shifted right by 2
     * to biome cells, so x from -1 to 5 gives cells -1 to 1 and blocks -4 through 7 are covered.
     */
    private static int fillBiome(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerLevel level = c.getSource().m_81372_();
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "biome");
        Holder<Biome> biome = level.m_9598_().m_175515_(Registries.f_256952_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, id)).orElse(null);
        if (biome == null) throw new CommandSyntaxException(() -> "Can't find element '" + id + "' of type 'minecraft:worldgen/biome'");
        int[] a = {blockNum(c, "x1"), blockNum(c, "y1"), blockNum(c, "z1")}, b = {blockNum(c, "x2"), blockNum(c, "y2"), blockNum(c, "z2")};
        int[] lo = new int[3], hi = new int[3];
        for (int i = 0; i < 3; i++) {
            lo[i] = Math.min(a[i], b[i]) >> 2;
            hi[i] = Math.max(a[i], b[i]) >> 2;
        }
        int count = 0;
        for (int x = lo[0]; x <= hi[0]; x++)
            for (int y = lo[1]; y <= hi[1]; y++)
                for (int z = lo[2]; z <= hi[2]; z++, count++)
                    level.setBiome(new BlockPos(x << 2, y << 2, z << 2), biome);
        success(c, count + " biome entries set between " + (lo[0] << 2) + ", " + (lo[1] << 2) + ", " + (lo[2] << 2)
                + " and " + ((hi[0] << 2) + 3) + ", " + ((hi[1] << 2) + 3) + ", " + ((hi[2] << 2) + 3));
        return count;
    }

    private static int teleport(CommandContext<CommandSourceStack> c, boolean rotated) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        float yRot = rotated ? (float) num(c, "yRot") : player.m_146908_();
        float xRot = rotated ? (float) num(c, "xRot") : player.m_146909_();
        double x = num(c, "x"), y = num(c, "y"), z = num(c, "z");
        player.m_8999_(player.m_284548_(), x, y, z, yRot, xRot);
        success(c, String.format(Locale.ROOT, "Teleported %s to %f, %f, %f", player.m_6302_(), x, y, z));
        return 1;
    }

    /**
     * Unlike the game, the item replaces whatever is in the main hand, the count is always one,
     * and nothing is added to the inventory.
     */
    private static int give(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(c, "player");
        Item item = find(BuiltInRegistries.f_257033_, ResourceLocationArgument.m_107011_(c, "item"), "item");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        success(c, "Gave 1 [" + item.m_41466_().getString() + "] to " + player.m_6302_());
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> c, double x, double y, double z) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "type");
        EntityType<?> type = find(BuiltInRegistries.f_256780_, id, "entity_type");
        ServerLevel level = c.getSource().m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException(() -> "Unable to summon entity");
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        success(c, "Summoned new " + Component.m_237115_("entity." + id.m_135827_() + "." + id.m_135815_()).getString());
        return 1;
    }
}
