/*
 * Builds JSON-RPC 2.0 request strings for stream commands and names the MQTT topics they travel
 * on.
 */
package uie.renretor.app;

import java.util.concurrent.atomic.AtomicInteger;

public class UMAReducedModeMessage {

    public static class Builder {

        /**
         * Static, so ids rise across all builders in the process; the first build gets id 1.
         */
        private static AtomicInteger idCounter = new AtomicInteger(0);

        private String command;

        public Builder setCommand(String command) {
            this.command = command;
            return this;
        }

        /**
         * Example: setCommand(CMD_STREAM_PLAY) as the first build gives {"jsonrpc": "2.0", "id":
         * 1, "method": "CMD_STREAM_PLAY"}; the command is inserted as is and no params member is
         * written.
         */
        public String build() {
            return "{" +
                            "\"jsonrpc\": \"" + JSONRPC_VERSION + "\", " +
                            "\"id\": " + idCounter.incrementAndGet() + ", " +
                            "\"method\": \"" + command + "\"" +
                    "}";
        }
    }

    public static final String JSONRPC_VERSION = "2.0";

    public static final String MQTT_TOPIC_JSONRPC_TO_MOBILE = "uma/jsonrpc/mobile";
    public static final String MQTT_TOPIC_JSONRPC_TO_ACCESSORY = "uma/jsonrpc/accessory";

    public static final String CMD_STREAM_REDUCE = "CMD_STREAM_REDUCE";
    public static final String CMD_STREAM_PLAY = "CMD_STREAM_PLAY";
    public static final String CMD_STREAM_STOP = "CMD_STREAM_STOP";
}
