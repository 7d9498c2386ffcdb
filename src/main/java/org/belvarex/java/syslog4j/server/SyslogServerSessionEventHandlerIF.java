/*
 * The Object returned by sessionOpened has the type of the session parameter taken by event,
 * exception and sessionClosed, letting a handler keep per-connection state between these
 * callbacks; sessionClosed's boolean reports whether the close came from a timeout.
 */
package org.belvarex.java.syslog4j.server;

import java.net.SocketAddress;

import org.graylog2.syslog4j.server.SyslogServerEventHandlerIF;
import org.graylog2.syslog4j.server.SyslogServerEventIF;
import org.graylog2.syslog4j.server.SyslogServerIF;

public interface SyslogServerSessionEventHandlerIF extends SyslogServerEventHandlerIF {
	public Object sessionOpened(SyslogServerIF syslogServer, SocketAddress socketAddress);
	public void event(Object session, SyslogServerIF syslogServer, SocketAddress socketAddress, SyslogServerEventIF event);
	public void exception(Object session, SyslogServerIF syslogServer, SocketAddress socketAddress, Exception exception);
	public void sessionClosed(Object session, SyslogServerIF syslogServer, SocketAddress socketAddress, boolean timeout);
}
