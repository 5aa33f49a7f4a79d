package org.norvatra.splaw;

import com.mojang.logging.LogUtils;
import com.mojang.math.Transformation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/**
 * Helper class for reflection-based access to Minecraft internals.
 * Uses Forge's ObfuscationReflectionHelper with name-based fallbacks.
 * 
 * All fields are initialized lazily on first access to avoid loading
 * client classes on dedicated servers.
 */
public class ReflectionHelper {

    // Lazy initialization holders - only initialized when first accessed
    private static Field rightClickDelayTimerField;
    private static Method startUseItemMethod;
    private static Method continueAttackMethod;
    private static Method startPredictionTickMethod;
    private static Field destroyDelayField;
    private static Field blockHitDelayField;

    // Transformation reflection support
    private static Method getTransformationMethod;
    private static Method setTransformationMethod;
    private static Method setInterpolationDurationMethod;
    private static Method setInterpolationStartMethod;
    private static Field entityDataField;
    private static Method setDirtyMethod;

    // Tab Reflection
    private static Field selectedTabField;
    private static Method selectTabMethod;

    // Flag to track if initialization was attempted
    private static volatile boolean initialized = false;

    /**
     * Initialize all reflection fields. Safe to call from client-only code.
     * Called lazily on first use of any ReflectionHelper method.
     */
    public static synchronized void init() {
        // Every public method calls this first, so the lookups run once, on first use, under the
        // class lock.
        if (initialized)
            return;

        // Check if we're on the client side
        boolean isClient = false;
        try {
            // Any Throwable, including a missing class, is taken to mean a dedicated server.
            Class.forName("net.minecraft.client.Minecraft");
            isClient = true;
        } catch (Throwable e) {
            // Running on dedicated server - skip client-only field initialization
        }

        // Only initialize client fields on actual client
        if (isClient) {
            try {
                // A failure in client lookups is only printed, and common lookups still run.
                initClient();
            } catch (Throwable e) {
                System.err.println("[SplaW] Failed to initialize client reflection: " + e.getMessage());
            }
        }

        // Common fields (work on both, but methods will fail gracefully)
        try {
            initCommon();
        } catch (Throwable e) {
            System.err.println("[SplaW] Failed to initialize common reflection: " + e.getMessage());
        }

        // Set regardless of outcome, so failed lookups are never retried. Members that were not
        // found stay null, and each caller checks for null.
        initialized = true;
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    // Accessor for the Display transformation data entry
    private static EntityDataAccessor<Transformation> DATA_TRANSFORMATION;

    /**
     * Initialize client-only fields using ObfuscationReflectionHelper.
     * CRITICAL: Uses multiple methods to ensure field names are found.
     */
    private static void initClient() {
        // 'rightClickDelayTimer' field - using SRG name with multiple fallbacks
        try {
            rightClickDelayTimerField = ObfuscationReflectionHelper.findField(Minecraft.class, "f_91011_");
            LOGGER.info("[SplaW] Found rightClickDelay via ObfuscationReflectionHelper (f_91011_)");
        } catch (Exception e) {
            LOGGER.warn("[SplaW] ObfuscationReflectionHelper failed for f_91011_: {}", e.getMessage());
        }

        // Fallback: try known field names with an int type check
        if (rightClickDelayTimerField == null) {
            String[] names = { "rightClickDelay", "f_91011_" };
            for (String name : names) {
                try {
                    Field field = Minecraft.class.getDeclaredField(name);
                    // The int check avoids taking a field with the same name but another type.
                    if (field.getType() == int.class) {
                        rightClickDelayTimerField = field;
                        LOGGER.info("[SplaW] Found rightClickDelay via getDeclaredField(\"{}\")", name);
                        break;
                    }
                } catch (Exception e) {
                    // Continue
                }
            }
        }

        // Brute force search through all declared fields
        if (rightClickDelayTimerField == null) {
            LOGGER.warn("[SplaW] Brute-force searching for rightClickDelay field...");
            for (Field f : Minecraft.class.getDeclaredFields()) {
                // The scan takes the first non-static int field whose lower-cased name matches.
                // getDeclaredFields has no fixed order, so with several matches the one chosen is
                // not fixed.
                if (f.getType() == int.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    String name = f.getName().toLowerCase();
                    // Look for fields that might be rightClickDelay
                    if (name.contains("rightclick") || name.contains("right_click")
                            || (name.contains("click") && name.contains("delay"))) {
                        rightClickDelayTimerField = f;
                        LOGGER.info("[SplaW] Found rightClickDelay via brute-force: {}", f.getName());
                        break;
                    }
                }
            }
        }

        if (rightClickDelayTimerField != null) {
            rightClickDelayTimerField.setAccessible(true);
            LOGGER.info("[SplaW] rightClickDelay field READY: {}", rightClickDelayTimerField.getName());
        } else {
            // Leaving this null makes setRightClickDelayTimer log once and then do nothing.
            LOGGER.error("[SplaW] CRITICAL: Could not find rightClickDelay field! Fast Place will NOT work.");
        }

        // 'startUseItem' method
        try {
            startUseItemMethod = ObfuscationReflectionHelper.findMethod(Minecraft.class, "m_91277_");
            LOGGER.info("[SplaW] Found startUseItem via ObfuscationReflectionHelper (m_91277_)");
        } catch (Exception e) {
            LOGGER.warn("[SplaW] ObfuscationReflectionHelper failed for m_91277_: {}", e.getMessage());
        }

        // Fallback for startUseItem method
        if (startUseItemMethod == null) {
            try {
                startUseItemMethod = Minecraft.class.getDeclaredMethod("startUseItem");
                LOGGER.info("[SplaW] Found startUseItem via getDeclaredMethod(\"startUseItem\")");
            } catch (Exception e) {
                // Try brute force method search
            }
        }

        // Brute force for startUseItem - look for method with 0 args and void return
        // that likely handles item use
        if (startUseItemMethod == null) {
            LOGGER.warn("[SplaW] Brute-force searching for startUseItem method...");
            for (Method m : Minecraft.class.getDeclaredMethods()) {
                // Only private, no-argument, void methods are considered.
                if (m.getParameterCount() == 0 && m.getReturnType() == void.class
                        && java.lang.reflect.Modifier.isPrivate(m.getModifiers())) {
                    String name = m.getName().toLowerCase();
                    if (name.contains("useitem") || name.contains("startuse")) {
                        startUseItemMethod = m;
                        LOGGER.info("[SplaW] Found startUseItem via brute-force: {}", m.getName());
                        break;
                    }
                }
            }
        }

        if (startUseItemMethod != null) {
            startUseItemMethod.setAccessible(true);
            LOGGER.info("[SplaW] startUseItem method READY: {}", startUseItemMethod.getName());
        } else {
            LOGGER.error("[SplaW] WARNING: Could not find startUseItem method!");
        }

        // 'missTime' field
        try {
            // The helper gets "missTime" while the fallback uses the other name. Either one
            // succeeding is enough.
            destroyDelayField = ObfuscationReflectionHelper.findField(Minecraft.class, "missTime");
        } catch (Exception e) {
            // Try alternative names
            try {
                destroyDelayField = Minecraft.class.getDeclaredField("f_91045_");
            } catch (Exception e2) {
                // Field not found
            }
        }
        if (destroyDelayField != null) {
            destroyDelayField.setAccessible(true);
        }

        // 'blockHitDelay' field in MultiPlayerGameMode
        try {
            blockHitDelayField = ObfuscationReflectionHelper.findField(MultiPlayerGameMode.class, "blockHitDelay");
        } catch (Exception e) {
            // Fallback
            try {
                blockHitDelayField = MultiPlayerGameMode.class.getDeclaredField("f_105203_");
            } catch (Exception e2) {
                // Field not found
            }
        }
        if (blockHitDelayField != null) {
            blockHitDelayField.setAccessible(true);
        }

        // 'continueAttack' method
        try {
            // Both names must take exactly one boolean, matching the invoke(mc, true) call below.
            continueAttackMethod = Minecraft.class.getDeclaredMethod("m_91253_", boolean.class);
        } catch (Exception e) {
            try {
                continueAttackMethod = Minecraft.class.getDeclaredMethod("continueAttack", boolean.class);
            } catch (Exception e2) {
                // Method not found
            }
        }
        if (continueAttackMethod != null) {
            continueAttackMethod.setAccessible(true);
        }

        // 'startPredictionTick' method in MultiPlayerGameMode
        try {
            startPredictionTickMethod = MultiPlayerGameMode.class.getDeclaredMethod("m_232431_");
        } catch (Exception e) {
            try {
                startPredictionTickMethod = MultiPlayerGameMode.class.getDeclaredMethod("startPredictionTick");
            } catch (Exception e2) {
                // Method not found
            }
        }
        if (startPredictionTickMethod != null) {
            startPredictionTickMethod.setAccessible(true);
        }

        // selection 'selectedTab'
        try {
            selectedTabField = ObfuscationReflectionHelper.findField(CreativeModeInventoryScreen.class, "selectedTab");
        } catch (Exception e) {
            try {
                selectedTabField = CreativeModeInventoryScreen.class.getDeclaredField("f_98507_");
            } catch (Exception e2) {
                // Field not found
            }
        }
        if (selectedTabField != null)
            selectedTabField.setAccessible(true);

        // 'selectTab' method
        try {
            // Both names must take a single CreativeModeTab, matching the invoke in selectTab.
            selectTabMethod = CreativeModeInventoryScreen.class.getDeclaredMethod("m_98563_",
                    CreativeModeTab.class);
        } catch (Exception e) {
            try {
                selectTabMethod = CreativeModeInventoryScreen.class.getDeclaredMethod("selectTab",
                        CreativeModeTab.class);
            } catch (Exception e2) {
                // Method not found
            }
        }
        if (selectTabMethod != null)
            selectTabMethod.setAccessible(true);
    }

    /**
     * Initialize common fields (available on both client and server for Display
     * entities).
     * This includes methods and fields from Display, Entity, and SynchedEntityData
     * if available.
     */
    private static void initCommon() {
        System.out.println("[SplaW] Initializing common reflection for Display entities...");

        // Find DATA_TRANSFORMATION by looking for common names or fields of type
        // EntityDataAccessor
        try {
            try {
                // get(null) works only for a static field. The cast is unchecked, so a wrong field
                // fails only when the accessor is used.
                Field f = Display.class.getDeclaredField("f_268668_");
                f.setAccessible(true);
                // This field is generic, but our cast is handled by runtime if it's the right
                // one.
                DATA_TRANSFORMATION = (EntityDataAccessor<Transformation>) f.get(null);
                System.out.println("[SplaW] Found DATA_TRANSFORMATION via f_268668_");
            } catch (Exception e) {
            }

            // If still null, try by accessor name pattern or field index
            if (DATA_TRANSFORMATION == null) {
                // Only static fields typed exactly EntityDataAccessor are scanned, and the first
                // that passes the test below wins. With several candidates, declaration order
                // decides.
                for (Field f : Display.class.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                            && f.getType() == EntityDataAccessor.class) {
                        f.setAccessible(true);
                        String name = f.getName();
                        // An exception here ends the whole scan through the outer catch, leaving
                        // DATA_TRANSFORMATION null.
                        EntityDataAccessor<?> acc = (EntityDataAccessor<?>) f.get(null);
                        // An accessor with index 11 is also taken as the transformation entry
                        if (name.equals("DATA_TRANSFORMATION_ID") || name.toLowerCase().contains("transformation")
                                || (acc != null && acc.m_135015_() == 11)) {
                            DATA_TRANSFORMATION = (EntityDataAccessor<Transformation>) acc;
                            System.out.println("[SplaW] Found DATA_TRANSFORMATION via name/index: " + name
                                    + " (ID: " + (acc != null ? acc.m_135015_() : "null") + ")");
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            System.err.println("[SplaW] Error searching for DATA_TRANSFORMATION: " + e.getMessage());
        }

        // Later matches overwrite earlier ones, so with several methods of the same shape the last
        // one seen is kept.
        try {
            // Helper strategies to find methods by signature if names fail

            for (Method m : Display.class.getDeclaredMethods()) {
                // Look for getTransformation signature: public Transformation
                // getTransformation()
                if (m.getParameterCount() == 0 && m.getReturnType() == Transformation.class) {
                    getTransformationMethod = m;
                    getTransformationMethod.setAccessible(true);
                }

                // Look for setTransformation signature: protected/public void
                // setTransformation(Transformation)
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Transformation.class) {
                    setTransformationMethod = m;
                    setTransformationMethod.setAccessible(true);
                }

                // Look for setInterpolationDuration signature: void setInterpolationDuration(int)
                // Note: there may be several int methods. One is duration, one is delay.
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                    // Try to distinguish by name first if possible
                    String n = m.getName();
                    // The two tests are independent, so a single int method can fill both the
                    // duration slot and the start slot.
                    if (n.equals("m_269018_") || n.toLowerCase().contains("duration")) {
                        setInterpolationDurationMethod = m;
                        setInterpolationDurationMethod.setAccessible(true);
                    }
                    if (n.equals("m_269412_") || n.toLowerCase().contains("delay")
                            || n.toLowerCase().contains("start")) {
                        setInterpolationStartMethod = m;
                        setInterpolationStartMethod.setAccessible(true);
                    }
                }
            }
        } catch (Throwable e) {
            System.err.println("[SplaW] Error searching for Display methods: " + e.getMessage());
        }

        try {
            // This is stored in entityDataField.
            entityDataField = Entity.class.getDeclaredField("f_19804_");
        } catch (Exception e) {
            try {
                entityDataField = Entity.class.getDeclaredField("entityData");
            } catch (Exception e2) {
                // Field not found
            }
        }
        if (entityDataField != null) {
            entityDataField.setAccessible(true);
        }

        try {
            // Look up the dirty-marking method by SRG or mapped name
            for (Method m : SynchedEntityData.class.getDeclaredMethods()) {
                // The first method with either name is taken, whatever its parameters.
                // markTransformationDirty passes one boolean, so a method with another signature
                // makes that call throw, and the exception is ignored.
                if (m.getName().equals("m_135381_") || m.getName().equals("setDirty")) {
                    setDirtyMethod = m;
                    setDirtyMethod.setAccessible(true);
                    break;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Each flag limits its warning to a single log line. The flags are plain statics without a
     * lock.
     */
    private static boolean loggedDelayWarning = false;
    private static boolean loggedMethodWarning = false;

    /**
     * Set the right-click delay timer (used for fast placing).
     */
    public static void setRightClickDelayTimer(Minecraft mc, int delay) {
        init();
        if (rightClickDelayTimerField != null && mc != null) {
            try {
                // Errors are logged once, and later calls with a missing field stay silent.
                rightClickDelayTimerField.setInt(mc, delay);
            } catch (Exception e) {
                if (!loggedDelayWarning) {
                    LOGGER.error("[SplaW] Failed to set rightClickDelay: {}", e.getMessage());
                    loggedDelayWarning = true;
                }
            }
        } else if (!loggedDelayWarning) {
            LOGGER.error("[SplaW] setRightClickDelayTimer: field is null! Fast Place cannot work.");
            loggedDelayWarning = true;
        }
    }

    /**
     * Set the destroy delay (used for fast breaking).
     */
    public static void setDestroyDelay(Minecraft mc, int delay) {
        init();
        if (destroyDelayField != null && mc != null) {
            try {
                destroyDelayField.setInt(mc, delay);
            } catch (Exception e) {
                // Reflection failed
            }
        }
    }

    /**
     * Reset destroy progress logic (experimental)
     */
    public static void setDestroyProgress(MultiPlayerGameMode gameMode, float progress) {
        init();
        try {
            // The field is looked up on every call. Any failure, including a null gameMode, is
            // swallowed.
            Field field = ObfuscationReflectionHelper.findField(MultiPlayerGameMode.class, "f_105204_");
            field.setAccessible(true);
            field.setFloat(gameMode, progress);
        } catch (Exception e) {
            // Reflection failed
        }
    }

    /**
     * Set the block hit delay (used for fast block breaking).
     */
    public static void setBlockHitDelay(Minecraft mc, int delay) {
        init();
        // With the field, mc or mc.f_91072_ missing, the call does nothing.
        if (blockHitDelayField != null && mc != null && mc.f_91072_ != null) {
            try {
                blockHitDelayField.setInt(mc.f_91072_, delay);
            } catch (Exception e) {
                // Reflection failed
            }
        }
    }

    /**
     * Invoke the internal startUseItem method to use/place an item immediately.
     */
    public static void fastRightClick(Minecraft mc) {
        init();
        if (startUseItemMethod != null && mc != null) {
            try {
                startUseItemMethod.invoke(mc);
            } catch (Exception e) {
                if (!loggedMethodWarning) {
                    LOGGER.error("[SplaW] Failed to invoke startUseItem: {}", e.getMessage());
                    loggedMethodWarning = true;
                }
            }
        } else if (!loggedMethodWarning) {
            LOGGER.error("[SplaW] fastRightClick: startUseItem method is null!");
            loggedMethodWarning = true;
        }
    }

    /**
     * Fast left click for breaking.
     */
    public static void fastLeftClick(Minecraft mc) {
        init();
        if (mc != null && mc.f_91072_ != null) {
            try {
                // Forcefully reset all delays
                setBlockHitDelay(mc, 0);
                setDestroyDelay(mc, 0);

                if (continueAttackMethod != null) {
                    // Instant removal: invoke many times to simulate rapid hit/break
                    for (int i = 0; i < 20; i++) {
                        continueAttackMethod.invoke(mc, true);
                    }
                }
                if (startPredictionTickMethod != null) {
                    startPredictionTickMethod.invoke(mc.f_91072_);
                }
            } catch (Exception e) {
                // Reflection failed
            }
        }
    }

    /**
     * Get the transformation from a Display entity via reflection,
     * falling back to the synched data entry.
     */
    public static Transformation getDisplayTransformation(Display display) {
        init();
        Transformation result = null;
        // The getter is tried first and the synched entry second. If both fail, the entity id is
        // printed and Transformation.m_121093_() is returned.
        if (getTransformationMethod != null) {
            try {
                result = (Transformation) getTransformationMethod.invoke(display);
            } catch (Exception e) {
                // Method invocation failed
            }
        }

        if (result == null && DATA_TRANSFORMATION != null) {
            try {
                result = display.m_20088_().m_135370_(DATA_TRANSFORMATION);
            } catch (Exception e) {
                // Dataparam access failed
            }
        }

        if (result == null) {
            System.err.println("[SplaW] Failed to get transformation for display " + display.m_19879_()
                    + ", returning identity");
            return Transformation.m_121093_();
        }
        return result;
    }

    /**
     * Set the transformation on a Display entity via reflection.
     */
    public static void setDisplayTransformation(Display display, Transformation transformation) {
        init();
        // A null display returns here. getDisplayTransformation has no such check.
        if (display == null)
            return;

        try {
            // Interpolation Configure: 0 duration, -1 start
            if (setInterpolationDurationMethod != null) {
                // Each interpolation setter runs only if it was found, and both run before the
                // transformation is applied.
                setInterpolationDurationMethod.invoke(display, 0);
            }
            if (setInterpolationStartMethod != null) {
                setInterpolationStartMethod.invoke(display, -1);
            }

            // Apply Transformation
            if (setTransformationMethod != null) {
                // The data entry and the dirty mark are used only when no setter was found. An
                // exception prints its stack and skips any remaining steps.
                setTransformationMethod.invoke(display, transformation);
            } else if (DATA_TRANSFORMATION != null) {
                // Fallback to manual SynchedEntityData set if the setter was not found
                display.m_20088_().m_135381_(DATA_TRANSFORMATION, transformation);

                // Mark as dirty so the change is synced
                markTransformationDirty(display);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper to mark specific transformation entry as dirty for syncing
     */
    public static void markTransformationDirty(Display display) {
        init();
        if (display != null && setDirtyMethod != null) {
            try {
                // The dirty call goes to the entity's data container, not to the display itself.
                setDirtyMethod.invoke(display.m_20088_(), true);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    public static CreativeModeTab getSelectedTab(CreativeModeInventoryScreen screen) {
        init();
        if (selectedTabField != null) {
            try {
                return (CreativeModeTab) selectedTabField.get(screen);
            } catch (Exception e) {
                // Ignore
            }
        }
        // Null covers both a missing field and a failed read.
        return null;
    }

    public static void selectTab(CreativeModeInventoryScreen screen, CreativeModeTab tab) {
        init();
        if (selectTabMethod != null) {
            try {
                selectTabMethod.invoke(screen, tab);
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
