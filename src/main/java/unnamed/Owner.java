package unnamed;

/**
 * An owner, which can be set aside, and a member of it, which points back at its owner.
 */
public class Owner {
    public boolean setAside;

    public static final class Member {
        public final Owner owner;

        public Member(Owner owner) {
            this.owner = owner;
        }
    }
}
