package unnamed;

/**
 * A request policy; a_4 is the one a RequestConfig.Builder starts with.
 */
public final class a42 {
    public static final a42 a_4 = new a42();
}
