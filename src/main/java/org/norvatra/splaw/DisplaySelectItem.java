package org.norvatra.splaw;

import net.minecraft.world.item.Item;

/**
 * Selects display entities; ClientInputHandler and SelectionEventHandler handle its clicks.
 */
public class DisplaySelectItem extends Item {
    /**
     * This adds no behaviour; the constructor only passes the properties on.
     */
    public DisplaySelectItem(Item.Properties properties) {
        super(properties);
    }
}
