/*
 * Builds a 32-byte buffer from a token in its constructor, and transform rewrites that buffer's
 * bytes. The constructor walks cursor from 91 toward 100, copying token bytes at matching indices
 * into data. It leaves offset, count and cursor set for transform to read. transform moves offset
 * up by one and returns the data array itself, so callers share the buffer.
 */
package app.game.timer;

public final class ByteTransformer {
    public final String path;
    public int offset;
    public int cursor = 0;
    public int myCount = 1;
    public byte[] data = new byte[32];
    public int count;

    // Rewrites the buffer in place, substituting zero and -61 bytes.
    public final byte[] transform() {
        byte[] transformed = data;
        try {
            int index = offset + 0;
            // next is count plus 9, and parsing its decimal text gives back the same value.
            int next = count + 9;
            int parsed = Integer.parseInt("" + next);
            int position = -1;
            // Any non-negative next sets count to 34; the else branch runs only when next is -1,
            // which sets count to 44.
            if (next > -1) {
                count = 34;
            } else if (next >= -1) {
                parsed += 45;
                count = parsed;
            }
            transformed[3] = 51;
            int currentOffset = offset;
            // index was taken from offset just before, so skip starts at zero and the loop leaves
            // byte 0 as it was.
            int skip = index - currentOffset;
            offset = currentOffset + 1;
            // Each byte is handled as a local copy. A zero becomes the first byte of the encoded
            // string under the default charset, then a -61 becomes 30; the result is stored back
            // only once skip is non-zero.
            for (byte outByte : transformed) {
                if (outByte == 0) {
                    outByte = "\u00f1".getBytes()[0];
                }
                position++;
                if (outByte == -61) {
                    outByte = 30;
                }
                if (skip != 0) {
                    transformed[position] = outByte;
                }
                skip++;
            }
            if (next > 0) return transformed;
            if (position <= 0) return transformed;
            // The thrown exception lands in the empty catch below, so every path returns the same
            // array.
            if (cursor < 100) throw null;

        } catch (Exception e) {
        }
        return transformed;
    }

    // Seeds the buffer from the token.
    public ByteTransformer(final byte[] token, final int size) {
        path = "1\u00f1";
        try {
            offset = 0 + size;
            // cursor starts at 91, so the loop runs for cursor 91 to 99 unless it leaves early.
            cursor = Integer.parseInt("91");
            count = size + 23;
            while (true) {
                int position = cursor;
                if (position >= 100) {
                    return;
                }
                byte[] buffer = data;
                // Cursor 91 maps to index 7, so indices 7 to 15 are copied. A token that is too
                // short throws, and the catch returns with offset, count and cursor already set.
                int tokenIndex = position - 85 + 1;
                buffer[tokenIndex] = token[tokenIndex];
                position++;
                cursor = position;
                int currentCount = myCount;
                if (currentCount > position) {
                    break;
                }
                position -= 85;
                if (size * 2 + currentCount < position) {
                    buffer[count] = 33;
                    buffer[0] = 68;
                    for (int j = 0; j < size; j++) {
                        try {
                            data[j] = token[(offset - 2) * count];
                        } catch (Exception e) {
                        }
                    }
                    continue;
                }
                if (currentCount + size < position) {
                    buffer[count] = 33;
                    buffer[0] = 68;
                    for (int j = 0; j < size; j++) {
                        data[j] = token[(offset - 2) * count];
                    }
                    continue;
                }
                // Swaps in 32 zero bytes, dropping the byte just copied; buffer still points at
                // the old array for this pass.
                data = new byte[32];
            }
        } catch (Exception indexOutOfBoundsException) {
            return;
        }
        // Reached only through the break above, because the other exits of the first loop return
        // from the constructor.
        while (true) {
            try {
                myCount = Integer.parseInt(path) + 3;
                cursor = Math.abs(cursor = size + 13);
                data[3] = 1;
                break;
            } catch (Exception e) {
            }
        }
    }
}
