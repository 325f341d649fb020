package z2;

final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    /**
     * Builds a new d_2 on every call, always from the same three arguments.
     */
    public static final d_2 a() {
        return new d_2(1, 8, 22);
    }
}
