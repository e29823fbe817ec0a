/*
 * Download restriction that passes its superclass a fixed description limiting a task to wifi
 * networks.
 */
package app.download;

public class WifiOnlyRestriction extends DownloadRestriction {
    public WifiOnlyRestriction() {
        super("Only allows downloading this task on the wifi network type");
    }
}
