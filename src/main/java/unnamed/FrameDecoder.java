/*
 * Parses GIF bytes by hand, with no platform decoder involved. The two public checks and the frame
 * decoder all go through read, which walks the blocks in order after the header and the optional
 * global color table. A graphic control extension stores delay, disposal and transparency for the
 * next image only. Each image is LZW-decoded and painted onto one canvas that lasts across frames,
 * and disposal then prepares that canvas for the next frame. Reading past the end of the data, or
 * meeting an unknown block byte, yields null instead of a partial list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads animated GIF data: whether it has several frames, and each full frame with its delay.
 */
public final class FrameDecoder {
    private FrameDecoder() {}

    // Data that starts with "GIF".
    public static boolean isGif(byte[] data) {
        // Six bytes covers the signature plus version, though only the three signature bytes are
        // compared.
        return data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
    }

    // GIF data with two or more frames.
    public static boolean isAnimated(byte[] data) {
        // Counting with decode false builds no canvas and no bitmaps.
        ArrayList frames = read(data, false);
        return frames != null && frames.size() > 1;
    }

    /**
     * Each frame composed over the ones before it as GIF disposal asks, as an ARGB_8888 bitmap of
     * the full image size, with its delay. Null when the data is not GIF or is cut short.
     */
    public static ArrayList decodeFrames(byte[] data) {
        return read(data, true);
    }

    private static int u16(byte[] data, int at) {
        // Little-endian, as GIF stores numbers: bytes 0x34, 0x12 give 0x1234.
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
    }

    // Past the data sub-blocks starting at pos.
    private static int skipBlocks(byte[] data, int pos) {
        int size;
        // Sub-blocks are a length byte followed by that many bytes; a zero length byte ends the
        // run and is stepped over too.
        while ((size = data[pos] & 0xFF) != 0) {
            pos += size + 1;
        }
        return pos + 1;
    }

