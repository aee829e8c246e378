package me.pelroLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.pelroLia.services.ServerConsoleLogService;

class OwnerConsolePluginTest {
    private static final String ENABLED = "info [me.pelroLia.OwnerConsolePlugin] Live owner console logging enabled.";
    private final OwnerConsolePlugin plugin = new OwnerConsolePlugin();
    private final Logger logger = Logger.getLogger("test");
    private ServerConsoleLogService service;

    @BeforeEach
    void enable() {
        plugin.onEnable();
        service = plugin.getConsoleLogService();
    }

    @AfterEach
    void disable() {
        plugin.onDisable();
    }

    private List<String> lines() {
        return service.snapshot().stream().map(e -> e.level() + " [" + e.logger() + "] " + e.message()).toList();
    }

    @Test
    void enableStartsCaptureAndDisableStopsIt() {
        assertEquals(List.of(ENABLED), lines());
        logger.info("captured");
        plugin.onDisable();
        logger.info("after disable");
        assertEquals(List.of("info [test] captured", ENABLED), lines());
    }

    @Test
    void capturesRecordsAtInfoAndAbove() {
        logger.setLevel(Level.ALL);
        logger.log(Level.INFO, "Player {0} joined", "Alex");
        logger.warning("Disk low");
        logger.log(Level.SEVERE, "Save failed", new IllegalStateException("boom"));
        logger.fine("not captured");
        Logger.getAnonymousLogger().info("no name");
        Logger.getLogger("L".repeat(90)).info("long name");
        List<String> lines = lines();
        assertEquals(6, lines.size());
        assertEquals("info [" + "L".repeat(80) + "] long name", lines.get(0));
        assertEquals("info [Server] no name", lines.get(1));
        assertTrue(lines.get(2).startsWith("error [test] Save failed\njava.lang.IllegalStateException: boom\n\tat "));
        assertEquals(List.of("warning [test] Disk low", "info [test] Player Alex joined"), lines.subList(3, 5));
    }

    @Test
    void recordNamesLevelsByTextAndCleansMessages() {
        service.record("warn", "Owner", "\u001B[31mred§a text\u0007\n\tnext");
        service.record("severe", "Owner", "x".repeat(1_500));
        service.record("debug", "Owner", "debug");
        service.record(null, "Owner", "null level");
        service.record("error", "Owner", null);
        service.record("error", "Owner", " §c\u001B[0m ");
        assertEquals(List.of("info [Owner] null level", "info [Owner] debug",
                "error [Owner] " + "x".repeat(1_199) + "…", "warning [Owner] red text\n\tnext", ENABLED),
                lines());
    }

    @Test
    void snapshotKeepsNewest250() {
        for (int i = 0; i < 260; i++) service.record("info", "Owner", "m" + i);
        var entries = service.snapshot();
        assertEquals(250, entries.size());
        assertEquals("m259", entries.get(0).message());
        assertEquals("m10", entries.get(249).message());
    }
}
