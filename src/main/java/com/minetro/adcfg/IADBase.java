/*
 * Four ad lifecycle calls, which ADBase implements with empty bodies.
 */
package com.minetro.adcfg;

public interface IADBase {
    void showSplashAD();
    void showLoadAD();
    void initUser();
    void closeAD();
}