    private static int[] colorTable(byte[] data, int at, int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int base = at + i * 3;
            // Each entry is three bytes, red, green and blue, packed as an opaque ARGB int.
            colors[i] = 0xFF000000 | (data[base] & 0xFF) << 16 | (data[base + 1] & 0xFF) << 8 | (data[base + 2] & 0xFF);
        }
        return colors;
    }

    // Frames found; with decode false only their count is meaningful (each entry is null).
    private static ArrayList read(byte[] data, boolean decode) {
        if (!isGif(data)) {
            return null;
        }
        try {
            // Width and height follow the six signature bytes; the logical screen descriptor ends
            // at byte 12, so blocks or the global table start at 13.
            int width = u16(data, 6);
            int height = u16(data, 8);
            int packed = data[10] & 0xFF;
            int pos = 13;
            int[] globalColors = null;
            if ((packed & 0x80) != 0) {
                // The low three bits give the table size as a power of two: bits 7 give 2 << 7 =
                // 256 colors, 768 bytes.
                int count = 2 << (packed & 7);
                globalColors = colorTable(data, pos, count);
                pos += count * 3;
            }
            ArrayList frames = new ArrayList();
            // A new int array is all zero, fully transparent, so areas no frame has painted stay
            // clear.
            int[] canvas = decode ? new int[width * height] : null;
            int delay = 0;
            int disposal = 0;
            int transparent = -1;
            // Running off the end without the 0x3B trailer still returns the frames found so far.
            while (pos < data.length) {
                int block = data[pos++] & 0xFF;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = data[pos++] & 0xFF;
                    if (label == 0xF9) {
                        // In a graphic control extension, pos is at its size byte: flags follow,
                        // disposal in bits 2 to 4, then the two-byte delay, then the transparent
                        // index, used only when flag bit 0 is set.
                        int flags = data[pos + 1] & 0xFF;
                        disposal = (flags >> 2) & 7;
                        delay = u16(data, pos + 2);
                        transparent = (flags & 1) != 0 ? data[pos + 4] & 0xFF : -1;
                    }
                    // The extension's sub-blocks are skipped whatever its label, so comments and
                    // application blocks pass unread.
                    pos = skipBlocks(data, pos);
                } else if (block == 0x2C) {
                    // An image descriptor gives the frame's place and size on the canvas, then its
                    // flags: 0x80 local table, 0x40 interlace.
                    int left = u16(data, pos);
                    int top = u16(data, pos + 2);
                    int frameWidth = u16(data, pos + 4);
                    int frameHeight = u16(data, pos + 6);
                    int framePacked = data[pos + 8] & 0xFF;
                    pos += 9;
                    int[] colors = globalColors;
                    if ((framePacked & 0x80) != 0) {
                        int count = 2 << (framePacked & 7);
                        colors = colorTable(data, pos, count);
                        pos += count * 3;
                    }
                    int minCodeSize = data[pos++] & 0xFF;
                    int dataStart = pos;
                    pos = skipBlocks(data, pos);
                    if (!decode) {
                        frames.add(null);
                    } else {
                        // Disposal 3 must restore the canvas as it was before this frame is drawn,
                        // so the copy is taken first.
                        int[] saved = disposal == 3 ? canvas.clone() : null;
                        byte[] indices = lzw(data, dataStart, minCodeSize, frameWidth * frameHeight);
                        boolean interlaced = (framePacked & 0x40) != 0;
                        for (int row = 0; row < frameHeight; row++) {
                            int y = top + (interlaced ? interlacedRow(row, frameHeight) : row);
                            if (y >= height) {
                                continue;
                            }
                            for (int column = 0; column < frameWidth; column++) {
                                int x = left + column;
                                int index = indices[row * frameWidth + column] & 0xFF;
                                // Transparent pixels, pixels right of the canvas and indices
                                // outside the table leave the canvas unchanged.
                                if (x < width && index != transparent && colors != null && index < colors.length) {
                                    canvas[y * width + x] = colors[index];
                                }
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
                        // GIF delays are hundredths of a second; times 10000 gives microseconds,
                        // so 5 becomes 50000.
                        frames.add(new DecodedFrame(bitmap, delay * 10000L));
                        // Disposal 2 clears the frame's area for the next frame, 3 restores what
                        // was there before it.
                        if (disposal == 2) {
                            for (int y = top; y < Math.min(height, top + frameHeight); y++) {
                                Arrays.fill(canvas, y * width + left, y * width + Math.min(width, left + frameWidth), 0);
                            }
                        } else if (saved != null) {
                            canvas = saved;
                        }
                    }
                    // Graphic control values apply to one image only, so the next image starts
                    // with defaults unless a new extension comes.
                    delay = 0;
                    disposal = 0;
                    transparent = -1;
                } else {
                    // Any byte other than extension, image or trailer makes the whole data
                    // unusable.
                    return null;
                }
            }
            return frames;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    // The image row stored at position row of an interlaced frame: rows 0, 8, ... then 4, 12,
    // ... then 2, 6, ... then 1, 3, ...
    private static int interlacedRow(int row, int height) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            // Rows in a pass, rounded up. For height 10, pass 0 has 2 rows (0, 8), pass 1 one (4),
            // pass 2 two (2, 6), pass 3 five; stored row 3 skips the 3 rows of passes 0 and 1 and
            // lands on image row 2.
            int rows = (height - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < rows) {
                return starts[pass] + row * steps[pass];
            }
            row -= rows;
        }
        return row;
    }

    // The color indices of a frame from its LZW-coded sub-blocks.
    private static byte[] lzw(byte[] data, int pos, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        // With minCodeSize 2 the clear code is 4 and the end code 5; new entries start at 6.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        // Each code's string is its prefix code's string plus suffix; first and length give its
        // first byte and size without walking the chain, up to the 4096 codes 12 bits allow.
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] first = new byte[4096];
        int[] length = new int[4096];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
            first[i] = (byte) i;
            length[i] = 1;
        }
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        int previous = -1;
        int bits = 0;
        int bitCount = 0;
        int written = 0;
        int blockLeft = 0;
        while (written < pixelCount) {
            // Codes are packed least significant bit first and may cross byte and sub-block
            // borders.
            while (bitCount < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = data[pos++] & 0xFF;
                    // A zero-length sub-block ends the image data early; pixels not yet written
                    // stay index 0.
                    if (blockLeft == 0) {
                        return out;
                    }
                }
                bits |= (data[pos++] & 0xFF) << bitCount;
                bitCount += 8;
                blockLeft--;
            }
            int code = bits & ((1 << codeSize) - 1);
            bits >>>= codeSize;
            bitCount -= codeSize;
            // Clear resets code size and table fill; the next code is then a plain entry with no
            // new string added.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = end + 1;
                previous = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            int entry;
            if (previous == -1) {
                entry = code;
            } else {
                if (next < 4096) {
                    prefix[next] = previous;
                    first[next] = first[previous];
                    // The new entry is the previous string plus a first byte: that of code's
                    // string when code already exists, otherwise that of previous.
                    suffix[next] = code < next ? first[code] : first[previous];
                    length[next] = length[previous] + 1;
                    next++;
                    // The code width grows once the next free code needs another bit: with 3-bit
                    // codes, reaching 8 makes them 4 bits, never past 12.
                    if (next == 1 << codeSize && codeSize < 12) {
                        codeSize++;
                    }
                }
                entry = code;
            }
            int count = length[entry];
            int at = written + count - 1;
            // The string is written back to front by following prefixes until a single-byte entry,
            // skipping bytes that would fall past pixelCount.
            for (int c = entry; c != -1 && at >= written; c = length[c] > 1 ? prefix[c] : -1) {
                if (at < pixelCount) {
                    out[at] = suffix[c];
                }
                at--;
            }
            written += count;
            previous = code;
        }
        return out;
    }
}
