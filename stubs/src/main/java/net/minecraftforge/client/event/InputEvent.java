// Stand-in for Forge 47 (not the real loader): raw input events posted while no screen is open.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;

        /**
         * scanCode and modifiers are dropped; the real event keeps both.
         */
        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key; this.action = action;
        }

        public int getKey() { return key; }
        public int getAction() { return action; }
    }

    public abstract static class MouseButton extends InputEvent {
        private final int button, action;

        protected MouseButton(int button, int action, int modifiers) {
            this.button = button; this.action = action;
        }

        public int getButton() { return button; }
        public int getAction() { return action; }

        public static class Post extends MouseButton {
            public Post(int button, int action, int modifiers) { super(button, action, modifiers); }
        }
    }

    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        /**
         * Only the delta is kept; the real event also keeps mouse position and held buttons.
         */
        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY, boolean leftDown, boolean middleDown, boolean rightDown) {
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() { return scrollDelta; }
    }

    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        /** button: 0 attack, 1 use, 2 pick block. */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
        /**
         * Does nothing here; the real event records the flag for shouldSwingHand.
         */
        public void setSwingHand(boolean value) { }
    }
}
