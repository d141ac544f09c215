/*
 * Lets players change the GENERIC_SCALE attribute of themselves, a named player or every online
 * player by command, and hands out configurable shard items that rescale the user or an entity
 * they hit. A command value is absolute, or relative when it starts with + or -, and relative
 * results are clamped to 0.01–50 before reaching setScale. setScale moves the attribute toward the
 * target in per-tick steps on a repeating task. Shard definitions live under the crystals config
 * section; the GUI and /scaleshard build items from them, and the interact and damage handlers
 * recognise a held shard by display name, then by material and lore. Shard use is gated by
 * per-player expiry times kept in two cooldown maps, then plays a sound, draws a particle ring and
 * rescales the target.
 */
package one.crafters.scale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One object serves as plugin, command executor, tab completer and event listener, and onEnable
 * wires up each role.
 */
public class Scale extends JavaPlugin implements Listener, TabCompleter {

    /**
     * Player UUID to cooldown expiry in epoch milliseconds, shared by every shard type except
     * giant.
     */
    private final Map<UUID, Long> amethystCooldowns = new HashMap<>();
    /**
     * Player UUID to cooldown expiry in epoch milliseconds, used only by the giant shard type.
     */
    private final Map<UUID, Long> echoShardCooldowns = new HashMap<>();
    /**
     * Already colour-translated once in onEnable, and prepended to every reply.
     */
    private String prefix;
    private FileConfiguration config;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so admin edits survive
        // restarts.
        saveDefaultConfig();
        config = getConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("prefix", "&8[&bScale&8] "));

        getLogger().info("Scale has been enabled!");
        // getCommand returns null for a command missing from plugin.yml, so both commands must be
        // declared there.
        this.getCommand("scale").setExecutor(this);
        this.getCommand("scaleshard").setExecutor(this);
        this.getCommand("scaleshard").setTabCompleter(this);

        // Without this registration none of the @EventHandler methods below would receive events.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        getLogger().info("Scale is now disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("scale")) {
            // Accepts only /scale <value> and /scale <name|*> <value>; any other argument count
            // shows usage.
            if (args.length == 0 || args.length > 2) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fUsage: /scale <value> or /scale <playername> <value>"));
                return true;
            }

            if (args.length == 1) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    if (player.hasPermission("scale.use")) {
                        String scaleArgument = args[0];
                        try {
                            // A leading sign makes the value relative, so "-2" means shrink by 2
                            // rather than set to -2. Double.parseDouble accepts both "+1.5" and
                            // "-2".
                            if (scaleArgument.startsWith("+") || scaleArgument.startsWith("-")) {
                                double scaleChange = Double.parseDouble(scaleArgument);
                                adjustScale(player, scaleChange, 2);
                            } else {
                                double scaleValue = Double.parseDouble(scaleArgument);
                                setScale(player, scaleValue, 2);
                            }
                        } catch (NumberFormatException e) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fInvalid value."));
                        }
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fYou do not have permission to use this command."));
                    }
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fThis command can only be used by players."));
                }
            } else if (args.length == 2) {
                String targetName = args[0];
                String scaleValue = args[1];

                // "*" targets every online player, and uses the same scale.other permission as
                // naming a single player.
                if (targetName.equalsIgnoreCase("*")) {
                    if (sender.hasPermission("scale.other")) {
                        try {
                            if (scaleValue.startsWith("+") || scaleValue.startsWith("-")) {
                                double scaleChange = Double.parseDouble(scaleValue);
                                adjustScaleForMultiplePlayers(Bukkit.getOnlinePlayers(), scaleChange, 2);
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fAdjusting scale by &e" + scaleValue + "&f for all players."));
                            } else {
                                double scale = Double.parseDouble(scaleValue);
                                setScaleForMultiplePlayers(Bukkit.getOnlinePlayers(), scale, 2);
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fSetting scale to &e" + scaleValue + "&f for all players."));
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fInvalid scale value."));
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fYou do not have permission to scale other players."));
                    }
                } else {
                    // The name must match exactly, apart from case. The player is looked up before
                    // the permission check, so an unknown name reports "not found" even to a
                    // sender without scale.other.
                    Player target = Bukkit.getPlayerExact(targetName);
                    if (target == null || !target.isOnline()) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fPlayer not found."));
                        return true;
                    }

                    if (sender.hasPermission("scale.other")) {
                        try {
                            if (scaleValue.startsWith("+") || scaleValue.startsWith("-")) {
                                double scaleChange = Double.parseDouble(scaleValue);
                                adjustScale(target, scaleChange, 2);
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fAdjusting &e" + target.getName() + "'s &fscale by &e" + scaleChange));
                            } else {
                                double scale = Double.parseDouble(scaleValue);
                                setScale(target, scale, 2);
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fSetting &e" + target.getName() + "'s &fscale to &e" + scale));
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fInvalid scale value."));
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fYou do not have permission to scale other players."));
                    }
                }
            }
            return true;
        }

        if (command.getName().equalsIgnoreCase("scaleshard")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (player.isOp() || player.hasPermission("scale.shard")) {
                    if (args.length == 0) {
                        openShardGui(player);
                    } else {
                        // The argument is lowercased before the lookup, and config paths are
                        // case-sensitive, so only lowercase crystal keys can be given by name.
                        String shardType = args[0].toLowerCase();
                        giveCrystalShard(player, shardType);
                    }
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cYou don't have permission to use this command."));
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fThis command can only be used by players."));
            }
            return true;
        }


        // Returning false makes Bukkit print the command's usage from plugin.yml.
        return false;
    }

    /**
     * Each player is clamped from their own current base value. With change +60 and current 1.0,
     * the sum 61 clamps to 50; with -5 it becomes -4 and clamps to 0.01.
     */
    private void adjustScaleForMultiplePlayers(Collection<? extends Player> players, double scaleChange, int durationInSeconds) {
        for (Player player : players) {
            double currentScale = player.getAttribute(Attribute.GENERIC_SCALE).getBaseValue();
            double targetScale = Math.max(0.01, Math.min(50, currentScale + scaleChange));

            setScale(player, targetScale, durationInSeconds);
        }
    }

    /**
     * Absolute values pass straight to setScale with no clamping.
     */
    private void setScaleForMultiplePlayers(Collection<? extends Player> players, double scale, int durationInSeconds) {
        for (Player player : players) {
            setScale(player, scale, durationInSeconds);
        }
    }


    /**
     * Reads the base value, not the modified total, so attribute modifiers from elsewhere are
     * ignored. The result is clamped to the range 0.01–50.
     */
    private void adjustScale(Player player, double scaleChange, int durationInSeconds) {
        double currentScale = player.getAttribute(Attribute.GENERIC_SCALE).getBaseValue();
        double targetScale = Math.max(0.01, Math.min(50, currentScale + scaleChange));
        setScale(player, targetScale, durationInSeconds);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();

        if (command.getName().equalsIgnoreCase("scale")) {
            // Offers online names plus "*" only for the first argument; the second argument gets
            // no suggestions.
            if (args.length == 1) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    suggestions.add(player.getName());
                }
                suggestions.add("*");
            }
        } else if (command.getName().equalsIgnoreCase("scaleshard")) {
            // Crystal keys are offered at every argument position, in config order.
            if (sender.hasPermission("scale.shard")) {
                ConfigurationSection crystalsSection = config.getConfigurationSection("crystals");
                if (crystalsSection != null) {
                    suggestions.addAll(crystalsSection.getKeys(false));
                }
            }
        }

        return suggestions;
    }

    private void openShardGui(Player player) {
        // The title doubles as the GUI's identity. The click and close handlers compare against
        // this exact translated string, so all three must change together. 27 means three rows.
        Inventory gui = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', "&0Scale 1.0.1"));



        // Fetch crystals from the config and add them to the GUI
        ConfigurationSection crystalsSection = config.getConfigurationSection("crystals");
        if (crystalsSection != null) {
            // Items are placed in config order into the first free slots. Entries whose material
            // does not resolve are skipped, and beyond 27 entries addItem has no room left, so
            // those shards are not shown.
            for (String key : crystalsSection.getKeys(false)) {
                ItemStack shard = createShardFromConfig(key);
                if (shard != null) {
                    gui.addItem(shard);
                }
            }
        }

        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&0Scale 1.0.1"))) {
            // Every click in this view is cancelled, including clicks in the player's own
            // inventory below it, so nothing can be moved in or out by dragging.
            event.setCancelled(true);
            // Only items in the shard GUI itself are handed out
            if (event.getClickedInventory() == event.getView().getTopInventory()
                    && event.getCurrentItem() != null && event.getCurrentItem().hasItemMeta()) {
                Player player = (Player) event.getWhoClicked();
                ItemStack item = event.getCurrentItem();

                // Gives the clicked stack, then closes the view so only one shard is taken per
                // opening.
                player.getInventory().addItem(item);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fYou received a " + item.getItemMeta().getDisplayName()));
                player.closeInventory();
            }
        }
    }


    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&0Scale 1.0.1"))) {
            event.getPlayer();
        }
    }

    private void giveCrystalShard(Player player, String shardType) {
        // contains checks the exact path crystals.<type>, so only existing keys pass.
        if (!config.contains("crystals." + shardType)) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cUnknown shard type: " + shardType));
            return;
        }

        // Missing material entries fall back to AMETHYST_SHARD. An unrecognised name yields null
        // from getMaterial, and no shard, as in the GUI.
        Material material = Material.getMaterial(config.getString("crystals." + shardType + ".material", "AMETHYST_SHARD"));
        if (material == null) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cUnknown material for shard type: " + shardType));
            return;
        }
        // The name and lore are translated the same way as in createShardFromConfig and
        // matchesShard. Given items only work if this stays identical, because matching compares
        // the translated strings.
        String name = ChatColor.translateAlternateColorCodes('&', config.getString("crystals." + shardType + ".name"));
        // A missing lore entry yields an empty list, which matchesShard then expects on the item.
        List<String> lore = config.getStringList("crystals." + shardType + ".lore");

        List<String> translatedLore = new ArrayList<>();
        for (String line : lore) {
            translatedLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }

        ItemStack shard = createShard(material, name, translatedLore);
        player.getInventory().addItem(shard);
    }

    /**
     * Builds the same item as giveCrystalShard, but returns null instead of messaging the player
     * when the material name is unknown.
     */
    private ItemStack createShardFromConfig(String shardType) {
        Material material = Material.getMaterial(config.getString("crystals." + shardType + ".material", "AMETHYST_SHARD"));
        String name = ChatColor.translateAlternateColorCodes('&', config.getString("crystals." + shardType + ".name"));
        List<String> lore = config.getStringList("crystals." + shardType + ".lore");

        if (material == null) {
            return null;
        }

        List<String> translatedLore = new ArrayList<>();
        for (String line : lore) {
            translatedLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }

        return createShard(material, name, translatedLore);
    }

    private ItemStack createShard(Material material, String name, List<String> lore) {
        ItemStack shard = new ItemStack(material);
        // getItemMeta returns a copy, so the edits only take effect once setItemMeta writes it
        // back.
        ItemMeta meta = shard.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        shard.setItemMeta(meta);
        return shard;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Bukkit fires this event once per hand, so ignoring the off-hand call keeps one
        // right-click from using a shard twice.
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Matching on the action name catches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK.
        if (item != null && item.hasItemMeta() && event.getAction().toString().contains("RIGHT_CLICK")) {
            String displayName = item.getItemMeta().getDisplayName();
            String shardType = getShardTypeByDisplayName(displayName);
            if (shardType != null && matchesShard(item, shardType)) {
                // Missing config values fall back to getDouble's 0.0 scale, getInt's 0 cooldown
                // and a null particle name. Here the user and the target are the same player.
                double scale = config.getDouble("crystals." + shardType + ".scale");
                int cooldown = config.getInt("crystals." + shardType + ".cooldown");
                String particleEffect = config.getString("crystals." + shardType + ".particle_effect");
                handleShardUse(player, player, item, scale, getCooldownMap(shardType), cooldown, particleEffect);
            }
        }
    }    

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player && event.getEntity() instanceof LivingEntity) {
            Player player = (Player) event.getDamager();
            LivingEntity target = (LivingEntity) event.getEntity();
            ItemStack item = player.getInventory().getItemInMainHand();
            // Only the main hand is checked, because hits are dealt with it.
            if (item != null && item.hasItemMeta()) {
                String displayName = item.getItemMeta().getDisplayName();
                String shardType = getShardTypeByDisplayName(displayName);
                if (shardType != null && matchesShard(item, shardType)) {
                    double scale = config.getDouble("crystals." + shardType + ".scale");
                    int cooldown = config.getInt("crystals." + shardType + ".cooldown");
                    String particleEffect = config.getString("crystals." + shardType + ".particle_effect");
                    handleShardUse(player, target, item, scale, getCooldownMap(shardType), cooldown, particleEffect);
                    // Damage is cancelled whenever a matching shard is held. The cooldown check in
                    // handleShardUse only stops the effect, so a hit during cooldown still deals
                    // no damage.
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * Returns the first crystal key, in config order, whose translated name equals the item's
     * display name. Two crystals with the same name resolve to the earlier one.
     */
    private String getShardTypeByDisplayName(String displayName) {
        for (String shardType : config.getConfigurationSection("crystals").getKeys(false)) {
            String name = ChatColor.translateAlternateColorCodes('&', config.getString("crystals." + shardType + ".name"));
            if (displayName.equals(name)) {
                return shardType;
            }
        }
        return null;
    }

    /**
     * Display name alone is not enough: the material must match, and the translated lore must
     * equal the item's lore line for line and in order. An item without lore matches only a
     * crystal whose lore is empty or missing.
     */
    private boolean matchesShard(ItemStack item, String shardType) {
        Material material = Material.getMaterial(config.getString("crystals." + shardType + ".material", "AMETHYST_SHARD"));
        if (material == null || item.getType() != material) {
            return false;
        }
        List<String> expectedLore = new ArrayList<>();
        for (String line : config.getStringList("crystals." + shardType + ".lore")) {
            expectedLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        return expectedLore.equals(lore);
    }

    /**
     * The key test ignores case. Every other shard type returns the same shared map, so using any
     * non-giant shard blocks all non-giant shards for that player until it expires.
     */
    private Map<UUID, Long> getCooldownMap(String shardType) {
        if (shardType.equalsIgnoreCase("giant")) {
            return echoShardCooldowns;
        } else {
            return amethystCooldowns;
        }
    }

    /**
     * The cooldown is keyed on the user, not the target. It is recorded before the effects run, so
     * a second trigger in the same tick is already refused.
     */
    private void handleShardUse(Player user, LivingEntity target, ItemStack item, double scale, Map<UUID, Long> cooldownMap, int cooldown, String particleEffect) {
        if (isOnCooldown(user, cooldownMap)) {
            return;
        }
    
        startCooldown(user, item, cooldownMap, cooldown);
        user.getWorld().playSound(user.getLocation(), Sound.BLOCK_BELL_RESONATE, 1.0F, 1.0F);
        spawnParticleEffect(target, particleEffect);
        // The target moves to the configured absolute scale over 2 seconds, with no clamping.
        setScale(target, scale, 2);
    }

    private void spawnParticleEffect(LivingEntity target, String particleEffect) {
        // Enum valueOf throws for a name that is not a Particle constant or for null. That
        // exception happens before any task is scheduled, so no sound-only fallback follows.
        Particle particle = Particle.valueOf(particleEffect);
        new BukkitRunnable() {
            double t = 0;

            @Override
            public void run() {
                // t advances by π/16 each tick and the task stops once t reaches 4π, so the ring
                // spins for about 64 ticks, around 3.2 seconds at 20 ticks per second.
                t += Math.PI / 16;
                // Points are spaced every π/8 around the circle, and the whole pattern is rotated
                // by t.
                for (double theta = 0; theta <= 2 * Math.PI; theta += Math.PI / 8) {
                    double x = 0.5 * Math.cos(t + theta);
                    // y and z share the same sine term, so the 0.5-radius ring is tilted, rising
                    // from 1.0 to 2.0 blocks above the target's feet. It is recentred on the
                    // target's current location every tick.
                    double y = 0.5 * Math.sin(t + theta) + 1.5;
                    double z = 0.5 * Math.sin(t + theta);

                    // A count of 0 spawns a single particle at the exact point, with no random
                    // spread.
                    target.getWorld().spawnParticle(particle, target.getLocation().add(x, y, z), 0);
                }
                if (t >= 4 * Math.PI) {
                    this.cancel();
                }
            }
        }.runTaskTimer(this, 0L, 1L);
    }

    private boolean isOnCooldown(Player player, Map<UUID, Long> cooldownMap) {
        if (cooldownMap.containsKey(player.getUniqueId())) {
            // Integer division by 1000 truncates, so with 999 ms left timeLeft is 0. The player is
            // treated as free, and the entry is removed early.
            long timeLeft = (cooldownMap.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000;
            if (timeLeft > 0) {
                return true;
            } else {
                cooldownMap.remove(player.getUniqueId());
            }
        }
        return false;
    }

    private void startCooldown(Player player, ItemStack item, Map<UUID, Long> cooldownMap, int cooldown) {
        // Stores the expiry as now plus cooldown seconds in milliseconds. A cooldown of 0 expires
        // immediately.
        cooldownMap.put(player.getUniqueId(), System.currentTimeMillis() + (cooldown * 1000));
    
        new BukkitRunnable() {
            @Override
            public void run() {
                // Each tick refreshes the vanilla cooldown overlay on every item of this material.
                // Dividing the remaining milliseconds by 50 converts them to ticks, so 3000 ms
                // shows as 60 ticks.
                long timeLeft = cooldownMap.get(player.getUniqueId()) - System.currentTimeMillis();
                if (timeLeft > 0) {
                    // The overlay is keyed on the material, so other items of the same type show
                    // it too. The plugin's own check still relies only on the map.
                    player.setCooldown(item.getType(), (int) (timeLeft / 50));
                } else {
                    player.setCooldown(item.getType(), 0);
                    this.cancel();
                }
            }
        }.runTaskTimer(this, 1L, 1L);
    }

    private void setScale(LivingEntity target, double scale, int durationInSeconds) {
        try {
            double currentScale = target.getAttribute(Attribute.GENERIC_SCALE).getBaseValue();
            // With the usual 2 seconds this is 40 ticks. The increment is fixed from the starting
            // value: going from 1.0 to 3.0 adds 0.05 per tick.
            int steps = 20 * durationInSeconds;
            double scaleIncrement = (scale - currentScale) / steps;
            new BukkitRunnable() {
                int step = 0;

                @Override
                public void run() {
                    // The run at step == steps snaps to the exact target, which absorbs
                    // floating-point drift from the 40 additions. So the task runs steps + 1
                    // times.
                    if (step >= steps) {
                        target.getAttribute(Attribute.GENERIC_SCALE).setBaseValue(scale);
                        this.cancel();
                    } else {
                        // Each step adds to the live base value instead of computing from the
                        // start, so any other change made meanwhile carries through until the
                        // final snap.
                        double newScale = target.getAttribute(Attribute.GENERIC_SCALE).getBaseValue() + scaleIncrement;
                        target.getAttribute(Attribute.GENERIC_SCALE).setBaseValue(newScale);
                        step++;
                    }
                }
            }.runTaskTimer(this, 0L, 1L);
        } catch (Exception e) {
            if (target instanceof Player) {
                ((Player) target).sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cError while setting scale."));
            }
        }
    }

    private void handleSetCommand(CommandSender sender, String targetName, String scaleValue) {
        try {
            // The value is parsed before the target is resolved, so a bad number is reported even
            // for an unknown player name.
            double scale = Double.parseDouble(scaleValue);

            if (targetName.equalsIgnoreCase("*")) {
                if (sender.hasPermission("scale.other")) {
                    // Every online player is mapped to the same absolute scale, with no clamping.
                    Map<Player, Double> playersToScale = new HashMap<>();
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        playersToScale.put(player, scale);
                    }
                    setScaleForMultiplePlayers(playersToScale, 2);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fScaled all online players to &e" + scaleValue));
                } else {
                    // Without scale.other the sender sees a generic unknown-command line without
                    // the prefix, instead of a permission message.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&fUnknown command. Type ''/help'' for help."));
                }
            } else {
                // getPlayer is used here, while onCommand uses getPlayerExact.
                Player target = Bukkit.getPlayer(targetName);
                if (target == null || !target.isOnline()) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cPlayer not found"));
                    return;
                }

                if (sender.hasPermission("scale.other")) {
                    setScale(target, scale, 2);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&fSet &e" + targetName + "'s&f scale to &e" + scaleValue));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&fUnknown command. Type ''/help'' for help."));
                }
            }
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cInvalid scale value"));
        }
    }

    private void setScaleForMultiplePlayers(Map<Player, Double> playersToScale, int durationInSeconds) {
        // One task drives every player in the map. With 2 seconds that is 40 steps, plus one final
        // tick that applies the exact targets.
        int steps = 20 * durationInSeconds;
        new BukkitRunnable() {
            int step = 0;

            @Override
            public void run() {
                if (step >= steps) {
                    for (Map.Entry<Player, Double> entry : playersToScale.entrySet()) {
                        entry.getKey().getAttribute(Attribute.GENERIC_SCALE).setBaseValue(entry.getValue());
                    }
                    this.cancel();
                } else {
                    for (Map.Entry<Player, Double> entry : playersToScale.entrySet()) {
                        Player player = entry.getKey();
                        double targetScale = entry.getValue();
                        double currentScale = player.getAttribute(Attribute.GENERIC_SCALE).getBaseValue();
                        // The increment is recomputed each tick from the live value and the steps
                        // remaining. From 1.0 to 3.0, step 0 adds 2/40 = 0.05, giving 1.05, and
                        // step 1 adds 1.95/39 = 0.05. At step 39 the divisor is 1, so the target
                        // is reached even if something else changed the value in between.
                        double scaleIncrement = (targetScale - currentScale) / (steps - step);
                        player.getAttribute(Attribute.GENERIC_SCALE).setBaseValue(currentScale + scaleIncrement);
                    }
                    step++;
                }
            }
        }.runTaskTimer(this, 0L, 1L);
    }
}
