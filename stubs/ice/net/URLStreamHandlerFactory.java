/*
 * Stand-in for ICEbrowser's ice.net.URLStreamHandlerFactory: the stand-in browser fetches through
 * the JDK's own protocol handlers, so it supplies none and the JDK's handlers stay.
 */
package ice.net;

import java.net.URLStreamHandler;

public class URLStreamHandlerFactory implements java.net.URLStreamHandlerFactory {

    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
