package org.norvatra.splaw;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks the display entity under the crosshair while a display tool is held, and the one the
 * player selected. -1 means none.
 */
@Mod.EventBusSubscriber(modid = "splaw", value = Dist.CLIENT)
public class ClientSelectionRenderer {
    public static int hoveredDisplayId = -1;
    public static int selectedDisplayId = -1;

    private static final double PICK_RANGE = 64.0;

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Render ticks fire once at START and once at END, so handling only START runs the pick
        // once per frame.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        // This is cleared before the early returns, so the hover drops to -1 as soon as the world
        // is gone or no display tool is held.
        hoveredDisplayId = -1;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Item held = mc.f_91074_.m_21205_().m_41720_();
        if (held != Splaw.DISPLAY_SELECT_ITEM.get() && held != Splaw.DISPLAY_MAKING_ITEM.get()) return;

        Vec3 eye = mc.f_91074_.m_20299_(1.0F);
        Vec3 look = mc.f_91074_.m_20252_(1.0F);
        // Starting at PICK_RANGE ignores hits 64 or more along the ray. Each closer hit lowers the
        // limit, so the nearest display wins, and on a tie the first one found stays.
        double nearest = PICK_RANGE;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof Display)) continue;
            // A block display fills the block from its position; item and text displays are
            // centred on it.
            Vec3 pos = entity.m_20182_();
            // A block display at (10, 64, 10) is tested as the box from 10 to 11 on each axis. An
            // item or text display at the same position is tested from 9.5 to 10.5.
            double offset = entity instanceof Display.BlockDisplay ? 0.0 : -0.5;
            double hit = rayHitsUnitBox(eye, look, pos.f_82479_ + offset, pos.f_82480_ + offset, pos.f_82481_ + offset);
            if (hit >= 0 && hit < nearest) {
                nearest = hit;
                hoveredDisplayId = entity.m_19879_();
            }
        }
    }

    /** Distance along the ray to the unit box at (x, y, z), or -1 when the ray misses it. */
    private static double rayHitsUnitBox(Vec3 eye, Vec3 look, double x, double y, double z) {
        double[] origin = {eye.f_82479_, eye.f_82480_, eye.f_82481_};
        double[] dir = {look.f_82479_, look.f_82480_, look.f_82481_};
        double[] min = {x, y, z};
        // near starts at 0, so a box wholly behind the eye is a miss. An eye inside the box gives
        // 0.
        double near = 0.0;
        double far = Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            // This axis of the ray runs parallel to the box's faces: it hits only if the origin
            // already lies between them. Skipping the division also avoids dividing by zero.
            if (Math.abs(dir[axis]) < 1.0E-9) {
                if (origin[axis] < min[axis] || origin[axis] > min[axis] + 1.0) return -1;
                continue;
            }
            double t1 = (min[axis] - origin[axis]) / dir[axis];
            double t2 = (min[axis] + 1.0 - origin[axis]) / dir[axis];
            // The ray is inside the box only after it has entered all three slabs and before it
            // has left any of them.
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        // Example: eye (0, 0.5, 0.5), look (1, 0, 0), box from x 2: t1 = 2 and t2 = 3 give near 2
        // and far 3, so 2 is returned. Distances are in multiples of look's length.
        return near <= far ? near : -1;
    }
}
