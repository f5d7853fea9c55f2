/*
 * A plain holder of message-queue connection settings: host, exchange, routing key, login and
 * virtual host. It is filled through the no-argument constructor and the setters, and each field
 * stays null until set.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

/** Message-queue connection of an opened file, as the server sends it under "mq". */
public class WsMqInfo {
    private String host;
    private String exchange;
    private String routingkey;
    private String username;
    /**
     * Stored and returned exactly as given; nothing here transforms it.
     */
    private String password;
    private String virtualhost;

    public WsMqInfo() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getRoutingkey() {
        return routingkey;
    }

    public void setRoutingkey(String routingkey) {
        this.routingkey = routingkey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVirtualhost() {
        return virtualhost;
    }

    public void setVirtualhost(String virtualhost) {
        this.virtualhost = virtualhost;
    }

}
