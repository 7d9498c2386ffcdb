/*
 * Splits a message into a body and a trailing inline part, then passes both to the subclass's
 * two-argument verify, whose result becomes the answer of verify(message). The instance parse
 * reads the prefix and suffix from the config given to the constructor, so that config must be
 * non-null before verify(message) is called.
 */
package org.belvarex.java.syslog4j.impl.message.modifier;

import org.graylog2.syslog4j.SyslogMessageModifierConfigIF;
import org.graylog2.syslog4j.SyslogMessageModifierIF;

public abstract class AbstractSyslogMessageModifier implements SyslogMessageModifierIF {
	private static final long serialVersionUID = 7632959170109372003L;
	
	protected SyslogMessageModifierConfigIF messageModifierConfig = null;
	
	public AbstractSyslogMessageModifier(SyslogMessageModifierConfigIF messageModifierConfig) {
		this.messageModifierConfig = messageModifierConfig;
	}
	
	protected abstract boolean verify(String targetPart, String checksumPart);
	
	public String[] parseInlineModifier(String message) {
		return parseInlineModifier(message, messageModifierConfig.getPrefix(), messageModifierConfig.getSuffix());
	}
	
	public static String[] parseInlineModifier(String message, String defaultPrefix, String defaultSuffix) {
		// Null or whitespace-only messages yield null, which verify turns into false.
		if ((message == null) || ("".equals(message.trim()))) return null;
		
		String msgPrefix = defaultPrefix;
		String msgSuffix = defaultSuffix;
		
		// With no prefix given, a single space is used, so with no suffix "hello abc" splits at
		// its last space into ["hello", "abc"].
		if ((msgPrefix == null) || ("".equals(msgPrefix))) msgPrefix = " ";
		
		int p;
		
		if ((msgSuffix == null) || ("".equals(msgSuffix))) {
			p = message.lastIndexOf(msgPrefix);
			
			if (p > -1) {
				return new String[] { message.substring(0,p), message.substring(p + msgPrefix.length()) };
			}
		} else {
			int e = message.lastIndexOf(msgSuffix);
			if (e > -1) {
				// The prefix is searched backwards from the last suffix: "hello [abc]" with "["
				// and "]" gives e=10 and p=6, so the parts are ["hello ", "abc"] and the space
				// stays in the first part.
				p = message.lastIndexOf(msgPrefix, e);
				
				if (p > -1) {
					return new String[] { message.substring(0,p), message.substring(p + msgPrefix.length(), e) };
				}
			}
		}

		// Also reached when the marker is absent, or when a suffix has no prefix before it.
		return null;
	}
	
	public boolean verify(String message) {
		String[] messageParts = parseInlineModifier(message);
		
		if ((messageParts == null) || (messageParts.length != 2)) return false;
		
		return verify(messageParts[0], messageParts[1]);
	}
}
