/*
 * Public-field holder for a server address, a token, a timestamp, a channel list and two long
 * values. Any caller can assign the fields directly.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class ServerInfo {
    public long duration;
    public long period;
    public List<String> channels;
    public String server;
    public String token;
    public String timeStamp;

    @Override
    public String toString() {
        // Prints every field, token included. Strings are wrapped in single quotes while the
        // numbers and the channel list print bare, and null fields print as null.
        return "ServerInfo{" +
                "duration=" + duration +
                ", period=" + period +
                ", channels=" + channels +
                ", server='" + server + '\'' +
                ", token='" + token + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
