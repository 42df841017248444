package unnamed;

/**
 * A named animation of a layer, such as "animateIn", "animateOut" or "animateInOut".
 */
public final class AnimationItem {
    public final String name;

    public AnimationItem(String name) {
        this.name = name;
    }
}
