package ad.gdt;

import android.util.SparseArray;

/**
 * The type Gdt state holder.
 */
public class GdtStateHolder {

    public GdtStateHolder() {
        new SparseArray<>();
        new SparseArray<>();
        new SparseArray<>();
    }
}
