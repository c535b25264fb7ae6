// Stand-in for a Bukkit server, not a rebuild: it loads plugins/*.jar, runs their commands and tasks, and reads console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.ChatColor;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class Server implements BukkitScheduler {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final BlockingQueue<Runnable> syncTasks = new LinkedBlockingQueue<>();
    private final AtomicInteger pendingTasks = new AtomicInteger();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool();
    private final Thread mainThread = Thread.currentThread();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private Server(File folder) {
        this.folder = folder;
    }

    /** Starts a server in folder, with the PlaceholderAPI stand-in enabled when placeholderApi is true. */
    public static Server start(File folder, boolean placeholderApi) {
        Server server = new Server(folder);
        Bukkit.setServer(server);
        PlaceholderAPI.EXPANSIONS.clear();
        if (placeholderApi) {
            JavaPlugin plugin = new JavaPlugin();
            plugin.init(new PluginDescriptionFile(Map.of("name", "PlaceholderAPI", "version", "stand-in")), new File(folder, "plugins/PlaceholderAPI"), null);
            server.pluginManager.enablePlugin(plugin);
        }
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(new File("."), true);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !"stop".equals(line.trim()); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    /** Reads plugin.yml from the loader, creates its main class and enables it; returns what was printed meanwhile. */
    @SuppressWarnings("unchecked")
    public List<String> load(ClassLoader loader) {
        int from = output.size();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            Map<String, Object> yaml = new Yaml().load(in);
            PluginDescriptionFile description = new PluginDescriptionFile(yaml);
            ((Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of()))
                    .forEach((name, permission) -> permissionDefaults.put(name.toLowerCase(), String.valueOf(permission.get("default"))));
            description.getCommands().forEach((name, command) -> {
                PluginCommand pluginCommand = new PluginCommand(name);
                commands.put(name.toLowerCase(), pluginCommand);
                Object aliases = command == null ? null : command.get("aliases");
                for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                    commands.put(String.valueOf(alias).toLowerCase(), pluginCommand);
                }
            });
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
            pluginManager.enablePlugin(plugin);
            drain();
            return printedSince(from);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("cannot load plugin", e);
        }
    }

    /** Runs one console line and waits for the tasks it queued; returns what was printed meanwhile. */
    public List<String> run(String line) {
        int from = output.size();
        String[] words = line.stripLeading().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> {
                getPlayer(rest).online = true;
                print(rest + " joined the game");
            }
            case "op" -> getPlayer(rest).setOp(true);
            case "tab" -> print(String.valueOf(tab(console, rest)));
            case "papi" -> {
                String[] parts = rest.split(" ", 3);
                print(PlaceholderAPI.setPlaceholders(getPlayer(parts[1]), parts[2]));
            }
            default -> dispatchCommand(console, line);
        }
        drain();
        return printedSince(from);
    }

    private List<String> printedSince(int from) {
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }

    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
        drain();
        asyncPool.shutdown();
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // No completer gives an empty list here; Bukkit would try the executor as completer, then
        // offer player names.
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        List<String> offers = command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        // A null answer gives every online name, where Bukkit offers only names starting with the
        // last word.
        return offers != null ? offers : getOnlinePlayers().stream().map(Player::getName).toList();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Unknown commands only print a line and return false; Bukkit sends the sender an
        // unknown-command message instead.
        if (command == null) {
            print("Dispatched command: " + commandLine);
            return false;
        }
        // The executor is called directly with no permission check; Bukkit uses the owning plugin
        // when no executor is set and sends the usage text on false.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player of that name, known from then on; offline until a join line. */
    public synchronized Player getPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    public synchronized List<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public boolean hasPermission(Player player, String permission) {
        String def = permissionDefaults.getOrDefault(permission.toLowerCase(), "op");
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            // Only this exact spelling counts; Bukkit also reads forms such as notop or !op.
            case "not op" -> !player.isOp();
            default -> player.isOp();
        };
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task is only queued and runs at the next drain() on the calling thread, where Bukkit
        // runs it on the next server tick.
        pendingTasks.incrementAndGet();
        syncTasks.add(task);
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        pendingTasks.incrementAndGet();
        asyncPool.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // the main thread counts this task done when it takes this marker in drain()
                syncTasks.add(() -> {
                });
            }
        });
        return new BukkitTask() {
        };
    }

    /** Runs queued sync tasks on this, the main thread, until no task is queued or running. */
    public void drain() {
        while (pendingTasks.get() > 0) {
            Runnable task;
            try {
                task = syncTasks.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                pendingTasks.decrementAndGet();
            }
        }
    }
}
