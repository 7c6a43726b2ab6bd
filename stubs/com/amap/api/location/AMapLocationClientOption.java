// Stand-in for the AMap location SDK's AMapLocationClientOption: the requested location mode is not
// kept (the stand-in client reads the same last known location in every mode).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
