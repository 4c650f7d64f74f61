package app.item;

/**
 * Binds each type to one shared behaviour instance, so its targets and other fields are shared by
 * every ball of that type.
 */
public enum ItemType {
    NORMAL(new NormalItem()),
    BOMB(new BombItem()),
    RAINBOW(new RainbowItem()),
    SHURIKEN(new BoomerangItem()),
    LIGHTNING(new LightningItem()),
    FIREWORK(new TennisItem());
    public ItemBehavior item;

    ItemType(ItemBehavior item) {
        this.item = item;
    }
}
