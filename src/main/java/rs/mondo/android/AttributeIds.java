package rs.mondo.android;

/* Attribute ids of a custom styleable. */
public final class AttributeIds {
    /**
     * Order matters: styleable attributes are looked up by index into this array.
     */
    public static final int[] ids = new int[]{2130968842};
}
