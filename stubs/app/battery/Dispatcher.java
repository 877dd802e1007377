package app.battery;

/**
 * Stand-in for the string-hiding code's dispatcher: only the handler type its checks extend.
 */
public class Dispatcher {
    public static abstract class Handler {
        public abstract Object handle(int i, long j, String str, Object obj);
    }
}
