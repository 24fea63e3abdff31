/*
 * Starts the GDT SDK with the host application and the given app id, returning the SDK's result.
 */
package ad.gdt;

import com.brilavan.ad.common.AdSdkManager;
import com.qq.e.comm.AdNetwork;

/**
 * Starts the GDT SDK with the application context and the app id. False when there is no
 * application yet or the app id is empty, and the SDK then answers no ads.
 */
public class GdtSdk {

    public static boolean init(String appId) {
        return AdNetwork.start(AdSdkManager.getManager().getApplication(), appId);
    }
}
