// Stand-in server: loads a plug-in, plays a script of player actions and runs scheduled tasks.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import io.lumine.xikage.mythicmobs.MythicMobs;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File baseDir;
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager;
    private final Scheduler scheduler;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final MythicMobs mythicMobs;

    public Server(File baseDir, PrintStream out) {
        this.baseDir = baseDir;
        this.out = out;
        this.logger = new StandInLogger("Server", out, "");
        this.pluginManager = new PluginManager(logger);
        this.scheduler = new Scheduler(logger);
        Bukkit.setServer(this);
        PlaceholderAPIPlugin placeholderApi = new PlaceholderAPIPlugin();
        mythicMobs = new MythicMobs();
        addBuiltIn(placeholderApi, "PlaceholderAPI");
        addBuiltIn(mythicMobs, "MythicMobs");
    }

    public static void main(String[] args) throws IOException {
        Server s = new Server(new File("."), System.out);
        s.load(new File(args[0]));
        s.run(Files.readAllLines(Path.of(args[1])));
    }

    public JavaPlugin load(ClassLoader loader) {
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml found");
            }
            description.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = description.getString("name");
        JavaPlugin plugin;
        try {
            plugin = Class.forName(description.getString("main"), true, loader)
                    .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the main class of " + name, e);
        }
        plugin.init(this, name, new File(new File(baseDir, "plugins"), name), loader);
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
        out.println("Enabling " + name);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            // Only logged: the plug-in stays registered with its listeners, while a Bukkit server
            // then disables it.
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, t);
        }
        return plugin;
    }

    public JavaPlugin load(File jar) {
        try {
            URL url = jar.toURI().toURL();
            return load(new URLClassLoader(new URL[] {url}, Server.class.getClassLoader()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Player join(String name, String world) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(id, new Location(getWorld(world), 0, 64, 0), name);
        players.put(name.toLowerCase(Locale.ROOT), player);
        out.println(name + " joined " + world);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(name.toLowerCase(Locale.ROOT));
    }

    public void changeWorld(String name, String world) {
        Player player = online(name);
        Location from = player.getLocation();
        player.setLocation(new Location(getWorld(world), from.getX(), from.getY(), from.getZ()));
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    public void kill(String killer, String victim) {
        Player dead = online(victim);
        dead.setKiller(online(killer));
        pluginManager.callEvent(new PlayerDeathEvent(dead));
    }

    public LivingEntity mobKill(String killer, String type, String mythicType) {
        Player player = online(killer);
        LivingEntity entity = new LivingEntity(UUID.randomUUID(), player.getLocation(), type);
        entity.setKiller(player);
        if (mythicType != null) {
            mythicMobs.setMythicType(entity.getUniqueId(), mythicType);
        }
        pluginManager.callEvent(new EntityDeathEvent(entity));
        return entity;
    }

    public void command(String name, String text) {
        // Only the event fires; the command never runs, while a Bukkit server runs it unless the
        // event is cancelled.
        pluginManager.callEvent(new PlayerCommandPreprocessEvent(online(name), text));
    }

    public void tick(long ticks) {
        scheduler.tick(ticks);
    }

    public void stop() {
        // Only plug-ins from load get onDisable here, not the built-in PlaceholderAPI and
        // MythicMobs; a Bukkit server disables every plug-in.
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = plugins.get(i);
            out.println("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
            }
            scheduler.cancelTasks(plugin);
        }
    }

    /** Plays a script, one action a line; runs one tick after each action but wait and stop. */
    public void run(List<String> lines) {
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            out.println("> " + trimmed);
            String[] parts = trimmed.split("\\s+");
            switch (parts[0]) {
                case "join":
                    join(arg(parts, 1), parts.length > 2 ? parts[2] : "world");
                    break;
                case "quit":
                    quit(arg(parts, 1));
                    break;
                case "world":
                    changeWorld(arg(parts, 1), arg(parts, 2));
                    break;
                case "kill":
                    kill(arg(parts, 1), arg(parts, 2));
                    break;
                case "mobkill":
                    mobKill(arg(parts, 1), arg(parts, 2), parts.length > 3 ? parts[3] : null);
                    break;
                case "command":
                    command(arg(parts, 1), arg(trimmed.split("\\s+", 3), 2));
                    break;
                case "wait":
                    tick(Long.parseLong(arg(parts, 1)));
                    continue;
                case "stop":
                    stop();
                    return;
                default:
                    throw new IllegalArgumentException("Unknown action: " + trimmed);
            }
            tick(1);
        }
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, key -> new World(this, key));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(String name) {
        // Exact name, ignoring case; Bukkit's getPlayer(String) falls back to a name-prefix match.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public Logger getLogger() {
        return logger;
    }

    public PrintStream getOutput() {
        return out;
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    private void addBuiltIn(JavaPlugin plugin, String name) {
        plugin.init(this, name, new File(new File(baseDir, "plugins"), name), Server.class.getClassLoader());
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("Player " + name + " is not online");
        }
        return player;
    }

    private static String arg(String[] parts, int index) {
        if (index >= parts.length) {
            throw new IllegalArgumentException("Missing argument in: " + String.join(" ", parts));
        }
        return parts[index];
    }
}
