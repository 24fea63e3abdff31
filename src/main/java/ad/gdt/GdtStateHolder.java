package ad.gdt;

/**
 * The type Gdt state holder.
 */
public class GdtStateHolder {

    public GdtStateHolder() {
    }
}
