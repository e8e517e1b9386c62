/*
 * Shared buffering for block encoders. A subclass's processBytes writes output into buffer at pos,
 * growing it through ensureCapacity, and readResults drains it from readPos. encode resets all
 * state, feeds the whole input, then calls processBytes with length -1 to mark the end of input,
 * and copies out the pending bytes. All progress lives in instance fields, so one instance cannot
 * run two encodes at once.
 */
package app.codec.base64;

abstract class BaseNCodec {
    protected byte[] buffer;
    protected int columnPos;

    protected boolean eof;
    protected final byte PAD = 61;
    protected final int lineLength;
    protected int modulusCount;
    protected int pos;
    private final int encodedBlockSize;
    private final int lineSeparatorSize;

    private int readPos;
    private final int unencodedBlockSize;

    protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorSize) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Rounds the line length down to whole encoded blocks, e.g. 78 with 4-byte blocks becomes
        // 76; without a positive length and separator size it is 0, meaning no line breaks.
        this.lineLength = lineLength > 0 && lineSeparatorSize > 0 ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.lineSeparatorSize = lineSeparatorSize;
    }

    private void allocate() {
        if (this.buffer == null) {
            this.buffer = new byte[getDefaultBufferSize()];
            this.pos = 0;
            this.readPos = 0;
            return;
        }
        // Doubling keeps the existing bytes at the same offsets, so pos and readPos stay valid.
        byte[] grown = new byte[(this.buffer.length * 2)];
        System.arraycopy(this.buffer, 0, grown, 0, this.buffer.length);
        this.buffer = grown;
    }

    private void reset() {
        this.buffer = null;
        this.pos = 0;
        this.readPos = 0;
        this.columnPos = 0;
        this.modulusCount = 0;
        this.eof = false;
    }

    int available() {
        if (this.buffer != null) {
            return this.pos - this.readPos;
        }
        return 0;
    }

    protected void ensureCapacity(int minCapacity) {
        if (this.buffer == null || this.buffer.length < this.pos + minCapacity) {
            allocate();
        }
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    protected abstract boolean isInAlphabet(byte b);

    abstract void processBytes(byte[] data, int offset, int length);

    int readResults(byte[] b, int bPos, int bSize) {
        if (this.buffer != null) {
            int len = Math.min(available(), bSize);
            System.arraycopy(this.buffer, this.readPos, b, bPos, len);
            this.readPos += len;
            // When every buffered byte has been read, the buffer is dropped, so later calls return
            // -1 after eof and 0 otherwise.
            if (this.readPos < this.pos) {
                return len;
            }
            this.buffer = null;
            return len;
        } else if (this.eof) {
            return -1;
        } else {
            return 0;
        }
    }

    public long getEncodedLength(byte[] pArray) {
        // Rounds up to whole blocks, then adds one separator per started line; e.g. 10 bytes with
        // 3-to-4 blocks gives 16, or 18 with lineLength 76 and separator size 2.
        long len = (long) (((pArray.length + this.unencodedBlockSize) - 1) / this.unencodedBlockSize) * this.encodedBlockSize;
        return this.lineLength > 0 ? ((((long) this.lineLength) + len) - 1) / ((long) this.lineLength) * ((long) this.lineSeparatorSize) + len : len;
    }

    public byte[] encode(byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        processBytes(pArray, 0, pArray.length);
        processBytes(pArray, 0, -1);
        byte[] buf = new byte[(this.pos - this.readPos)];
        readResults(buf, 0, buf.length);
        return buf;
    }

    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (61 == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
}
