package app.io;

import android.util.SparseArray;

/**
 * int キーのマップ f. (SparseArray: get(int), put(int, Object))
 * */
public class IntMap extends SparseArray<Object>
{
}
