/*
 * Finds and edits the ZIP end of central directory record. findEndRecord reads the tail of a file
 * and returns a little-endian slice that starts at the record, together with the record's absolute
 * file offset. The getters and the setter then read or write fields at fixed offsets from the
 * buffer's position. Every accessor rejects buffers that are not little-endian, because ZIP stores
 * these fields in that order.
 */
package app.oblanex.ipc;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEndRecord {
    public static long getCentralDirOffset(ByteBuffer end) {
        int readPos;
        requireLittleEndian(end);
        readPos = end.position();
        // Offset 16 in the record holds the start offset of the central directory as an unsigned
        // 32-bit value.
        long val = readUnsignedInt(end, readPos + 16);
        return val;
    }

    // Looks for the end of central directory record, first without and then with an archive comment.
    static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile raf) throws IOException {
        // 22 bytes is the size of the record without a comment
        if (raf.length() < 22L) {
            return null;
        }
        // Trying with no comment first reads only 22 bytes and avoids the larger read when the
        // archive has no comment.
        Pair<ByteBuffer, Long> result = findEndRecordAt(raf, 0);
        if (result != null) {
            return result;
        }
        // 65535 is the largest value the 16-bit comment length field can hold, so this pass covers
        // every comment length the format allows.
        return findEndRecordAt(raf, 65535);
    }

    public static long getCentralDirSize(ByteBuffer end) {
        int readPos;
        requireLittleEndian(end);
        readPos = end.position();
        // Offset 12 holds the size of the central directory in bytes.
        long val = readUnsignedInt(end, readPos + 12);
        return val;
    }

    public static void setCentralDirOffset(ByteBuffer end, long offset) {
        int writePos;
        requireLittleEndian(end);
        writePos = end.position() + 16;
        // Values outside 0 to 0xFFFFFFFF do not fit the 32-bit field; for example, 4294967296 is
        // rejected.
        if (offset < 0 || offset > 0xFFFFFFFFL) {
            throw new IllegalArgumentException((new StringBuilder(47).append("uint32 value of out range: ").append(offset).toString()));
        }
        // The cast keeps the low 32 bits, so 3000000000 is stored as a negative int and reads back
        // as 3000000000 through readUnsignedInt. The absolute putInt does not move the position.
        end.putInt(writePos, (int)offset);
    }

    private static long readUnsignedInt(ByteBuffer end, int position) {
        long val = (long)end.getInt(position);
        // The mask undoes sign extension: stored bytes FF FF FF FF come from getInt as -1 and
        // become 4294967295.
        return val & 0xFFFFFFFFL;
    }

    // Reads the file tail and scans backwards for the record signature whose comment length field
    // matches the distance to the end of the file.
    private static Pair<ByteBuffer, Long> findEndRecordAt(RandomAccessFile raf, int maxCommentSize) throws IOException {
        long fileSize = raf.length();
        if (fileSize < 22L) {
            return null;
        }
        // The buffer covers the file tail: at most maxCommentSize bytes plus the 22-byte record.
        // For a 100-byte file and maxCommentSize 65535 it is min(65535, 78) + 22 = 100 bytes, the
        // whole file.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileSize - 22L) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // In that example bufferOffset is 100 - 100 = 0.
        long bufferOffset = fileSize - buffer.capacity();
        raf.seek(bufferOffset);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        requireLittleEndian(buffer);
        int capacity = buffer.capacity();
        int recordPos = -1;
        if (capacity >= 22) {
            int maxOffset = capacity - 22;
            int limit = Math.min(maxOffset, 65535);
            // Candidates run from the end of the buffer backwards. A match needs both the
            // signature 0x06054b50 and a comment length field equal to the bytes that follow the
            // record, which rejects signature bytes that happen to sit inside a comment.
            for (int commentLength = 0; commentLength <= limit; commentLength++) {
                int candidate = maxOffset - commentLength;
                // The cast to char reads the 16-bit length as unsigned, so lengths above 32767
                // still compare correctly.
                if (buffer.getInt(candidate) == 101010256 && (char) buffer.getShort(candidate + 20) == commentLength) {
                    recordPos = candidate;
                    break;
                }
            }
        }
        if (recordPos == -1) {
            return null;
        }
        ((Buffer) buffer).position(recordPos);
        ByteBuffer record = buffer.slice();
        // slice() does not keep the byte order; the new buffer starts big-endian, so little-endian
        // must be set again or every accessor would throw.
        record.order(ByteOrder.LITTLE_ENDIAN);
        // The offset is absolute in the file; with bufferOffset 0 and recordPos 78, the record
        // starts at byte 78.
        return Pair.create(record, bufferOffset + recordPos);
    }

    private static void requireLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

}
