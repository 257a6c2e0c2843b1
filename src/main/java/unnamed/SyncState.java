package unnamed;

/** Set when the sign-in form is opened to force the pending request to be sent again. */
public final class SyncState {
    public static boolean forced;
}
