package app.net;

/**
 * ByteRecord
 *
 * Byte data together with four long values.
 */
public class ByteRecord {
	/**
	 * The constructor takes these in the order C, B, A, D, unlike the field order. Callers must
	 * pass the arguments in that order.
	 */
	private long timeC;
	private long timeB;
	private long timeA;
	private long timeD;
	/** data section. */
	private byte[] bytes;

	/**
	 * ByteRecord construct.
	 *
	 * @param bytes
	 *            data section.
	 * @param C
	 *            value returned by getTimeC
	 * @param B
	 *            value returned by getTimeB
	 * @param A
	 *            value returned by getTimeA
	 * @param D
	 *            value returned by getTimeD
	 */
	ByteRecord(byte[] bytes, long C, long B, long A, long D) {
		this.bytes = bytes;
		this.timeC = C;
		this.timeB = B;
		this.timeA = A;
		this.timeD = D;
	}

	/**
	 * Return data section.
	 *
	 * @return data section.
	 */
	public byte[] getBytes() {
		// Returns the stored array itself, so changes to it show through this record.
		return bytes;
	}

	/**
	 * Return timeB
	 *
	 * @return timeB
	 */
	public long getTimeB() {
		return timeB;
	}

	/**
	 * Return timeD
	 *
	 * @return timeD
	 */
	public long getTimeD() {
		return timeD;
	}

	/**
	 * Return timeA
	 *
	 * @return timeA
	 */
	public long getTimeA() {
		return timeA;
	}

	/**
	 * Return timeC
	 *
	 * @return timeC
	 */
	public long getTimeC() {
		return timeC;
	}
}
