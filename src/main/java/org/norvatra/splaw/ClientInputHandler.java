/*
 * Client-side Forge event subscriber that turns screen, chat, command, mouse, scroll, key and tick
 * events into actions for the mod's tools: it opens the mod's screens, toggles fast placement and
 * reach, selects and deletes displays, and adjusts paste offset, nudge and rotation. Most input
 * handlers only set static flags or shared maps, and onClientTick acts on them: its START phase
 * arms fast place and applies the reach modifier, and its END phase opens at most one pending
 * screen. Fast place v2 is split between onClientTick, which records the first aimed block, face
 * and layer, and onRenderTick, which places blocks each frame as the aim moves. Settings live in
 * public static fields, and each key toggle persists them with ClientConfig.save.
 */
package org.norvatra.splaw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "splaw", value = Dist.CLIENT)
public class ClientInputHandler {
    /**
     * Pending-open flags, set by the command, chat, biome item clicks and the two open methods
     * below, and cleared only in the END phase of onClientTick. If several are set in the same
     * tick, one screen opens per tick in the order block, biome, settings, Tiban, and the rest
     * wait for later ticks.
     */
    private static boolean shouldOpenBlockGui = false;
    private static boolean shouldOpenBiomeGui = false;
    private static boolean shouldOpenSettingsGui = false;
    private static boolean shouldOpenTibanGui = false;

    /**
     * Legacy fast place, read in onClientTick and flipped by fastPlaceKey in onKeyInput.
     */
    public static boolean fastPlaceEnabled = false;
    /**
     * Enables both halves of v2 fast place: arming in onClientTick and frame-by-frame placement in
     * onRenderTick.
     */
    public static boolean fastPlaceV2Enabled = false;
    /**
     * While true, onClientTick adds infiniteReachDistance to the block reach attribute every tick;
     * toggling it by key also sends a SettingsSyncPacket to the server.
     */
    public static boolean infiniteReachEnabled = false;
    public static boolean selectionSoundEnabled = true;
    public static float selectionVolume = 1.0F;

