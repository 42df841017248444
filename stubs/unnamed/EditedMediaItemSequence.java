package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the media framework's sequence of edited media items, played one after another.
 * Its builder takes the items, or the track types the sequence must carry before its items are
 * added.
 */
public final class EditedMediaItemSequence {
    public final List editedMediaItems;
    public final Set trackTypes;

    public EditedMediaItemSequence(List editedMediaItems) {
        this.editedMediaItems = editedMediaItems;
        this.trackTypes = null;
    }

    public EditedMediaItemSequence(Builder builder) {
        this.editedMediaItems = builder.items.build();
        this.trackTypes = builder.trackTypes;
    }

    public static final class Builder {
        public final Set trackTypes;
        public final ImmutableListBuilder items = new ImmutableListBuilder();

        public Builder(Set trackTypes) {
            this.trackTypes = trackTypes;
        }

        public Builder(EditedMediaItem... items) {
            this.trackTypes = null;
            this.items.addAll(List.of(items));
        }
    }
}
