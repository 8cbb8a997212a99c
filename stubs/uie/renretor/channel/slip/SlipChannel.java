package uie.renretor.channel.slip;

/**
 * Stand-in for the SLIP link library's shared output channel. With no lwIP link there is never
 * output pending, so waitForCompletion returns at once.
 */
public class SlipChannel {

    private static final SlipChannel instance = new SlipChannel();

    public static SlipChannel getInstance() {
        return instance;
    }

    public void release() {
    }

    public void waitForCompletion() throws InterruptedException {
    }
}
