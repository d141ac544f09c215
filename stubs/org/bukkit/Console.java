// Stand-in for the Bukkit host: the server console, reading lines from standard input and running them between ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Drives the server from standard input: main loads it from the plugins folder, a daemon thread
 * queues each line read (and "stop" once input ends), and the main loop runs the queued lines,
 * then ticks the server once and sleeps 50 ms. A line starting with "/" runs as a console command;
 * "join", "status", or a player name followed by a command, "tab /", click, close, hold, use or
 * hit is handled by run and runAs. A failing line prints "?" with the error, and the loop goes on.
 */
public class Console implements CommandSender {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        server.load();
        Console console = new Console(server);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.out.println("? " + e.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                console.run(line);
            }
            server.tick(1);
            Thread.sleep(50);
        }
    }

    @Override
    public void sendMessage(String message) {
        server.message("console", message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    public void run(String line) {
        String[] words = line.split(" ");
        try {
            if (line.isBlank()) {
                return;
            } else if (line.startsWith("/")) {
                server.dispatch(this, line.substring(1));
            } else if (words[0].equals("join")) {
                boolean op = words.length > 2 && words[2].equals("op");
                server.join(words[1], op, Arrays.asList(words).subList(op ? 3 : 2, words.length));
            } else if (words[0].equals("status")) {
                status();
            } else {
                runAs(player(words[0]), line.substring(words[0].length() + 1), words);
            }
        } catch (RuntimeException e) {
            System.out.println("? " + line + ": " + e);
        }
    }

    private void runAs(Player player, String rest, String[] words) {
        if (rest.startsWith("/")) {
            server.dispatch(player, rest.substring(1));
        } else if (rest.startsWith("tab /")) {
            System.out.println(server.tabComplete(player, rest.substring(5)));
        } else if (words[1].equals("click")) {
            System.out.println("click " + (server.click(player, Integer.parseInt(words[2])) ? "cancelled" : "not cancelled"));
        } else if (words[1].equals("close")) {
            player.closeInventory();
        } else if (words[1].equals("hold")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (words[1].equals("use")) {
            server.use(player);
        } else if (words[1].equals("hit")) {
            System.out.println("damage " + (server.hit(player, player(words[2])) ? "cancelled" : "dealt"));
        } else {
            throw new IllegalArgumentException("unknown line");
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private void status() {
        for (Player player : server.getOnlinePlayers()) {
            String view = player.getOpenInventory() == null ? "none" : ChatColor.stripColor(player.getOpenInventory().getTitle());
            String cooldowns = "";
            for (Material material : Material.values()) {
                cooldowns += player.getCooldown(material) > 0 ? " " + material + " " + player.getCooldown(material) + " ticks" : "";
            }
            System.out.println(player.getName() + ": scale " + player.getAttribute(Attribute.GENERIC_SCALE).getBaseValue() + ", view " + view + ", cooldowns:" + cooldowns);
            Inventory inventory = player.getInventory();
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null) {
                    String name = item.hasItemMeta() ? ChatColor.stripColor(item.getItemMeta().getDisplayName()) + " " : "";
                    System.out.println("  slot " + slot + ": " + name + "(" + item.getType() + ")");
                }
            }
        }
        System.out.println("world: " + server.getWorld().getSounds() + " sounds, " + server.getWorld().getParticles() + " particles");
    }
}
