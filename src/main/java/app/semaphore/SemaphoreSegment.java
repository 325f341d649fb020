/*
 * Extends B_2 with an AtomicReferenceArray of slots whose length comes from e_2.f(), the same call
 * that n() returns, so the reported size and the array length always agree. The o(int, Throwable,
 * g_2) override overwrites one slot with the marker from e_2.c() and then calls p().
 */
package app.semaphore;

import C2.g_2;

import Y2.B_2;
import Y2.E_2;

import app.semaphore.e_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends B_2 {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        slots = new AtomicReferenceArray<Object>(e_2.f());
    }

    @Override
    public int n() {
        return e_2.f();
    }

    /* Marks the slot at the given index with the shared marker value. */
    @Override
    public void o(int index, Throwable cause, g_2 context) {
        E_2 marker = e_2.c();
        slots.set(index, marker);
        p();
    }

    public final AtomicReferenceArray getSlots() {
        return slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + o + ", hashCode=" + hashCode() + "]";
    }
}
