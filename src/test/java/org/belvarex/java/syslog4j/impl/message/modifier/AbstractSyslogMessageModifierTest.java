/*
 * Tests two things in AbstractSyslogMessageModifier: how parseInlineModifier splits a message into
 * text and an inline value, and how verify(String) passes the split parts on to the subclass's
 * verify(target, checksum).
 */
package org.belvarex.java.syslog4j.impl.message.modifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.graylog2.syslog4j.SyslogIF;
import org.graylog2.syslog4j.impl.message.modifier.checksum.ChecksumSyslogMessageModifierConfig;
import org.junit.Test;

public class AbstractSyslogMessageModifierTest {
    @Test
    public void parseInlineModifierSplitsAtLastPrefix() {
        // With a null prefix the split falls at the last space and drops it, and the "" suffix
        // removes nothing, so "hello abc" gives "hello" and "abc".
        assertArrayEquals(new String[] {"hello", "abc"}, AbstractSyslogMessageModifier.parseInlineModifier("hello abc", null, ""));
        // With "{" and "}" the text keeps its trailing space, and whatever follows the suffix ("
        // z") is discarded.
        assertArrayEquals(new String[] {"hi ", "xy"}, AbstractSyslogMessageModifier.parseInlineModifier("hi {xy} z", "{", "}"));
        assertNull(AbstractSyslogMessageModifier.parseInlineModifier(null, "{", "}"));
        // A blank message, a message without a space when the prefix is null, and a prefix with no
        // closing suffix all give null, as a null message does.
        assertNull(AbstractSyslogMessageModifier.parseInlineModifier("  ", null, null));
        assertNull(AbstractSyslogMessageModifier.parseInlineModifier("single", null, null));
        assertNull(AbstractSyslogMessageModifier.parseInlineModifier("hi {xy", "{", "}"));
    }

    @Test
    public void verifyChecksTheParsedParts() {
        ChecksumSyslogMessageModifierConfig config = ChecksumSyslogMessageModifierConfig.createCRC32();
        config.setPrefix("{");
        config.setSuffix("}");
        final List<String> parts = new ArrayList<>();
        // An anonymous subclass that records every target and checksum pair it is asked to verify
        // and accepts each one.
        AbstractSyslogMessageModifier modifier = new AbstractSyslogMessageModifier(config) {
            @Override protected boolean verify(String target, String checksum) {
                parts.addAll(Arrays.asList(target, checksum));
                return true;
            }
            @Override public String modify(SyslogIF syslog, int facility, int level, String message) { return message; }
        };
        assertTrue(modifier.verify("text {sum}"));
        // This call returns false without reaching the override, which the final assertion proves:
        // parts holds only the first call's pair.
        assertFalse(modifier.verify("no delimiter"));
        assertArrayEquals(new String[] {"text ", "sum"}, parts.toArray());
    }
}
