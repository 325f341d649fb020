package z2;

final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    /**
     * Builds a new KotlinVersion on every call, always from the same three arguments.
     */
    public static final kotlin.KotlinVersion a() {
        return new kotlin.KotlinVersion(1, 8, 22);
    }
}
