/*
 * Tests iteration and filtering helpers: the plugin registry, a mapping iterator over a lazily
 * mapped sequence, a file-tree iterator walking in both directions, and FilterPredicate, whose
 * integer kind selects the check it applies. The walk and test helpers build a new iterator or
 * predicate on every call, so no assertion inherits state from another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.io.FileWalkDirection;
import kotlin.sequences.Sequence;

@RunWith(RobolectricTestRunner.class)
public class IteratorsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void pluginRegistryListsItsPlugin() {
        assertEquals(1, PluginRegistry.plugins.size());
        assertTrue(PluginRegistry.plugins.get(0) instanceof DefaultPlugin);
    }

    /**
     * The mapping function logs each input it gets. That shows hasNext maps nothing and each next
     * maps one element (1 to 10, then 2 to 20). It also shows remove is refused without consuming
     * the element still to come.
     */
    @Test public void mappingIteratorMapsLazilyAndRefusesRemove() {
        List<Object> seen = new ArrayList<>();
        Sequence source = () -> List.of(1, 2).iterator();
        MappingIterator iterator = new MappingIterator(new LazySequence(source, (Function1) x -> {
            seen.add(x);
            return (Integer) x * 10;
        }));
        assertTrue(iterator.hasNext());
        assertTrue(seen.isEmpty());
        assertEquals(10, iterator.next());
        assertEquals(List.of(1), seen);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        assertEquals(20, iterator.next());
        assertFalse(iterator.hasNext());
    }

    /**
     * The tree holds five entries: root, top.txt, sub, deep and inner.txt. Where top.txt falls
     * among the rest is left unchecked, so the test finds the run sub, deep, inner with indexOf
     * and compares only that slice.
     */
    @Test public void fileTreeIteratorWalksDepthFirst() throws Exception {
        File root = folder.newFolder("root");
        File sub = new File(root, "sub");
        File deep = new File(sub, "deep");
        assertTrue(deep.mkdirs());
        File top = new File(root, "top.txt");
        File inner = new File(deep, "inner.txt");
        assertTrue(top.createNewFile() && inner.createNewFile());

        List<File> down = walk(root, FileWalkDirection.TOP_DOWN);
        assertEquals(5, down.size());
        assertEquals(root, down.get(0));
        assertEquals(List.of(sub, deep, inner), down.subList(down.indexOf(sub), down.indexOf(sub) + 3));

        // Bottom-up, each directory follows its contents, so the run reverses and root comes last.
        List<File> up = walk(root, FileWalkDirection.BOTTOM_UP);
        assertEquals(5, up.size());
        assertEquals(root, up.get(4));
        assertEquals(List.of(inner, deep, sub), up.subList(up.indexOf(inner), up.indexOf(inner) + 3));

        // A plain file as the start yields just itself, and a missing path yields an empty walk
        // rather than an error.
        assertEquals(List.of(top), walk(top, FileWalkDirection.TOP_DOWN));
        assertEquals(List.of(), walk(new File(root, "missing"), FileWalkDirection.TOP_DOWN));
    }

    private static List<File> walk(File start, FileWalkDirection direction) {
        List<File> files = new ArrayList<>();
        Iterator iterator = new FileTreeIterator(new LazySequence(start, direction));
        while (iterator.hasNext()) {
            files.add((File) iterator.next());
        }
        return files;
    }

    /**
     * Each kind gets a passing and a failing input. Kind 0 fails once the member's owner is set
     * aside, kind 1 needs a non-null key whatever the value, kind 2 rejects only null, and kind 3
     * wants a hardware-accelerated codec.
     */
    @Test public void filterPredicateTestsEachKindAsWritten() {
        Owner owner = new Owner();
        assertTrue(test(0, new Owner.Member(owner)));
        owner.setAside = true;
        assertFalse(test(0, new Owner.Member(owner)));

        assertTrue(test(1, new AbstractMap.SimpleEntry<>("k", null)));
        assertFalse(test(1, new AbstractMap.SimpleEntry<>(null, "v")));
        assertTrue(test(2, ""));
        assertFalse(test(2, null));

        assertTrue(test(3, codec(true)));
        assertFalse(test(3, codec(false)));

        // Kind 4 compares owner and description exactly, so changing only the letter case of the
        // owner fails as well.
        assertTrue(test(4, new InternalFrame("com.apple.iTunes", "iTunSMPB")));
        assertFalse(test(4, new InternalFrame("com.apple.itunes", "iTunSMPB")));
        assertFalse(test(4, new InternalFrame("com.apple.iTunes", "iTunNORM")));

        // Kind 5 passes a sequence when any item has something in its first effects list. Kind 6
        // wants the second list non-empty, so an item filled only in the first fails.
        EditedMediaItem plain = new EditedMediaItem(new Effects(List.of(), List.of()));
        EditedMediaItem withAudio = new EditedMediaItem(new Effects(List.of("gain"), List.of()));
        assertTrue(test(5, new EditedMediaItemSequence(List.of(plain, withAudio))));
        assertFalse(test(5, new EditedMediaItemSequence(List.of(plain, plain))));
        assertTrue(test(6, new EditedMediaItem(new Effects(List.of(), List.of("blur")))));
        assertFalse(test(6, withAudio));
    }

    private static boolean test(int kind, Object input) {
        return new FilterPredicate(kind).apply(input);
    }

    /**
     * Only the name and the hardware flag are set, so the two codecs kind 3 sees differ in that
     * flag alone.
     */
    private static MediaCodecInfo codec(boolean hardware) {
        return MediaCodecInfoBuilder.newBuilder().setName("c2.test").setIsHardwareAccelerated(hardware).build();
    }
}
