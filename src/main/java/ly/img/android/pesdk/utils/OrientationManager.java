package ly.img.android.pesdk.utils;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.util.ArrayList;

import appcore.AppContext;

/**
 * Follows Android's orientation events and tells its listeners of each quarter turn of the
 * device. It listens to the sensor only while it has listeners.
 */
public class OrientationManager extends OrientationEventListener {
    private static OrientationManager instance;
    private static OrientationInfo orientation = new OrientationInfo(0);
    private final ArrayList<OrientationListener> listeners = new ArrayList<>();

    public interface OrientationListener {
        void onOrientationChanged(OrientationInfo info);
    }

    /**
     * The angle in degrees (0, 90, 180 or 270) that turns content upright on the device.
     */
    public static class OrientationInfo {
        private final int degrees;

        OrientationInfo(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }

    private OrientationManager() {
        super(AppContext.getContext(), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            instance = new OrientationManager();
        }
        return instance;
    }

    public static OrientationInfo getOrientation() {
        return orientation;
    }

    public void addListener(OrientationListener listener) {
        listeners.add(listener);
        enable();
    }

    public void removeListener(OrientationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            disable();
        }
    }

    /**
     * @param angle the device's turn clockwise in degrees, or ORIENTATION_UNKNOWN when flat
     */
    @Override
    public void onOrientationChanged(int angle) {
        if (angle == ORIENTATION_UNKNOWN) {
            return;
        }
        int degrees = (360 - Math.round(angle / 90f) * 90) % 360;
        if (degrees != orientation.getDegrees()) {
            orientation = new OrientationInfo(degrees);
            for (OrientationListener listener : new ArrayList<>(listeners)) {
                listener.onOrientationChanged(orientation);
            }
        }
    }
}
