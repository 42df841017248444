/*
 * Tests ByteArrayCodec.INSTANCE. It sizes and creates byte arrays, wraps them in a
 * GrowableByteArray, reads elements from a ByteReader into that buffer and writes arrays through a
 * ByteWriter. The writer stub records config markers and bytes in one list, so their order can be
 * checked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ByteCodecTest {
  private final ByteArrayCodec codec = ByteArrayCodec.INSTANCE;
  private final List<Object> written = new ArrayList<>();
  private final ByteWriter writer = new ByteWriter() {
    @Override public void writeConfig(String config, int index) {
      written.add(config + "#" + index);
    }

    @Override public void writeByte(byte value) {
      written.add(value);
    }
  };

  @Test
  public void readsWrapsAndSizesArrays() {
    assertEquals(3, codec.sizeOf(new byte[3]));
    assertArrayEquals(new byte[0], (byte[]) codec.newEmpty());

    GrowableByteArray wrapped = (GrowableByteArray) codec.wrapBuffer(new byte[] {7, 8, 9});
    // Wrapping a 3-byte array gives size 3 but a buffer of 10 slots.
    assertEquals(3, wrapped.size());
    assertEquals(10, wrapped.buffer.length);
    assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) wrapped.toByteArray());

    GrowableByteArray builder = (GrowableByteArray) codec.wrapBuffer(codec.newEmpty());
    byte[] next = {0};
    // Each call returns the next value: 0, 1, 2 and so on.
    ByteReader reader = () -> next[0]++;
    for (int i = 0; i < 10; i++) codec.writeElement(reader, i, builder);
    assertEquals(10, builder.buffer.length);
    // The eleventh element overflows the 10-slot buffer, which grows to 20, while toByteArray
    // keeps only the 11 used bytes.
    codec.writeElement(reader, 10, builder);
    assertEquals(20, builder.buffer.length);
    assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, (byte[]) builder.toByteArray());
  }

  @Test
  public void writesEachElementAfterItsIndex() {
    // A count of 2 writes only the first two bytes, each after a marker of the type name and its
    // index.
    codec.writeAll(writer, new byte[] {5, 6, 7}, 2);
    assertEquals(List.of("kotlin.ByteArray#0", (byte) 5, "kotlin.ByteArray#1", (byte) 6), written);
    // A count past the array's length throws instead of stopping early.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> codec.writeAll(writer, new byte[1], 2));
  }

  @Test
  public void nullArgumentsThrow() {
    ByteReader reader = () -> (byte) 1;
    // Each null argument throws NullPointerException.
    assertThrows(NullPointerException.class, () -> codec.sizeOf(null));
    assertThrows(NullPointerException.class, () -> codec.writeElement(reader, 0, null));
    assertThrows(NullPointerException.class, () -> codec.wrapBuffer(null));
    assertThrows(NullPointerException.class, () -> codec.writeAll(null, new byte[1], 1));
    assertThrows(NullPointerException.class, () -> codec.writeAll(writer, null, 0));
  }
}
