/*
 * Captures log records from the JVM root logger, plus messages passed to record, into a bounded
 * newest-first list for an owner console. The constructor attaches a handler at INFO and close
 * detaches it. Both paths clean the text, normalize the level and logger name, and push to the
 * front. They are synchronized on the service, so snapshot copies a consistent list.
 */
package me.pelroLia.services;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.plugin.java.JavaPlugin;

/** Keeps a small in-memory server log tail for the owner console without persistence. */
public final class ServerConsoleLogService {
    /**
     * Once size exceeds this, the oldest entries are dropped from the back, so snapshot returns at
     * most 250 entries, newest first.
     */
    private static final int MAX_ENTRIES = 250;
    private static final int MAX_MESSAGE_LENGTH = 1_200;

    public record Entry(long timestamp, String level, String logger, String message) {}

    private final ArrayDeque<Entry> entries = new ArrayDeque<>();
    private final Logger rootLogger = Logger.getLogger("");
    private final SimpleFormatter formatter = new SimpleFormatter();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record == null || !isLoggable(record)) return;
            capture(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    public ServerConsoleLogService(JavaPlugin plugin) {
        // Records below INFO, such as FINE, fail isLoggable in publish and are never captured.
        handler.setLevel(Level.INFO);
        rootLogger.addHandler(handler);
        plugin.getLogger().info("Live owner console logging enabled.");
    }

    public synchronized List<Entry> snapshot() {
        return new ArrayList<>(entries);
    }

    /**
     * Entries recorded here are stamped with the current time and go through normalizeLevel
     * instead of the Level mapping.
     */
    public synchronized void record(String level, String logger, String message) {
        if (message == null) return;
        String text = clean(message);
        if (text.isEmpty()) return;
        entries.addFirst(new Entry(System.currentTimeMillis(), normalizeLevel(level), normalizeLogger(logger), text));
        while (entries.size() > MAX_ENTRIES) entries.removeLast();
    }

    public void close() {
        rootLogger.removeHandler(handler);
    }

    private synchronized void capture(LogRecord record) {
        String formatted;
        try {
            // formatMessage substitutes parameters; if it throws, the raw message pattern is kept
            // instead.
            formatted = formatter.formatMessage(record);
        } catch (RuntimeException ignored) {
            formatted = record.getMessage();
        }
        if (formatted == null) formatted = "";
        // Newlines survive clean, so the stack trace stays multi-line, but it counts toward the
        // 1,200-character cap.
        if (record.getThrown() != null) {
            var error = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(error));
            formatted = formatted + "\n" + error;
        }
        String text = clean(formatted);
        if (text.isEmpty()) return;
        entries.addFirst(new Entry(record.getMillis(), level(record.getLevel()), normalizeLogger(record.getLoggerName()), text));
        while (entries.size() > MAX_ENTRIES) entries.removeLast();
    }

    private static String clean(String message) {
        // Removes ANSI escape sequences, section-sign colour codes and control characters other
        // than newline and tab.
        String text = message
                .replaceAll("\\u001B\\[[;\\d]*[ -/]*[@-~]", "")
                .replaceAll("(?i)§[0-9A-FK-ORX]", "")
                .replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", "")
                .trim();
        // A 1,500-character message becomes its first 1,199 characters plus an ellipsis, 1,200 in
        // all.
        return text.length() > MAX_MESSAGE_LENGTH ? text.substring(0, MAX_MESSAGE_LENGTH - 1) + "…" : text;
    }

    private static String normalizeLogger(String logger) {
        if (logger == null || logger.isBlank()) return "Server";
        return logger.length() > 80 ? logger.substring(0, 80) : logger;
    }

    private static String normalizeLevel(String value) {
        if (value == null) return "info";
        // Unrecognized values, such as "debug", fall through to info.
        return switch (value.toLowerCase()) {
            case "error", "severe" -> "error";
            case "warning", "warn" -> "warning";
            default -> "info";
        };
    }

    private static String level(Level value) {
        // WARNING (900) maps to warning, SEVERE (1000) to error, and INFO, CONFIG or null to info.
        if (value != null && value.intValue() >= Level.SEVERE.intValue()) return "error";
        if (value != null && value.intValue() >= Level.WARNING.intValue()) return "warning";
        return "info";
    }
}
