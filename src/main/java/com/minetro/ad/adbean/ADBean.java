/*
 * Holds the layout view ids of the four ad slots (GDT, AdView, DB and float). Each defaults to -1,
 * which ADManager and ShowADManager treat as no slot.
 */
package com.minetro.ad.adbean;

public class ADBean {

    int gdtView = -1;
    int adView = -1;
    int dbView = -1;
    int floatView = -1;

    public int getGdtView() {
        return gdtView;
    }

    public int getAdView() {
        return adView;
    }

    public int getDBView() {
        return dbView;
    }

    public int getFloatView() {
        return floatView;
    }

    public void setGdtView(int gdtView) {
        this.gdtView = gdtView;
    }

    public void setAdView(int adView) {
        this.adView = adView;
    }

    public void setDBView(int dbView) {
        this.dbView = dbView;
    }

    public void setFloatView(int floatView) {
        this.floatView = floatView;
    }
}
