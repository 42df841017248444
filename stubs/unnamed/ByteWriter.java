package unnamed;

/**
 * Stand-in for the serialization library's structure encoder: it is told which element of which
 * structure comes next, then takes the byte itself.
 */
public interface ByteWriter {
  void writeConfig(String config, int index);

  void writeByte(byte value);
}
