/*
 * Static entry points for client-only work: opening screens, reading a key state, sending chat
 * commands over the player's connection, and turning a click on empty air into a shrink command
 * aimed at the block the player looks at.
 */
package org.norvatra.splaw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ClientHandlers {
    public static void openDisplaySelectionScreen() {
        Minecraft.m_91087_().m_91152_(new DisplaySelectionScreen());
    }

    public static boolean isAltDown() {
        return Screen.m_96639_();
    }

    public static void openTibanGui() {
        ClientInputHandler.openTibanGui();
    }

    /**
     * Drops the command silently when there is no connection.
     */
    public static void sendCommand(String command) {
        if (Minecraft.m_91087_().m_91403_() != null) {
            Minecraft.m_91087_().m_91403_().m_246623_(command);
        }
    }

    public static boolean isInfiniteReachEnabled() {
        return ClientInputHandler.infiniteReachEnabled;
    }

    /**
     * Casts a ray 500 blocks from the eye along the look direction, against block outline shapes
     * and ignoring fluids; looking straight down from eye height 70.5 aims at y = -429.5. Only a
     * block hit sends "splaw_shrink x y z face" with the hit face's name; a miss sends nothing.
     */
    public static void handleExtenderEmptyClick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        net.minecraft.world.phys.Vec3 eyePos = mc.f_91074_.m_20299_(1.0F);
        net.minecraft.world.phys.Vec3 viewVec = mc.f_91074_.m_20252_(1.0F);
        
        double reach = 500.0; // 最大リーチ
        net.minecraft.world.phys.Vec3 targetVec = eyePos.m_82520_(viewVec.f_82479_ * reach, viewVec.f_82480_ * reach, viewVec.f_82481_ * reach);

        net.minecraft.world.phys.HitResult hitResult = mc.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(
                eyePos,
                targetVec,
                net.minecraft.world.level.ClipContext.Block.OUTLINE,
                net.minecraft.world.level.ClipContext.Fluid.NONE,
                mc.f_91074_
        ));

        if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            net.minecraft.world.phys.BlockHitResult blockHit = (net.minecraft.world.phys.BlockHitResult) hitResult;
            net.minecraft.core.BlockPos p = blockHit.m_82425_();
            String face = blockHit.m_82434_().m_122433_();
            
            // 縮小コマンドを送信
            mc.f_91074_.f_108617_.m_246623_("splaw_shrink " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + face);
        }
    }
}
