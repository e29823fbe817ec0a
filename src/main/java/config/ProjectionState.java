package config;

import com.torletia.app.model.ConnectedDevice;

/**
 * The screen projection that runs now.
 */
public class ProjectionState {
    // The PC the phone's screen is projected to, null when no projection runs.
    public static ConnectedDevice current;
}
