/*
 * Serializes primitives and arrays to and from in-memory big-endian buffers, and moves those
 * buffers to and from named record stores. Reading and writing each use one static stream, so only
 * one reader and one writer can be active at a time. initRead loads a resource or byte array, the
 * read methods consume it in order, and closeRead drops it. initWrite starts a fresh buffer, the
 * write methods append to it, closeWrite flushes it, and toByteArray returns the bytes. getRsData
 * and saveRsData keep such a byte array as a store's record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class GUtillIo {
    /**
     * Every read method uses this field. It is null before initRead and after closeRead, and reads
     * then throw NullPointerException.
     */
    private static DataInputStream in;
    /**
     * Backing buffer for dataOut. Each initWrite replaces it, which discards anything written
     * before.
     */
    private static ByteArrayOutputStream out;
    private static DataOutputStream dataOut;

    /*************************************
    READ
     **************************************/
    public static final void initRead(String fileName) throws Exception {
        // getResourceAsStream returns null for a missing resource, so this method then throws
        // NullPointerException at the read below.
        InputStream is = GUtillIo.class.getResourceAsStream(fileName);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the resource in chunks of up to 1 KB until read returns -1 at the end of the
        // stream. For example, a 2500-byte resource may arrive as 1024, 1024 and 452 bytes.
        while ((len = is.read(buffer)) > 0) {
            data.write(buffer, 0, len);
        }
        is.close();
        // The whole resource is held in memory, so later reads and getInputSize work on a
        // byte-array stream.
        initRead(data.toByteArray());
    }

    public static final void initRead(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public static final void closeRead() throws Exception {
        in.close();
        in = null;
    }

    public static final boolean fileExist(String fileName) {
        InputStream is = GUtillIo.class.getResourceAsStream(fileName);
        if (is == null) {
            return false;
        }
        try {
            is.close();
        } catch (Exception e) {
        }
        return true;
    }

    public static final int getInputSize() throws Exception {
        // Counts the bytes still unread, not the total: after initRead of 10 bytes and one
        // readInt, this returns 6.
        return in.available();
    }

    public static final InputStream getInputStream() {
        return in;
    }

    public static final boolean readBoolean() throws Exception {
        return in.readBoolean();
    }

    public static final byte readByte() throws Exception {
        return in.readByte();
    }

    public static final int readUnsignedByte() throws Exception {
        return in.readUnsignedByte();
    }

    public static final short readShort() throws Exception {
        return in.readShort();
    }

    public static final int readInt() throws Exception {
        return in.readInt();
    }

    public static final long readLong() throws Exception {
        return in.readLong();
    }

    public static final void read(byte[] data) throws Exception {
        // readFully fills the whole array, or throws EOFException if the data runs out first.
        in.readFully(data);
    }

    /**
     * The array's length sets how many values are read; each short takes 2 bytes, and each int in
     * the next method takes 4.
     */
    public static final void read(short[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readShort();
        }
    }

    public static final void read(int[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readInt();
        }
    }

    public static final void readBooleanArray(boolean[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readBoolean();
        }
    }

    /**
     * A negative length throws NegativeArraySizeException before anything is read.
     */
    public static final byte[] readByteArray(int length) throws Exception {
        byte[] result = new byte[length];
        read(result);
        return result;
    }

    /**
     * Each byte becomes a value from 0 to 255, so 0xFF reads as 255 rather than -1.
     */
    public static final int[] readUnsignedByteArray(int length) throws Exception {
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = in.readUnsignedByte();
        }
        return result;
    }

    public static final short[] readShortArray(int length) throws Exception {
        short[] result = new short[length];
        read(result);
        return result;
    }

    public static final int[] readIntArray(int length) throws Exception {
        int[] result = new int[length];
        read(result);
        return result;
    }

    /**
     * Reads 2-byte chars, not single bytes, and keeps the closing '\n' in the result. If no
     * newline remains, EOFException is thrown and the partial line is lost.
     */
    public static final String readLine() throws Exception {
        StringBuffer line = new StringBuffer();
        char c;
        do {
            c = in.readChar();
            line.append(c);
        } while (c != '\n');
        return line.toString();
    }

    public static final void skip(int count) throws Exception {
        // On the in-memory stream, at most the remaining bytes are skipped.
        in.skip(count);
    }

    /*************************************
    WRITE
     **************************************/
    public static final void initWrite() {
        out = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(out);
    }

    public static final void closeWrite() throws Exception {
        // Flushes dataOut so that toByteArray, called after this, sees every byte; closing does
        // not clear the buffer.
        dataOut.close();
    }

    public static final byte[] toByteArray() {
        // Returns a copy of everything written since the last initWrite.
        return out.toByteArray();
    }

    public static final void writeBoolean(boolean value) throws Exception {
        dataOut.writeBoolean(value);
    }

    public static final void writeByte(int value) throws Exception {
        // Only the low 8 bits are written, so 300 is stored as 44.
        dataOut.writeByte(value);
    }

    public static final void writeShort(int value) throws Exception {
        dataOut.writeShort(value);
    }

    public static final void writeInt(int value) throws Exception {
        dataOut.writeInt(value);
    }

    public static final void writeLong(long value) throws Exception {
        dataOut.writeLong(value);
    }

    public static final void writeArray(byte[] data) throws Exception {
        dataOut.write(data);
    }

    public static final void writeArray(short[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            dataOut.writeShort(data[i]);
        }
    }

    public static final void writeArray(int[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            dataOut.writeInt(data[i]);
        }
    }

    public static final void writeBooleanArray(boolean[] data) throws Exception {
        for (int i = 0; i < data.length; i++) {
            dataOut.writeBoolean(data[i]);
        }
    }

    /*************************************
    RECORD STORE
     **************************************/
    public static final byte[] getRsData(String store) {
        byte[] data = null;
        try {
            // Passing false means a missing store is not created; opening it throws, and the catch
            // leaves data null.
            RecordStore rs = RecordStore.openRecordStore(store, false);
            if (rs.getNumRecords() > 0) {
                // Takes the first record the enumeration yields. With the single record that
                // saveRsData keeps, that is the saved one.
                data = rs.enumerateRecords(null, null, false).nextRecord();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return data;
    }

    public static final void saveRsData(String store, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                // the saved record is replaced only once the new one is written
                if (rs.getNumRecords() > 0) {
                    // Overwrites the record the enumeration finds and keeps its id, so repeated
                    // saves do not add more records.
                    rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
                } else {
                    rs.addRecord(data, 0, data.length);
                }
            } finally {
                // Closing in finally releases the store even if writing the record throws.
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // Failures, including a null data array, are only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
