/*
 * Saves and restores the static settings held in ClientInputHandler through a properties file in
 * the Forge config directory. load reads each key with a fallback default. When the file does not
 * exist yet, load writes the current in-memory values out through save instead of reading. save
 * writes every key that load reads, under the same names, so both must be edited together when a
 * setting is added.
 */
package org.norvatra.splaw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;
import org.lwjgl.glfw.GLFW;

public class ClientConfig {
    private static final String CONFIG_FILE_NAME = "splaw-client.properties";
    /**
     * Resolved once when this class is first initialized, so the config directory path is fixed
     * from then on.
     */
    private static final File CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME).toFile();

    /**
     * Missing keys take the defaults given here. Boolean.parseBoolean returns true only for "true"
     * in any letter case, so a misspelled boolean becomes false rather than its default. Malformed
     * numbers fall back to their defaults through the catches.
     */
    public static void load() {
        if (!CONFIG_FILE.exists()) {
            // On first run nothing is read, so the fields keep the values they already hold, and
            // those are what the new file records.
            save();
            return;
        }

        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(CONFIG_FILE)) {
            // A failure opening or reading the file skips every assignment below, leaving all
            // settings as they were, and only prints the stack trace.
            props.load(in);
            
            ClientInputHandler.fastPlaceEnabled = Boolean.parseBoolean(props.getProperty("fastPlaceEnabled", "false"));
            ClientInputHandler.fastPlaceV2Enabled = Boolean.parseBoolean(props.getProperty("fastPlaceV2Enabled", "false"));
            ClientInputHandler.infiniteReachEnabled = Boolean.parseBoolean(props.getProperty("infiniteReachEnabled", "false"));
            ClientInputHandler.selectionSoundEnabled = Boolean.parseBoolean(props.getProperty("selectionSoundEnabled", "true"));
            ClientInputHandler.alwaysPickNbt = Boolean.parseBoolean(props.getProperty("alwaysPickNbt", "false"));
            ClientInputHandler.autoCopy = Boolean.parseBoolean(props.getProperty("autoCopy", "false"));
            ClientInputHandler.renderXyzAxes = Boolean.parseBoolean(props.getProperty("renderXyzAxes", "false"));
            ClientInputHandler.tibanNeedle = Boolean.parseBoolean(props.getProperty("tibanNeedle", "true"));
            try {
                ClientInputHandler.tibanMaxDistance = Integer.parseInt(props.getProperty("tibanMaxDistance", "-1"));
            } catch (NumberFormatException e) {
                ClientInputHandler.tibanMaxDistance = -1;
            }
            ClientInputHandler.showSplaWTabButton = Boolean.parseBoolean(props.getProperty("showSplaWTabButton", "true"));
            ClientInputHandler.showItemUsage = Boolean.parseBoolean(props.getProperty("showItemUsage", "true"));
            try {
                // Falls back to 1.0 when absent or not a number; no range is enforced, so any
                // parsable float is accepted.
                ClientInputHandler.selectionVolume = Float.parseFloat(props.getProperty("selectionVolume", "1.0"));
            } catch (NumberFormatException e) {
                ClientInputHandler.selectionVolume = 1.0f;
            }
            
            try { ClientInputHandler.fastPlaceDelay = Float.parseFloat(props.getProperty("fastPlaceDelay", "0.5")); } catch (NumberFormatException e) { ClientInputHandler.fastPlaceDelay = 0.5f; }
            try { ClientInputHandler.fastPlaceV2Delay = Float.parseFloat(props.getProperty("fastPlaceV2Delay", "0.1")); } catch (NumberFormatException e) { ClientInputHandler.fastPlaceV2Delay = 0.1f; }
            try { ClientInputHandler.infiniteReachDistance = Float.parseFloat(props.getProperty("infiniteReachDistance", "500.0")); } catch (NumberFormatException e) { ClientInputHandler.infiniteReachDistance = 500.0f; }

            // キー設定の復元
            try {
                // Key codes are GLFW key numbers; a missing or unreadable entry becomes
                // GLFW_KEY_UNKNOWN.
                ClientInputHandler.fastPlaceKey = Integer.parseInt(props.getProperty("fastPlaceKey", String.valueOf(GLFW.GLFW_KEY_UNKNOWN)));
            } catch (NumberFormatException e) {
                ClientInputHandler.fastPlaceKey = GLFW.GLFW_KEY_UNKNOWN;
            }

            try {
                ClientInputHandler.fastPlaceV2Key = Integer.parseInt(props.getProperty("fastPlaceV2Key", String.valueOf(GLFW.GLFW_KEY_UNKNOWN)));
            } catch (NumberFormatException e) {
                ClientInputHandler.fastPlaceV2Key = GLFW.GLFW_KEY_UNKNOWN;
            }

            try {
                ClientInputHandler.infiniteReachKey = Integer.parseInt(props.getProperty("infiniteReachKey", String.valueOf(GLFW.GLFW_KEY_UNKNOWN)));
            } catch (NumberFormatException e) {
                ClientInputHandler.infiniteReachKey = GLFW.GLFW_KEY_UNKNOWN;
            }

            try {
                ClientInputHandler.openSettingsKey = Integer.parseInt(props.getProperty("openSettingsKey", String.valueOf(GLFW.GLFW_KEY_UNKNOWN)));
            } catch (NumberFormatException e) {
                ClientInputHandler.openSettingsKey = GLFW.GLFW_KEY_UNKNOWN;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all current values as strings; a float written by String.valueOf, such as "0.5",
     * parses back to the same value through Float.parseFloat in load.
     */
    public static void save() {
        Properties props = new Properties();
        props.setProperty("fastPlaceEnabled", String.valueOf(ClientInputHandler.fastPlaceEnabled));
        props.setProperty("fastPlaceV2Enabled", String.valueOf(ClientInputHandler.fastPlaceV2Enabled));
        props.setProperty("infiniteReachEnabled", String.valueOf(ClientInputHandler.infiniteReachEnabled));
        props.setProperty("selectionSoundEnabled", String.valueOf(ClientInputHandler.selectionSoundEnabled));
        props.setProperty("selectionVolume", String.valueOf(ClientInputHandler.selectionVolume));
        props.setProperty("fastPlaceDelay", String.valueOf(ClientInputHandler.fastPlaceDelay));
        props.setProperty("fastPlaceV2Delay", String.valueOf(ClientInputHandler.fastPlaceV2Delay));
        props.setProperty("infiniteReachDistance", String.valueOf(ClientInputHandler.infiniteReachDistance));
        
        // キー設定の保存
        props.setProperty("fastPlaceKey", String.valueOf(ClientInputHandler.fastPlaceKey));
        props.setProperty("fastPlaceV2Key", String.valueOf(ClientInputHandler.fastPlaceV2Key));
        props.setProperty("infiniteReachKey", String.valueOf(ClientInputHandler.infiniteReachKey));
        props.setProperty("openSettingsKey", String.valueOf(ClientInputHandler.openSettingsKey));
        
        props.setProperty("alwaysPickNbt", String.valueOf(ClientInputHandler.alwaysPickNbt));
        props.setProperty("autoCopy", String.valueOf(ClientInputHandler.autoCopy));
        props.setProperty("renderXyzAxes", String.valueOf(ClientInputHandler.renderXyzAxes));
        props.setProperty("tibanNeedle", String.valueOf(ClientInputHandler.tibanNeedle));
        props.setProperty("tibanMaxDistance", String.valueOf(ClientInputHandler.tibanMaxDistance));
        props.setProperty("showSplaWTabButton", String.valueOf(ClientInputHandler.showSplaWTabButton));
        props.setProperty("showItemUsage", String.valueOf(ClientInputHandler.showItemUsage));

        // The file is overwritten in full. Properties writes the comment line and a timestamp
        // line, then the entries in hash order rather than the order they are set here.
        try (FileOutputStream out = new FileOutputStream(CONFIG_FILE)) {
            props.store(out, "SplaW Client Configuration");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
