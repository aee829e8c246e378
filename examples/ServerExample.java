/*
 * Plays the server's part: creates the plug-in, enables it, logs each argument (LEVEL:text at that
 * level, plain text at INFO), prints the owner console's log tail, newest first, and disables it.
 */
import java.util.logging.Level;
import java.util.logging.Logger;

import me.pelroLia.OwnerConsolePlugin;

public class ServerExample {
    public static void main(String[] args) {
        var plugin = new OwnerConsolePlugin();
        plugin.onEnable();
        Logger server = Logger.getLogger("Server");
        for (String arg : args) {
            Level level = Level.INFO;
            String text = arg;
            int colon = arg.indexOf(':');
            if (colon > 0) {
                try {
                    level = Level.parse(arg.substring(0, colon));
                    text = arg.substring(colon + 1);
                } catch (IllegalArgumentException plainText) {
                }
            }
            server.log(level, text);
        }
        for (var entry : plugin.getConsoleLogService().snapshot()) {
            System.out.println(entry.level() + " [" + entry.logger() + "] " + entry.message());
        }
        plugin.onDisable();
    }
}
