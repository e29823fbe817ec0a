/*
 * Callback interface for being told that a connection was established or lost.
 */
package app.connection;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}
