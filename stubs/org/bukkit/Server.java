// Stand-in for the Bukkit host: loads the plug-in from plugin.yml, keeps the online players, dispatches commands and events, ticks the scheduler.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final List<String> messages = new ArrayList<>();
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Each new Server replaces the static one, which the tests rely on; Bukkit's own setServer
        // throws once a server is set.
        Bukkit.setServer(this);
    }

    // Creates the main class named in plugin.yml, gives it its name, data folder and commands, and enables it.
    public void load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public Player join(String name, boolean op, Collection<String> permissions) {
        Player player = new Player(name, op, permissions, world);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    // Every chat line sent, as "[recipient] text" without colour codes; each is printed too.
    public List<String> getMessages() {
        return messages;
    }

    public void message(String recipient, String text) {
        String line = "[" + recipient + "] " + ChatColor.stripColor(text);
        messages.add(line);
        System.out.println(line);
    }

    // The words after the command's name are its arguments.
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The result of execute is dropped; Bukkit would send the command's usage text when
            // the executor returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // A trailing space gives an empty last argument.
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A right-click in the air fires once for each hand.
    public void use(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item.getType() == Material.AIR ? null : item, EquipmentSlot.HAND));
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.OFF_HAND));
    }

    // Returns whether the damage was cancelled.
    public boolean hit(Player damager, LivingEntity victim) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim);
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    // Returns whether the click was cancelled.
    public boolean click(Player player, int rawSlot) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no open view");
        }
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, player);
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
