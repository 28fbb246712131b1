package dorbelix.model;

/**
 * The game's purchase handler: gets the item's type when a purchase is asked for.
 */
public interface AdPendingCallback {
    void onPurchase(int type);
}
