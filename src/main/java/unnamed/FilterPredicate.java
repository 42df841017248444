/*
 * One Predicate class whose kind picks among unrelated tests. Each test casts the input to the
 * type its kind expects, so input of the wrong type throws ClassCastException.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.util.Iterator;
import java.util.Map;

public final class FilterPredicate implements Predicate {
    /**
     * Kinds 0 to 5 have their own cases in apply, and every other value falls to the default.
     */
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind=kind ;
    }

    @Override
    public final boolean apply(Object input) {
        switch (kind) {
            case 0:
                // Kind 0 keeps only members whose owner is not set aside.
                return !((Owner.Member) input).owner.setAside;
            case 1:
                Map.Entry entry = (Map.Entry) input;
                // Kind 1 keeps map entries with a non-null key, whatever the value.
                return entry.getKey() != null;
            case 2:
                String text = (String) input;
                return text != null;
            case 3:
                MediaCodecInfo codecInfo = (MediaCodecInfo) input;
                return codecInfo.isHardwareAccelerated();
            case 4:
                InternalFrame entryInfo = (InternalFrame) input;
                // Kind 4 matches only when both the domain and the description equal these exact
                // strings, case-sensitively.
                return entryInfo.domain.equals("com.apple.iTunes") && entryInfo.description.equals("iTunSMPB");
            case 5: {
                EditedMediaItemSequence sequence = (EditedMediaItemSequence) input;
                Iterator iterator = sequence.editedMediaItems.iterator();
                int index = 0;
                // True when any item has a non-empty audio processor list
                while(true) {
                    if (iterator.hasNext()) {
                        EditedMediaItem element = (EditedMediaItem)iterator.next();
                        if (element.effects.audioProcessors.isEmpty()) {
                            // index counts the items passed over, and is only ever compared with
                            // -1.
                            ++index;
                            continue;
                        }
                    } else {
                        // Running out of items sets -1, so the result is false, and an empty item
                        // list gives false at once.
                        index = -1;
                    }

                    return index != -1;
                }
            }
            // Any kind not listed above tests that param.effects.videoEffects is non-empty.
            default:
                // Kind 6 and above and negative kinds all land here, and the input must be an
                // EditedMediaItem.
                EditedMediaItem param = (EditedMediaItem) input;
                return !param.effects.videoEffects.isEmpty();
        }
    }
}
