/*
 * Declares two event name constants and two empty methods tagged with OnEvent, one listening to a
 * single event and one to both.
 */
package ly.img.android.example;

import ly.img.android.pesdk.annotations.OnEvent;

public class Shop {

    public static final String ITEM_ADDED = "ITEM_ADDED";
    public static final String ITEM_REMOVED = "ITEM_REMOVED";

    @OnEvent(Shop.ITEM_ADDED)
    public void onItemAdded() {
    }

    @OnEvent({Shop.ITEM_ADDED, Shop.ITEM_REMOVED})
    public void onItemsChanged() {
    }

}
