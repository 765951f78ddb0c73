/**
 * One static flag shared by every wait.
 */
public final class Request {

    // Set to cancel the pending ResponseWaiter.waitCancellable.
    public static boolean cancelled;
}
