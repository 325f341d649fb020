/*
 * Fixed-length array of SectionGeometry by index: indexes at or past the length read as null and
 * writes there are ignored. Only the upper bound is checked.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

/**
 * セクションデータ保持配列
 *
 */
class SlotArray {
	private final int capacity;
	private SectionGeometry[] slots;

	SlotArray(int count) {
		slots = new SectionGeometry[count];
		capacity = count;
	}

	SectionGeometry getSlot(int index) {
		if (index >= slots.length) {
			return null;
		} else {
			return slots[index];
		}
	}

	void setSlot(int index, SectionGeometry data) {
		if (index < slots.length) {
			slots[index] = data;
		}
	}

	int getCapacity() {
		return capacity;
	}
}
