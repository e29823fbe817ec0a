/*
 * Starts the stand-ins on this machine (cloud HTTP server, MQTT broker) and points the app's fixed
 * hosts at them through the settings AppConfig reads (system properties staret.server, staret.broker).
 * Used by the start program and by the tests.
 */
package standin;

public class StandIns {
    public final CloudServer cloud;
    public final Broker broker;

    private StandIns(CloudServer cloud, Broker broker) {
        this.cloud = cloud;
        this.broker = broker;
    }

    public static StandIns start() throws Exception {
        CloudServer cloud = new CloudServer(0);
        Broker broker = new Broker(0);
        new standin.cloud.NoteApi(cloud);
        new standin.cloud.AccountApi(cloud);
        new standin.cloud.HomeApi(cloud);
        new standin.cloud.FileApi(cloud);
        new standin.cloud.WebApi(cloud);
        System.setProperty("staret.server", cloud.getUrl());
        System.setProperty("staret.broker", broker.getUri());
        return new StandIns(cloud, broker);
    }

    public void stop() {
        cloud.stop();
        broker.stop();
        System.clearProperty("staret.server");
        System.clearProperty("staret.broker");
    }
}
