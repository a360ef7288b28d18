package d.h.b.c.g.a;

import android.os.RemoteException;

/**
 * Stand-in for the mobile ads SDK's interstitial delegate (not served here), under the name its
 * callers use. Field e is the remote ad backend; there is none, so it stays null (not loaded).
 */
public final class ao2 {

    public Backend e = null;

    /** The remote backend; r() = is an ad loaded. */
    public interface Backend {
        boolean r() throws RemoteException;
    }
}
