// Stand-in for the AMap SDK (com.amap.api): which map controls are shown.
package com.amap.api.maps;

import android.view.View;

/**
 * Stores scale and compass flags without drawing either, unlike the SDK.
 */
public final class UiSettings {
    private final MapView view;
    public boolean zoomControlsEnabled = true;
    public boolean scaleControlsEnabled;
    public boolean compassEnabled;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.zoomControls.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
