/*
 * Tests reading packaged assets, the JPEG extractor choice made by an image extractor wrapper, and
 * a DASH task, all under Robolectric. Before each test a zip with three entries under "assets/" is
 * written to a temporary file and registered on a fresh AssetManager. Every source built by
 * source() reads through that manager. Image tests open an asset from position 0, wrap it with the
 * opened length, and read until the wrapper returns non-zero. Failures are checked by the numeric
 * reason on the thrown exception.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.Uri;
import androidx.media3.exoplayer.dash.DashMediaSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaReadingTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The static block fills it with 0..99, so each byte equals its offset and a span read from
   * position p can be checked against DATA from p.
   */
  private static final byte[] DATA = new byte[100];
  private static final byte[] EXIF_JPEG = jpeg(0xE1, "Exif\0\0", 1500);
  private static final byte[] PLAIN_JPEG = jpeg(0xE0, "JFIF\0\0", 40);
  private AssetManager assets;

  static {
    for (int i = 0; i < DATA.length; i++) DATA[i] = (byte) i;
  }

  /**
   * Puts FF D8 at offsets 0-1, FF and the marker at 2-3, and the id's chars from offset 6, leaving
   * the rest zero; size must be at least 6 plus the id length.
   */
  private static byte[] jpeg(int marker, String id, int size) {
    byte[] bytes = new byte[size];
    bytes[0] = (byte) 0xFF;
    bytes[1] = (byte) 0xD8;
    bytes[2] = (byte) 0xFF;
    bytes[3] = (byte) marker;
    for (int i = 0; i < id.length(); i++) bytes[6 + i] = (byte) id.charAt(i);
    return bytes;
  }

  @Before
  public void packAssets() throws IOException {
    File apk = folder.newFile("assets.apk");
    // The zip must be closed by try-with-resources before addAssetPath reads it.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      put(zip, "a/b", DATA);
      put(zip, "exif.jpg", EXIF_JPEG);
      put(zip, "plain.jpg", PLAIN_JPEG);
    }
    assets = new AssetManager();
    assets.addAssetPath(apk.getPath());
  }

  private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
    zip.putNextEntry(new ZipEntry("assets/" + name));
    zip.write(bytes);
    zip.closeEntry();
  }

  /**
   * Only getAssets is overridden, so the source reads the test zip while other context calls reach
   * the application.
   */
  private AssetDataSource source() {
    return new AssetDataSource(new ContextWrapper(RuntimeEnvironment.getApplication()) {
      @Override
      public AssetManager getAssets() {
        return assets;
      }
    });
  }

  /**
   * The "no failure" error is thrown after the try, so the catch cannot swallow it when action
   * returns normally.
   */
  private static int reason(Runnable action) {
    try {
      action.run();
    } catch (Throwable thrown) {
      assertTrue(thrown instanceof AssetDataSource.AssetDataSourceException);
      return ((SourceIoException) thrown).reason;
    }
    throw new AssertionError("no failure");
  }

  @Test
  public void assetDataSourceReadsTheRequestedSpan() {
    AssetDataSource source = source();
    SourceSpec spec = new SourceSpec(Uri.parse("asset:///android_asset/a/b"), 10, -1);
    assertEquals(90, source.open(spec));
    assertSame(spec, source.transferSpec);
    byte[] buffer = new byte[120];
    // Position 10 leaves 90 bytes: 50 land at buffer[5..54], the next read gets the remaining 40
    // of the 120 asked, then -1 follows, and a zero-length read still returns 0.
    assertEquals(50, source.read(buffer, 5, 50));
    assertArrayEquals(Arrays.copyOfRange(DATA, 10, 60), Arrays.copyOfRange(buffer, 5, 55));
    assertEquals(40, source.read(buffer, 0, 120));
    assertEquals(-1, source.read(buffer, 0, 1));
    assertEquals(0, source.read(buffer, 0, 0));
    assertEquals(90, source.bytesTransferred);
    source.close();
    assertNull(source.transferSpec);
    assertNull(source.getUri());

    // The file uri reaches the same asset; length 3 caps the read at 95, 96, 97 although 5 bytes
    // remain.
    assertEquals(3, source.open(new SourceSpec(Uri.parse("file:///a/b"), 95, 3)));
    assertEquals(3, source.read(buffer, 0, 10));
    assertArrayEquals(new byte[] {95, 96, 97}, Arrays.copyOf(buffer, 3));
    assertEquals(-1, source.read(buffer, 0, 10));
    source.close();
  }

  @Test
  public void assetDataSourceFailuresKeepTransfersPaired() {
    AssetDataSource source = source();
    // A missing asset gives 2005 and position 101, past the 100-byte end, gives 2008; neither
    // leaves a spec set.
    assertEquals(2005, reason(() -> source.open(new SourceSpec(Uri.parse("file:///missing"), 0, -1))));
    assertNull(source.transferSpec);
    source.close();
    assertEquals(2008, reason(() -> source.open(new SourceSpec(Uri.parse("file:///a/b"), 101, -1))));
    assertNull(source.transferSpec);
    source.close();

    // The swapped-in stream throws on read and on close, both reported as 2000, and close still
    // clears the spec and the stream.
    source.open(new SourceSpec(Uri.parse("file:///a/b"), 0, -1));
    InputStream broken = new InputStream() {
      @Override public int read() throws IOException {
        throw new IOException("broken");
      }

      @Override public void close() throws IOException {
        throw new IOException("broken");
      }
    };
    source.inputStream = broken;
    assertEquals(2000, reason(() -> source.read(new byte[4], 0, 4)));
    assertEquals(2000, reason(source::close));
    assertNull(source.transferSpec);
    assertNull(source.inputStream);
  }

  private DefaultExtractorInput input(String name) {
    AssetDataSource source = source();
    long length = source.open(new SourceSpec(Uri.parse("file:///" + name), 0, -1));
    return new DefaultExtractorInput(source, 0, length);
  }

  /**
   * Stops on any result but 0, with no other limit.
   */
  private static void readToEnd(ImageExtractorWrapper wrapper, StreamInput input) {
    PositionHolder holder = new PositionHolder();
    while (wrapper.read(input, holder) == 0) {}
  }

  @Test
  public void imageExtractorWrapperPicksOnFirstReadAndAppliesAnEarlierSeekOnce() {
    ExtractorOutput output = new ExtractorOutput() {};
    // Flag 0 chooses on the first read, so the seek made earlier is held pending and then applied
    // once: time 5000 reaches the Exif header extractor, which samples all 1500 bytes.
    ImageExtractorWrapper wrapper = new ImageExtractorWrapper(0);
    wrapper.init(output);
    assertNull(wrapper.extractor);
    wrapper.seek(0, 5000);
    readToEnd(wrapper, input("exif.jpg"));
    JpegExtractor header = (JpegExtractor) wrapper.headerExtractor;
    assertSame(header, wrapper.extractor);
    assertSame(output, header.output);
    assertEquals(5000, header.sampleTimeUs);
    assertNull(wrapper.pendingSeek);
    assertArrayEquals(EXIF_JPEG, header.sample.toByteArray());

    wrapper = new ImageExtractorWrapper(0);
    wrapper.init(output);
    readToEnd(wrapper, input("plain.jpg"));
    assertSame(wrapper.jpegExtractor, wrapper.extractor);
    assertArrayEquals(PLAIN_JPEG, wrapper.jpegExtractor.sample.toByteArray());
  }

  @Test
  public void imageExtractorWrapperWithFlagOneSniffingAndRelease() {
    ExtractorOutput output = new ExtractorOutput() {};
    // Flag 1 selects jpegExtractor in init, so a seek applies at once with nothing pending.
    ImageExtractorWrapper jpegOnly = new ImageExtractorWrapper(1);
    assertNull(jpegOnly.headerExtractor);
    jpegOnly.init(output);
    assertSame(jpegOnly.jpegExtractor, jpegOnly.extractor);
    assertSame(output, jpegOnly.jpegExtractor.output);
    jpegOnly.seek(0, 7);
    assertNull(jpegOnly.pendingSeek);
    assertEquals(7, jpegOnly.jpegExtractor.sampleTimeUs);
    assertTrue(jpegOnly.sniff(input("exif.jpg")));
    jpegOnly.release();

    ImageExtractorWrapper wrapper = new ImageExtractorWrapper(0);
    // a/b starts with 0, 1 rather than FF D8 and is rejected; release clears only the header
    // extractor's sample.
    assertTrue(wrapper.sniff(input("exif.jpg")));
    assertTrue(wrapper.sniff(input("plain.jpg")));
    assertFalse(wrapper.sniff(input("a/b")));
    wrapper.release();
    assertNull(((JpegExtractor) wrapper.headerExtractor).sample);
    assertNotNull(wrapper.jpegExtractor.sample);
  }

  @Test
  public void dashSourceTaskRefreshesOrProcesses() {
    // Kind 0 starts a load, kind 1 records a wrapped fatal error, and kind 2 builds the timeline
    // from the current manifest with no new load.
    DashMediaSource source = new DashMediaSource();
    new DashSourceTask(source, 0).run();
    assertEquals(1, source.manifestLoadsStarted);
    assertNull(source.timelineManifest);

    new DashSourceTask(source, 1).run();
    assertTrue(source.manifestFatalError instanceof IOException);
    assertTrue(source.manifestFatalError.getCause() instanceof IllegalStateException);

    source.manifestFatalError = null;
    source.manifest = "manifest";
    new DashSourceTask(source, 2).run();
    assertEquals("manifest", source.timelineManifest);
    assertNull(source.manifestFatalError);
    assertEquals(1, source.manifestLoadsStarted);
  }
}
