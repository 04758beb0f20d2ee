package com.dalrino.j2me;

import javax.microedition.io.HttpConnection;

/**
 * Pairs a connection with its status code. open is set true on construction.
 */
final class HttpRequest
{
    public HttpConnection connection;
    public boolean open;
    public int code;

    public HttpRequest(final HttpConnection connection, final int code)
    {
        this.connection = connection;
        open = true;
        this.code = code;
    }
}