    public static boolean alwaysPickNbt = false;
    public static boolean autoCopy = false;
    public static boolean renderXyzAxes = false;
    public static boolean tibanNeedle = true;
    public static int tibanMaxDistance = -1;
    /**
     * When false, onScreenInit adds no tab button to the creative screen.
     */
    public static boolean showSplaWTabButton = true;
    public static boolean showItemUsage = true;
    /**
     * Seconds before legacy fast place starts; onClientTick multiplies by 20 to get ticks, so 0.5
     * becomes 10 and clicking begins on the 11th tick the button is held.
     */
    public static float fastPlaceDelay = 0.5F;
    public static float fastPlaceV2Delay = 0.1F;
    private static int fastPlaceV2Ticks = 0;
    /**
     * Added as an ADDITION modifier, so it raises the attribute's existing value rather than
     * replacing it.
     */
    public static float infiniteReachDistance = 500.0F;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // The setting is read each time a screen initialises, so a change applies the next time
        // the creative screen opens.
        if (!showSplaWTabButton) return;
        if (event.getScreen() instanceof CreativeModeInventoryScreen gui) {
            // Zero doubles as the failure marker: if either reflective read throws, leftPos stays
            // 0 and the check below adds no button.
            int leftPos = 0;
            int topPos = 0;
            try {
                // The screen's left and top positions are read by reflection, using findField on
                // AbstractContainerScreen with the field names as given.
                java.lang.reflect.Field leftPosField = ObfuscationReflectionHelper.findField(AbstractContainerScreen.class, "f_97735_");
                leftPosField.setAccessible(true);
                leftPos = (int) leftPosField.get(gui);
                
                java.lang.reflect.Field topPosField = ObfuscationReflectionHelper.findField(AbstractContainerScreen.class, "f_97736_");
                topPosField.setAccessible(true);
                topPos = (int) topPosField.get(gui);
            } catch (Exception e) {
            }
            
            // A screen that really sits at left position 0 also gets no button, since that value
            // cannot be told apart from a failed read.
            if (leftPos != 0) {
                // The 20-pixel button sits 22 pixels left of the panel edge, which leaves a
                // 2-pixel gap, and 22 pixels below its top.
                SplaWTabButton button = new SplaWTabButton(leftPos-22, topPos + 22, gui);
                try {
                    // Three ways to add the button are tried in order, each only if the one before
                    // threw: the method named m_142416_, then addRenderableWidget, then
                    // event.addListener.
                    java.lang.reflect.Method addWidget = Screen.class.getDeclaredMethod("m_142416_", net.minecraft.client.gui.components.events.GuiEventListener.class);
                    addWidget.setAccessible(true);
                    addWidget.invoke(gui, button);
                } catch (Exception e) {
                    try {
                        java.lang.reflect.Method addWidget = Screen.class.getDeclaredMethod("addRenderableWidget", net.minecraft.client.gui.components.events.GuiEventListener.class);
                        addWidget.setAccessible(true);
                        addWidget.invoke(gui, button);
                    } catch (Exception ex) {
                        event.addListener(button);
                    }
                }
            }
        }
    }

    /**
     * Square button that jumps the parent creative screen to the mod's tab; it draws the mod's
     * selection item on its face.
     */
    private static class SplaWTabButton extends Button {
        public SplaWTabButton(int x, int y, CreativeModeInventoryScreen parent) {
            // The label is empty because the render override draws an item icon instead.
            super(x, y, 20, 20, Component.m_237119_(), onPress -> {
                try {
                    CreativeModeTab targetTab = Splaw.SPLAW_TAB.get();
                    
                    // The tab's page goes into a static page field before the tab is selected.
                    // Page comes from a getPage method on the tab if one exists, else 1; if the
                    // currentPage field cannot be set, the field f_98522_ is set to 1.
                    try {
                        int page = 0;
                        try {
                            java.lang.reflect.Method getPage = targetTab.getClass().getMethod("getPage");
                            page = (int) getPage.invoke(targetTab);
                        } catch (Exception e) {
                            page = 1; 
                        }
                        java.lang.reflect.Field pageField = CreativeModeInventoryScreen.class.getDeclaredField("currentPage");
                        pageField.setAccessible(true);
                        // set with a null target works only because the field is static; an
                        // instance field would throw and send control to the fallback.
                        pageField.set(null, page);
                    } catch (Exception e) {
                        try {
                            java.lang.reflect.Field pageField = CreativeModeInventoryScreen.class.getDeclaredField("f_98522_");
                            pageField.setAccessible(true);
                            pageField.set(null, 1);
                        } catch (Exception ex) {
                        }
                    }

                    // The select method is found by the name m_98560_ and then, failing that,
                    // selectTab; if neither is found, the press may still change the page but no
                    // tab is selected.
                    java.lang.reflect.Method selectTab = null;
                    try {
                        selectTab = net.minecraftforge.fml.util.ObfuscationReflectionHelper.findMethod(CreativeModeInventoryScreen.class, "m_98560_", CreativeModeTab.class);
                    } catch (Exception e) {
                        try {
                            selectTab = CreativeModeInventoryScreen.class.getDeclaredMethod("selectTab", CreativeModeTab.class);
                        } catch (Exception ex) {
                        }
                    }
                    
                    if (selectTab != null) {
                        selectTab.setAccessible(true);
                        selectTab.invoke(parent, targetTab);
                    }
                 } catch (Exception e) {
                    // Any failure inside the press handler is printed and dropped, so a failed
                    // press leaves the screen as it was.
                    e.printStackTrace();
                 }
             }, f_252438_);
         }

        /**
         * Draws the normal button, then the default stack of JIYOUNG_SELECTION inset 2 pixels,
         * which centres a 16-pixel item icon in the 20-pixel button.
         */
        @Override
        public void m_87963_(net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.m_280480_(Splaw.JIYOUNG_SELECTION.get().m_7968_(), this.m_252754_() + 2, this.m_252907_() + 2);
        }
    }

    /**
     * Registers the client command "sw fillU", which only sets the flag; the block screen then
     * opens at the end of the next client tick. Returning 1 reports one success to the command
     * dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(net.minecraftforge.client.event.RegisterClientCommandsEvent event) {
        event.getDispatcher().register(net.minecraft.commands.Commands.m_82127_("sw")
            .then(net.minecraft.commands.Commands.m_82127_("fillU")
                .executes(context -> {
                    shouldOpenBlockGui = true;
                    return 1;
                }))
        );
    }

    @SubscribeEvent
    public static void onClientChat(net.minecraftforge.client.event.ClientChatEvent event) {
        // Matching is trimmed and case-insensitive, so "/SW FILLU " counts as "/sw fillu".
        String message = event.getMessage().trim();
        String lowerMessage = message.toLowerCase();
        
        // The match is loose: any message that starts with "sw" or "/sw" and contains "fillu"
        // anywhere matches, for example "/swap fillu". A match is cancelled so it is not sent, and
        // it opens the block screen.
        if ((lowerMessage.startsWith("/sw") || lowerMessage.startsWith("sw")) && lowerMessage.contains("fillu")) {
            event.setCanceled(true);
            shouldOpenBlockGui = true;
        }
        
        // Only an exact "sw cancel" or "/sw cancel" matches. The event is not cancelled, so the
        // message still goes out after both stored corners for this player's UUID are removed
        // locally.
        if (lowerMessage.equals("/sw cancel") || lowerMessage.equals("sw cancel")) {
            JiyoungSelectionItem.FIRST_POSITIONS.remove(Minecraft.m_91087_().f_91074_.m_20148_());
            JiyoungSelectionItem.SECOND_POSITIONS.remove(Minecraft.m_91087_().f_91074_.m_20148_());
        }
    }
    /**
     * Opening is deferred: the flag is read in the END phase of onClientTick, and nothing opens
     * while f_91074_ is null.
     */
    public static void openSettingsGui() {
        shouldOpenSettingsGui = true;
    }

    /**
     * Deferred like openSettingsGui; the Tiban screen has the lowest priority of the four pending
     * flags.
     */
    public static void openTibanGui() {
        shouldOpenTibanGui = true;
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Ctrl with both buttons only clears the wand's selection (onMouseButton), so neither
            // button may also set a corner.
            if (mc.f_91074_.m_21205_().m_41720_() == Splaw.JIYOUNG_SELECTION.get()
                    && net.minecraft.client.gui.screens.Screen.m_96637_()
                    && mc.f_91066_.f_92095_.m_90857_() && mc.f_91066_.f_92096_.m_90857_()) {
                event.setCanceled(true);
            }
            // Both display tools select the hovered display on use; the message is shown only when
            // the selection actually changes, so holding use does not repeat it.
            if (mc.f_91074_.m_21205_().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()
                    || mc.f_91074_.m_21205_().m_41720_() == Splaw.DISPLAY_MAKING_ITEM.get()) {
                
                if (event.isUseItem() && ClientSelectionRenderer.hoveredDisplayId != -1) {
                    if (ClientSelectionRenderer.selectedDisplayId != ClientSelectionRenderer.hoveredDisplayId) {
                        ClientSelectionRenderer.selectedDisplayId = ClientSelectionRenderer.hoveredDisplayId;
                        mc.f_91074_.m_5661_(Component.m_237115_("message.splaw.display.selected"), true);
                    }
                }

                // Attack is cancelled for both display tools, but use only for
                // DISPLAY_SELECT_ITEM, so DISPLAY_MAKING_ITEM still performs its normal use after
                // selecting. setSwingHand(false) stops the arm swing on cancelled clicks.
                if (event.isAttack() || (event.isUseItem() && mc.f_91074_.m_21205_().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get())) {
                    event.setCanceled(true);
                    event.setSwingHand(false);
                }
            }
        }
    }

    /**
     * Fixed identity of the reach modifier. onClientTick removes it by this UUID every tick before
     * adding it again, which keeps at most one copy on the attribute.
     */
    private static final java.util.UUID REACH_MODIFIER_UUID = java.util.UUID.fromString("87f8f946-b336-4184-9669-0268ec3b2361");

    /**
     * Fast place covers only block items; a null or empty stack returns false and resets both
     * fast-place modes.
     */
    private static boolean canUseFastPlaceForItem(net.minecraft.world.item.ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        return stack.m_41720_() instanceof net.minecraft.world.item.BlockItem;
    }

    /**
     * Consecutive START ticks with legacy fast place active; any tick where a condition fails sets
     * it back to 0.
     */
    private static int rightClickHoldTicks = 0;
    private static int leftClickHoldTicks = 0;
    /**
     * For all key fields, GLFW_KEY_UNKNOWN (-1) means unbound. Every check tests for it before
     * querying GLFW.
     */
    public static int fastPlaceKey = org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN;
    public static int fastPlaceV2Key = org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN;
    public static int infiniteReachKey = org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN;
    public static int openSettingsKey = org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN;
    /**
     * Block and face aimed at in the previous render frame while v2 is armed; null means nothing
     * has been recorded yet.
     */
    private static net.minecraft.core.BlockPos lastV2AimedBlock = null;
    private static net.minecraft.core.Direction lastV2AimedFace = null;
    /**
     * Set by onClientTick on the first tick of a v2 hold. onRenderTick places nothing until it is
     * true.
     */
    private static boolean v2FirstPlace = false;
    /**
     * Face and block Y captured when v2 is armed. Integer.MIN_VALUE means no layer is locked, and
     * a null face lets any face match.
     */
    private static net.minecraft.core.Direction v2LockedFace = null;
    private static int v2LockedY = Integer.MIN_VALUE;
    /**
     * Camera angles from the previous frame. v2LookInitialized false means the next frame copies
     * the current angles in, so that frame sees no movement.
     */
    private static float lastV2Yaw = 0;
    private static float lastV2Pitch = 0;
    private static boolean v2LookInitialized = false;

    // Simulates a right click on every block position on the line between fromPos and toPos.
    private static void placeV2AlongPath(Minecraft mc, net.minecraft.core.BlockPos fromPos, net.minecraft.core.BlockPos toPos, net.minecraft.core.Direction face, net.minecraft.world.phys.BlockHitResult currentHit) {
        // Any null argument makes the call do nothing, including leaving the hit result untouched.
        if (mc == null || fromPos == null || toPos == null || face == null) return;
        
        int dx = toPos.m_123341_() - fromPos.m_123341_();
        int dy = toPos.m_123342_() - fromPos.m_123342_();
        int dz = toPos.m_123343_() - fromPos.m_123343_();

        // The number of steps is the largest single-axis distance. From (0,64,0) to (3,64,1):
        // steps=3, and rounding z at 1/3, 2/3 and 3/3 gives (1,64,0), (2,64,1), (3,64,1). The loop
        // starts at i=1, so fromPos, which was placed earlier, is skipped and toPos is placed
        // last.
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        // Identical from and to positions give 0 steps and place nothing.
        if (steps <= 0) return;

        // The real hit result is kept so it can be put back after the simulated clicks.
        net.minecraft.world.phys.HitResult originalHit = mc.f_91077_;
        net.minecraft.core.BlockPos lastPlaced = null;

        for (int i = 1; i <= steps; i++) {
            int x = fromPos.m_123341_() + Math.round((float) (dx * i) / steps);
            int y = fromPos.m_123342_() + Math.round((float) (dy * i) / steps);
            int z = fromPos.m_123343_() + Math.round((float) (dz * i) / steps);
            net.minecraft.core.BlockPos stepPos = new net.minecraft.core.BlockPos(x, y, z);

            // A position equal to the one just clicked is skipped, so rounding can never click one
            // block twice in a row.
            if (lastPlaced == null || !lastPlaced.equals(stepPos)) {
                lastPlaced = stepPos;

                // Every simulated hit uses the same face, the current one, so each step places
                // against that side of its block.
                net.minecraft.world.phys.Vec3 hitVec = net.minecraft.world.phys.Vec3.m_82512_(stepPos);
                net.minecraft.world.phys.BlockHitResult simulatedHit = new net.minecraft.world.phys.BlockHitResult(
                    hitVec, face, stepPos, false);

                // f_91077_ is swapped to the simulated hit so that fastRightClick acts on stepPos
                // rather than on where the player is really looking.
                mc.f_91077_ = simulatedHit;

                // The right-click delay is set to 0 before every click, as in the other fast-place
                // paths, so the clicks in one frame are not spaced out.
                ReflectionHelper.setRightClickDelayTimer(mc, 0);
                ReflectionHelper.fastRightClick(mc);
            }
        }

        // Restores the caller's hit when one is given, else the saved one, so later input this
        // frame sees a real target.
        mc.f_91077_ = currentHit != null ? currentHit : originalHit;
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Runs once per rendered frame, so v2 can place several times between two client ticks.
        if (event.phase != TickEvent.Phase.START) return;
        if (!fastPlaceV2Enabled) return;

        Minecraft mc = Minecraft.m_91087_();
        // Nothing happens while f_91080_ is set, and the v2 state is left as it is here;
        // onClientTick clears it on its next tick.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        long window = mc.m_91268_().m_85439_();
        boolean isRightClickHeld = org.lwjgl.glfw.GLFW.glfwGetMouseButton(window, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        boolean v2KeyHeld = fastPlaceV2Key != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && org.lwjgl.glfw.GLFW.glfwGetKey(window, fastPlaceV2Key) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        boolean fastPlaceApplicable = canUseFastPlaceForItem(mc.f_91074_.m_21205_());

        // This reset and the next match the one in onClientTick. All three must list the same
        // fields, or a stale locked face or layer would carry into the next hold.
        if (!fastPlaceApplicable) {
            lastV2AimedBlock = null;
            lastV2AimedFace = null;
            v2FirstPlace = false;
            v2LockedFace = null;
            v2LockedY = Integer.MIN_VALUE;
            v2LookInitialized = false;
            return;
        }

        if (!isRightClickHeld && !v2KeyHeld) {
            lastV2AimedBlock = null;
            lastV2AimedFace = null;
            v2FirstPlace = false;
            v2LockedFace = null;
            v2LockedY = Integer.MIN_VALUE;
            v2LookInitialized = false;
            return;
        }

        float currentYaw = mc.f_91074_.m_146908_();
        float currentPitch = mc.f_91074_.m_146909_();

        // On the first frame of a hold the stored angles equal the current ones, so lookMoved is
        // false and nothing is placed.
        if (!v2LookInitialized) {
            lastV2Yaw = currentYaw;
            lastV2Pitch = currentPitch;
            v2LookInitialized = true;
        }

        float yawDelta = Math.abs(currentYaw - lastV2Yaw);
        float pitchDelta = Math.abs(currentPitch - lastV2Pitch);
        // Placement needs the camera to turn by more than 0.001 degrees. Walking while the view
        // stays fixed changes nothing, even if the aimed block changes.
        boolean lookMoved = yawDelta > 0.001f || pitchDelta > 0.001f;

        // Frames without a block hit place nothing and keep the last aimed block, so the next path
        // can bridge the gap.
        if (mc.f_91077_ instanceof net.minecraft.world.phys.BlockHitResult blockHit
            && blockHit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) {

            net.minecraft.core.BlockPos currentPos = blockHit.m_82425_();
            net.minecraft.core.Direction currentFace = blockHit.m_82434_();

            // A horizontal locked face keeps placement on the initially aimed layer.
            if (v2LockedFace != null && v2LockedFace.m_122434_().m_122479_() && v2LockedY != Integer.MIN_VALUE) {
                // For example, with a horizontal locked face at Y 64, an aim at (5,66,3) is
                // treated as (5,64,3).
                currentPos = new net.minecraft.core.BlockPos(currentPos.m_123341_(), v2LockedY, currentPos.m_123343_());
            }
            // Both changes are false until a block has been recorded, so the first frame of a hold
            // only records.
            boolean posChanged = lastV2AimedBlock != null && !lastV2AimedBlock.equals(currentPos);
            boolean faceChanged = lastV2AimedFace != null && lastV2AimedFace != currentFace;
            // A hit on a different face than the locked one neither places nor updates the last
            // aimed block, so the next matching hit draws its path from the last matching
            // position.
            boolean lockedFaceMatched = v2LockedFace == null || currentFace == v2LockedFace;

            if (v2FirstPlace && lookMoved && (posChanged || faceChanged) && lockedFaceMatched) {
                // A new position fills the whole line from the last block. A change of face alone
                // on the same block gives a single click at the real hit.
                if (lastV2AimedBlock != null && posChanged) {
                    placeV2AlongPath(mc, lastV2AimedBlock, currentPos, currentFace, blockHit);
                } else {
                    ReflectionHelper.setRightClickDelayTimer(mc, 0);
                    ReflectionHelper.fastRightClick(mc);
                }
            }

            // Frames with a mismatched face keep the previous block and face.
            if (lockedFaceMatched) {
                lastV2AimedBlock = currentPos;
                lastV2AimedFace = currentFace;
            }
        }

        // The angles are stored on every frame that gets this far, hit or not, so lookMoved always
        // compares against the previous frame.
        lastV2Yaw = currentYaw;
        lastV2Pitch = currentPitch;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                long window = mc.m_91268_().m_85439_();
                boolean isRightClickHeld = org.lwjgl.glfw.GLFW.glfwGetMouseButton(window, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
                boolean fastPlaceApplicable = canUseFastPlaceForItem(mc.f_91074_.m_21205_());

                boolean legacyKeyHeld = fastPlaceKey != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && org.lwjgl.glfw.GLFW.glfwGetKey(window, fastPlaceKey) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
                // Legacy mode clicks once per tick once the hold count passes the delay. With a
                // delay of 0.5 the count must reach 11, so ticks 11, 12 and on each click; with a
                // delay of 0 clicking starts on the first tick.
                if (fastPlaceEnabled && fastPlaceApplicable && (isRightClickHeld || legacyKeyHeld) && mc.f_91080_ == null) {
                    rightClickHoldTicks++;
                    if (rightClickHoldTicks > (int) (fastPlaceDelay * 20.0F)) {
                        ReflectionHelper.setRightClickDelayTimer(mc, 0);
                        ReflectionHelper.fastRightClick(mc);
                    }
                } else {
                    rightClickHoldTicks = 0;
                }

                boolean v2KeyHeld = fastPlaceV2Key != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && org.lwjgl.glfw.GLFW.glfwGetKey(window, fastPlaceV2Key) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
                // Arming happens once per hold. v2FirstPlace becomes true even when the crosshair
                // is not on a block; then no face or layer is locked, and onRenderTick records the
                // first block it sees.
                if (fastPlaceV2Enabled && fastPlaceApplicable && (isRightClickHeld || v2KeyHeld) && mc.f_91080_ == null) {

                    if (!v2FirstPlace) {
                        v2FirstPlace = true;
                        if (mc.f_91077_ instanceof net.minecraft.world.phys.BlockHitResult blockHit
                            && blockHit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) {
                            lastV2AimedBlock = blockHit.m_82425_();
                            lastV2AimedFace = blockHit.m_82434_();
                            v2LockedFace = blockHit.m_82434_();
                            v2LockedY = blockHit.m_82425_().m_123342_();
                        }
                    }
                } else {
                    // Disabling v2, losing the key or button, opening a screen or holding a
                    // non-block item all clear the v2 state, so the next hold arms afresh.
                    lastV2AimedBlock = null;
                    lastV2AimedFace = null;
                    v2FirstPlace = false;
                    v2LockedFace = null;
                    v2LockedY = Integer.MIN_VALUE;
                    v2LookInitialized = false;
                }

                // The reach update, attack consumption and display selection below are skipped
                // while f_91080_ is set.
                if (mc.f_91080_ == null) {
                    net.minecraft.world.item.ItemStack heldItem = mc.f_91074_.m_21205_();
                    boolean isToolHeld = heldItem.m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()
                            || heldItem.m_41720_() == Splaw.DISPLAY_MAKING_ITEM.get();

                    // The modifier is removed every tick and added again only while enabled, so
                    // turning reach off or changing the distance takes effect on the next tick.
                    net.minecraft.world.entity.ai.attributes.AttributeInstance reachAttr = mc.f_91074_
                            .m_21051_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get());
                    if (reachAttr != null) {
                        reachAttr.m_22120_(REACH_MODIFIER_UUID);
                        if (infiniteReachEnabled) {
                            reachAttr.m_22118_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                    REACH_MODIFIER_UUID, "Splaw Infinite Reach", infiniteReachDistance,
                                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION));
                        }
                    }

                    if (isToolHeld) {
                        // Consume queued attack clicks so the tool never breaks blocks.
                        while (mc.f_91066_.f_92096_.m_90859_()) {
                        }
                        // With a display tool held, the destroy progress is set to 0 every tick,
                        // so mining never accumulates.
                        if (mc.f_91072_ != null) {
                            ReflectionHelper.setDestroyProgress(mc.f_91072_, 0.0F);
                        }
                    }

                    boolean isLeftClickDown = mc.f_91066_.f_92096_.m_90857_();
                    boolean isRightClickDown = mc.f_91066_.f_92095_.m_90857_();
                    boolean isAnyClickDown = isLeftClickDown || isRightClickDown;

                    // Selecting while any button is held repeats each tick, so sweeping over
                    // displays with a button held selects each one the cursor reaches.
                    if (isToolHeld) {
                        if (isAnyClickDown) {
                            int hoveredDisplay = ClientSelectionRenderer.hoveredDisplayId;
                            if (hoveredDisplay != -1 && hoveredDisplay != ClientSelectionRenderer.selectedDisplayId) {
                                ClientSelectionRenderer.selectedDisplayId = hoveredDisplay;
                                mc.f_91074_.m_5661_(Component.m_237115_("message.splaw.display.selected"), true);
                            }
                        }
                    } else {
                        // Holding any other item clears the selection, so the Delete handling in
                        // onKeyInput can only act on a display picked while the tool is in hand.
                        ClientSelectionRenderer.selectedDisplayId = -1;
                    }
                }
            }
        }
        // Screens open in the END phase and only while f_91074_ exists; the else-if chain opens at
        // most one per tick and clears only that flag.
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                if (shouldOpenBlockGui) {
                    mc.m_91152_(new BlockSelectionScreen());
                    shouldOpenBlockGui = false;
                } else if (shouldOpenBiomeGui) {
                    mc.m_91152_(new BiomeSelectionScreen());
                    shouldOpenBiomeGui = false;
                } else if (shouldOpenSettingsGui) {
                    mc.m_91152_(new SettingsScreen());
                    shouldOpenSettingsGui = false;
                } else if (shouldOpenTibanGui) {
                    mc.m_91152_(new TibanCompassScreen());
                    shouldOpenTibanGui = false;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickBlock event) {
        // Cancels left clicks on blocks with DISPLAY_SELECT_ITEM only when getLevel().m_5776_() is
        // true.
        if (event.getLevel().m_5776_() && event.getItemStack().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickEmpty event) {
        if (event.getItemStack().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
        // A right click in the air and a right click on a block both set the same flag; if both
        // fire for one click, the screen still opens once.
        if (event.getLevel().m_5776_() && event.getItemStack().m_41720_() == Splaw.BIOME_SET.get()) {
            shouldOpenBiomeGui = true;
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_() && event.getItemStack().m_41720_() == Splaw.BIOME_SET.get()) {
            shouldOpenBiomeGui = true;
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        if (mc.f_91080_ instanceof CreativeModeInventoryScreen creativeScreen) {
            boolean isLeftClickDown = org.lwjgl.glfw.GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(),
                    org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;

            // Holding the left button and scrolling down, which gives a negative delta, on a
            // creative screen whose selected tab is of type INVENTORY switches to the mod's tab.
            // The scroll is cancelled so it does not also scroll the screen.
            if (isLeftClickDown && event.getScrollDelta() < 0) {
                CreativeModeTab selectedTab = ReflectionHelper.getSelectedTab(creativeScreen);
                if (selectedTab != null && selectedTab.m_257962_() == CreativeModeTab.Type.INVENTORY) {
                    ReflectionHelper.selectTab(creativeScreen, Splaw.SPLAW_TAB.get());
                    event.setCanceled(true);
                    return;
                } else if (selectedTab != null && selectedTab.m_257962_() == CreativeModeTab.Type.INVENTORY) {
                    ReflectionHelper.selectTab(creativeScreen, Splaw.SPLAW_TAB.get());
                    event.setCanceled(true);
                    return;
                }
            }
        }

        net.minecraft.world.item.Item heldItem = mc.f_91074_.m_21205_().m_41720_();

        // The paste or selection item with the m_96639_ modifier, the same check isAltCapsPressed
        // treats as Alt, changes the offset distance by the scroll delta. This branch is tested
        // first, so it wins when both modifiers are held.
        if ((heldItem == Splaw.PASTE_ITEM.get() || heldItem == Splaw.JIYOUNG_SELECTION.get())
                && net.minecraft.client.gui.screens.Screen.m_96639_()) {
            double scrollDelta = event.getScrollDelta();
            double currentDist = CopyPasteManager.getOffsetDistance(mc.f_91074_.m_20148_());
            // The distance is clamped to 1 to 100: from 99.5, a step of +1 gives 100, and at 100 a
            // further +1 leaves it unchanged. No command is sent then, though the scroll is still
            // cancelled.
            double newDist = Math.max(1.0, Math.min(100.0, currentDist + scrollDelta));
            if (newDist != currentDist) {
                CopyPasteManager.OFFSET_DISTANCES.put(mc.f_91074_.m_20148_(), newDist);
                // The local map is updated before the command is sent, so the client uses the new
                // distance straight away.
                mc.f_91074_.f_108617_.m_246623_("splaw_set_dist " + newDist);
            }
            event.setCanceled(true);
        } else if (heldItem == Splaw.PASTE_ITEM.get() && net.minecraft.client.gui.screens.Screen.m_96637_()) {
            double scrollDelta = event.getScrollDelta();
            double currentDist = CopyPasteManager.getOffsetDistance(mc.f_91074_.m_20148_());
            double newDist = Math.max(1.0, Math.min(100.0, currentDist + scrollDelta));
            if (newDist != currentDist) {
                CopyPasteManager.OFFSET_DISTANCES.put(mc.f_91074_.m_20148_(), newDist);
                mc.f_91074_.f_108617_.m_246623_("splaw_set_dist " + newDist);
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        if (mc.f_91074_.m_21205_().m_41720_() == Splaw.JIYOUNG_SELECTION.get()
                && net.minecraft.client.gui.screens.Screen.m_96637_()) {
            // Each button's state counts as the button in this event or the one already held down,
            // so pressing the second button completes the pair whichever came first.
            if (event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
                boolean leftDown = event.getButton() == org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT ||
                        org.lwjgl.glfw.GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(),
                                org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
                boolean rightDown = event.getButton() == org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT ||
                        org.lwjgl.glfw.GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(),
                                org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;

                if (leftDown && rightDown) {
                    // The cancel goes out as a command, and the same corners are also cleared from
                    // the local maps so the client matches straight away.
                    mc.f_91074_.f_108617_.m_246623_("sw cancel");
                    JiyoungSelectionItem.FIRST_POSITIONS.remove(mc.f_91074_.m_20148_());
                    JiyoungSelectionItem.SECOND_POSITIONS.remove(mc.f_91074_.m_20148_());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Returning while f_91080_ is set keeps typing in chat and menus from firing these
        // shortcuts.
        if (mc.f_91074_ == null || mc.f_91080_ != null)
            return;

        if (event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
            if (mc.f_91074_.m_21205_().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
                // Delete or Backspace asks the server to remove the selected display and clears
                // the local selection at once, without waiting for a reply.
                if (ClientSelectionRenderer.selectedDisplayId != -1 &&
                        (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_DELETE
                                || event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE)) {
                    Splaw.CHANNEL.sendToServer(new DeleteEntityPacket(ClientSelectionRenderer.selectedDisplayId));
                    ClientSelectionRenderer.selectedDisplayId = -1;
                }
            }

            // Each toggle compares against its bound key on its own, so two settings bound to the
            // same key both flip on one press. Every toggle saves the config and shows a status
            // message.
            if (fastPlaceKey != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && event.getKey() == fastPlaceKey) {
                fastPlaceEnabled = !fastPlaceEnabled;
                ClientConfig.save();
                sendToggleMessage(Component.m_237115_("gui.splaw.settings.fast_place_legacy").getString(), fastPlaceEnabled);
            }

            if (fastPlaceV2Key != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && event.getKey() == fastPlaceV2Key) {
                fastPlaceV2Enabled = !fastPlaceV2Enabled;
                ClientConfig.save();
                sendToggleMessage(Component.m_237115_("gui.splaw.settings.fast_place_v2").getString(), fastPlaceV2Enabled);
            }

            if (infiniteReachKey != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && event.getKey() == infiniteReachKey) {
                infiniteReachEnabled = !infiniteReachEnabled;
                // Reach is synced to the server with the current distance before the config is
                // saved.
                Splaw.CHANNEL.sendToServer(new SettingsSyncPacket(infiniteReachEnabled,
                        infiniteReachDistance));
                ClientConfig.save();
                sendToggleMessage(Component.m_237115_("gui.splaw.settings.infinite_reach").getString(), infiniteReachEnabled);
            }

            if (openSettingsKey != org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN && event.getKey() == openSettingsKey) {
                openSettingsGui();
            }
        }

        // Arrow keys move the paste nudge one block: up and down change Y, left and right change
        // X. No key here changes Z, though the command always sends all three values.
        if (mc.f_91074_.m_21205_().m_41720_() == Splaw.PASTE_ITEM.get() && event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
            net.minecraft.core.BlockPos nudge = CopyPasteManager.getNudgeOffset(mc.f_91074_.m_20148_());
            boolean changed = false;
            if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_UP) {
                nudge = nudge.m_7918_(0, 1, 0);
                changed = true;
            } else if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN) {
                nudge = nudge.m_7918_(0, -1, 0);
                changed = true;
            } else if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT) {
                nudge = nudge.m_7918_(-1, 0, 0);
                changed = true;
            } else if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT) {
                nudge = nudge.m_7918_(1, 0, 0);
                changed = true;
            }
            if (changed) {
                CopyPasteManager.NUDGE_OFFSETS.put(mc.f_91074_.m_20148_(), nudge);
                mc.f_91074_.f_108617_.m_246623_("splaw_set_nudge " + nudge.m_123341_() + " " + nudge.m_123342_() + " " + nudge.m_123343_());
            }
        }

        // H and K turn the Y rotation and U and N the X rotation by 90 degrees. Adding 270 modulo
        // 360 is a turn of minus 90, so 0 goes to 270, and 270 plus 90 wraps to 0. J resets both.
        if (mc.f_91074_.m_21205_().m_41720_() == Splaw.PASTE_ITEM.get() && event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
            int key = event.getKey();
            int rotY = CopyPasteManager.getRotationY(mc.f_91074_.m_20148_());
            int rotX = CopyPasteManager.getRotationX(mc.f_91074_.m_20148_());
            boolean changed = false;

            if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_H) {
                rotY = (rotY + 90) % 360;
                changed = true;
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_K) {
                rotY = (rotY + 270) % 360;
                changed = true;
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_U) {
                rotX = (rotX + 90) % 360;
                changed = true;
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_N) {
                rotX = (rotX + 270) % 360;
                changed = true;
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_J) {
                rotY = 0;
                rotX = 0;
                changed = true;
            }

            if (changed) {
                // Both rotations are stored and sent together even when only one changed.
                CopyPasteManager.ROTATION_Y.put(mc.f_91074_.m_20148_(), rotY);
                CopyPasteManager.ROTATION_X.put(mc.f_91074_.m_20148_(), rotX);
                mc.f_91074_.f_108617_.m_246623_("splaw_set_rot " + rotX + " " + rotY);
                mc.f_91074_.m_5661_(Component.m_237110_("message.splaw.paste.rotation",
                        rotX, rotY), true);
            }
        }

        // With the right-button mapping f_92095_ held, Z sends splaw_undo and X sends splaw_redo
        // for these five tools, and the player's UUID is added to Splaw.CANCELED_PLAYERS.
        if (mc.f_91074_.m_21205_().m_41720_() == Splaw.BLOCK_PLACE.get()
                || mc.f_91074_.m_21205_().m_41720_() == Splaw.HOLLOW_FILL.get()
                || mc.f_91074_.m_21205_().m_41720_() == Splaw.HOLLOW_TOP_FILL.get()
                || mc.f_91074_.m_21205_().m_41720_() == Splaw.REMOVE_ITEM.get()
                || mc.f_91074_.m_21205_().m_41720_() == Splaw.PASTE_ITEM.get()) {
            if (mc.f_91066_.f_92095_.m_90857_() && event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
                if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_Z) {
                    mc.f_91074_.f_108617_.m_246623_("splaw_undo");
                    Splaw.CANCELED_PLAYERS.add(mc.f_91074_.m_20148_());
                } else if (event.getKey() == org.lwjgl.glfw.GLFW.GLFW_KEY_X) {
                    mc.f_91074_.f_108617_.m_246623_("splaw_redo");
                    Splaw.CANCELED_PLAYERS.add(mc.f_91074_.m_20148_());
                }
            }
        }

    }

    /**
     * Builds the message from the translated name and the translated on or off status; nothing is
     * shown while f_91074_ is null.
     */
    private static void sendToggleMessage(String name, boolean state) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;
        Component status = Component.m_237115_(state ? "gui.splaw.status.on" : "gui.splaw.status.off");
        mc.f_91074_.m_5661_(Component.m_237110_("message.splaw.toggle.format", name, status), true);
    }

    /**
     * Items are matched by identity against the mod's registered items; any other item returns
     * null, which callers must handle.
     */
    public static String getItemUsageTip(net.minecraft.world.item.Item item) {
        if (item == Splaw.EXTENDER_ITEM.get())
            return Component.m_237115_("tip.splaw.item.extender").getString();
        if (item == Splaw.JIYOUNG_SELECTION.get())
            return Component.m_237115_("tip.splaw.item.jiyoung_selection").getString();
        if (item == Splaw.BLOCK_PLACE.get())
            return Component.m_237115_("tip.splaw.item.block_place").getString();
        if (item == Splaw.HOLLOW_FILL.get())
            return Component.m_237115_("tip.splaw.item.hollow_fill").getString();
        if (item == Splaw.HOLLOW_TOP_FILL.get())
            return Component.m_237115_("tip.splaw.item.hollow_top_fill").getString();
        if (item == Splaw.COPY_ITEM.get())
            return Component.m_237115_("tip.splaw.item.copy").getString();
        if (item == Splaw.PASTE_ITEM.get())
            return Component.m_237115_("tip.splaw.item.paste").getString();
        if (item == Splaw.UNDO_ITEM.get())
            return Component.m_237115_("tip.splaw.item.undo").getString();
        if (item == Splaw.REDO_ITEM.get())
            return Component.m_237115_("tip.splaw.item.redo").getString();
        if (item == Splaw.REMOVE_ITEM.get())
            return Component.m_237115_("tip.splaw.item.remove").getString();
        if (item == Splaw.DISPLAY_SELECT_ITEM.get())
            return Component.m_237115_("tip.splaw.item.display_select").getString();
        if (item == Splaw.DISPLAY_MAKING_ITEM.get())
            return Component.m_237115_("tip.splaw.item.display_make").getString();
        if (item == Splaw.ITEM_SELECTION.get())
            return Component.m_237115_("tip.splaw.item.item_selection").getString();
        if (item == Splaw.BIOME_SET.get())
            return Component.m_237115_("tip.splaw.item.biome_set").getString();
        if (item == Splaw.SETTINGS_ITEM.get())
            return Component.m_237115_("tip.splaw.item.settings").getString();
        if (item == Splaw.TIBAN_COMPASS.get())
            return Component.m_237115_("tip.splaw.item.tiban_compass").getString();
        return null;
    }
    /**
     * The Caps Lock test reads whether that key is physically down, not whether the lock is on, so
     * both keys must be held at the moment of the call.
     */
    public static boolean isAltCapsPressed() {
        Minecraft mc = Minecraft.m_91087_();
        long window = mc.m_91268_().m_85439_();
        boolean isCaps = org.lwjgl.glfw.GLFW.glfwGetKey(window, org.lwjgl.glfw.GLFW.GLFW_KEY_CAPS_LOCK) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        boolean isAlt = net.minecraft.client.gui.screens.Screen.m_96639_();
        return isAlt && isCaps;
    }
}
