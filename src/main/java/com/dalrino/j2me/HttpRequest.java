package com.dalrino.j2me;

import javax.microedition.io.HttpConnection;

/**
 * Pairs a connection with its timeout in seconds. running is set true on construction.
 */
final class HttpRequest
{
    public HttpConnection channel;
    public boolean running;
    public int timeoutSeconds;

    public HttpRequest(final HttpConnection channel, final int timeoutSeconds)
    {
        this.channel = channel;
        running = true;
        this.timeoutSeconds = timeoutSeconds;
    }
}
