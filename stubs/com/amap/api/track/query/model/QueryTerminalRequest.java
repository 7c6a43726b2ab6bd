// Stand-in for the AMap track SDK's QueryTerminalRequest: a terminal looked up by name in a service.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    private final String terminal;

    /** The service id is not checked: every service holds the same terminals. */
    public QueryTerminalRequest(long sid, String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }
}
