// Stand-in server's logger: prints "[LEVEL] [Name] message" and stack traces to the server output.
package standin;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class StandInLogger extends Logger {
    public StandInLogger(String name, PrintStream out, String prefix) {
        super(name, null);
        // This stub prints to the given stream itself and drops records below INFO, whereas
        // Bukkit's PluginLogger passes every record on to the server logger as its parent.
        setUseParentHandlers(false);
        setLevel(Level.INFO);
        SimpleFormatter formatter = new SimpleFormatter();
        addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringBuilder text = new StringBuilder();
                text.append('[').append(record.getLevel().getName()).append("] ")
                        .append(prefix).append(formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    text.append(System.lineSeparator()).append(trace.toString().stripTrailing());
                }
                out.println(text);
                out.flush();
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }
}
