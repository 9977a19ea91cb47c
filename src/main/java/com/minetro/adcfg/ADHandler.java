/*
 * A Handler bound to the given Looper, adding no behaviour of its own.
 */
package com.minetro.adcfg;

import android.os.Handler;
import android.os.Looper;

public class ADHandler extends Handler {
    public ADHandler(Looper mainLooper) {
        super(mainLooper);
    }
}
