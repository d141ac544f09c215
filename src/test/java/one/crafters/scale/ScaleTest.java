/*
 * Drives the Scale plug-in through the Server from the stubs folder. Before each test a fresh
 * server is loaded over a temporary plugins folder, Steve joins as an operator and Alex joins with
 * no permissions. Tests then dispatch commands, click menu slots, right-click and hit. They check
 * the latest chat line, scale attributes, inventories, cooldowns and the world's sound and
 * particle counts. Timed effects are reached by calling tick, so checks after 41 ticks see a
 * finished 40-tick scale change.
 */
package one.crafters.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScaleTest {
    private static final Logger LOGGER = Logger.getLogger("Scale");
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static final StreamHandler LOG_HANDLER = new StreamHandler(LOG, new SimpleFormatter());

    static {
        // Attached once for the whole class, so LOG accumulates records from every test in the
        // run, not only the current one.
        LOGGER.addHandler(LOG_HANDLER);
    }

    @TempDir
    File pluginsFolder;
    private Server server;
    private Console console;
    private Player steve;
    private Player alex;

    @BeforeEach
    void start() throws Exception {
        server = new Server(pluginsFolder);
        server.load();
        console = new Console(server);
        steve = server.join("Steve", true, List.of());
        alex = server.join("Alex", false, List.of());
    }

    private void assertSaid(String recipient, String text) {
        // Only the newest chat line is compared, so call it right after the action whose reply it
        // checks; with no messages yet the index is -1 and it throws.
        assertEquals("[" + recipient + "] [Scale] " + text, server.getMessages().get(server.getMessages().size() - 1));
    }

    private double scaleOf(Player player) {
        return player.getAttribute(Attribute.GENERIC_SCALE).getBaseValue();
    }

    private String shardName(Player player, int slot) {
        return player.getInventory().getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    void enableWritesTheBundledConfigAndStopIsLogged() throws Exception {
        // StreamHandler buffers its output, so it is flushed before LOG is read.
        LOG_HANDLER.flush();
        assertTrue(LOG.toString().contains("Scale has been enabled!"));
        try (var bundled = Scale.class.getResourceAsStream("/config.yml")) {
            assertEquals(new String(bundled.readAllBytes()), Files.readString(new File(pluginsFolder, "Scale/config.yml").toPath()));
        }
        server.stop();
        LOG_HANDLER.flush();
        // The default SimpleFormatter ends each record with the line separator, so this holds only
        // if the disable message is the very last record logged.
        assertTrue(LOG.toString().endsWith("Scale is now disabled!" + System.lineSeparator()));
    }

    @Test
    void scaleAnimatesOver40TicksAndEndsExactly() {
        server.dispatch(steve, "scale 2");
        server.tick(20);
        // 20 of the 40 ticks is halfway from 1.0 to 2.0, giving 1.5, checked with a tolerance for
        // rounding; after 41 ticks in all the value must be exactly 2.0.
        assertEquals(1.5, scaleOf(steve), 1e-9);
        server.tick(21);
        assertEquals(2.0, scaleOf(steve));
    }

    @Test
    void scaleMistakes() {
        server.dispatch(steve, "scale");
        assertSaid("Steve", "Usage: /scale <value> or /scale <playername> <value>");
        server.dispatch(steve, "scale a b c");
        assertSaid("Steve", "Usage: /scale <value> or /scale <playername> <value>");
        // With one argument the sender scales itself, so the console is refused even though
        // Console grants every permission.
        server.dispatch(console, "scale 2");
        assertSaid("console", "This command can only be used by players.");
        server.dispatch(alex, "scale 2");
        assertSaid("Alex", "You do not have permission to use this command.");
        server.dispatch(steve, "scale abc");
        assertSaid("Steve", "Invalid value.");
    }

    @Test
    void relativeChangeIsClampedAtBothEnds() {
        // +0.5 is added to the current 1.0, giving 1.5; +100 from there would reach 101.5 but
        // stops at 50.0, and -100 stops at 0.01, the two clamp bounds.
        server.dispatch(steve, "scale +0.5");
        server.tick(41);
        assertEquals(1.5, scaleOf(steve));
        server.dispatch(steve, "scale +100");
        server.tick(41);
        assertEquals(50.0, scaleOf(steve));
        server.dispatch(steve, "scale -100");
        server.tick(41);
        assertEquals(0.01, scaleOf(steve));
    }

    @Test
    void consoleScalesAnotherPlayer() {
        server.dispatch(console, "scale Alex 3");
        assertSaid("console", "Setting Alex's scale to 3.0");
        server.tick(41);
        assertEquals(3.0, scaleOf(alex));
        assertEquals(1.0, scaleOf(steve));
    }

    @Test
    void scaleOtherMistakes() {
        server.dispatch(console, "scale Nobody 2");
        assertSaid("console", "Player not found.");
        server.dispatch(alex, "scale Steve 2");
        assertSaid("Alex", "You do not have permission to scale other players.");
        server.dispatch(alex, "scale * 2");
        assertSaid("Alex", "You do not have permission to scale other players.");
        server.dispatch(console, "scale Alex abc");
        assertSaid("console", "Invalid scale value.");
        server.tick(41);
        assertEquals(1.0, scaleOf(steve));
    }

    @Test
    void everyoneRelativeAppliesToEachOwnBase() {
        server.dispatch(steve, "scale 2");
        server.tick(41);
        // * applies +1 to each player's own current scale: Steve goes from 2.0 to 3.0 and Alex
        // from 1.0 to 2.0.
        server.dispatch(console, "scale * +1");
        server.tick(41);
        assertEquals(3.0, scaleOf(steve));
        assertEquals(2.0, scaleOf(alex));
    }

    @Test
    void tabCompletion() {
        // The trailing space gives an empty argument to complete; names come in join order, then
        // *, even for Alex, while shard types go only to Steve.
        assertEquals(List.of("Steve", "Alex", "*"), server.tabComplete(alex, "scale "));
        assertEquals(List.of("giant", "tiny"), server.tabComplete(steve, "scaleshard "));
        assertEquals(List.of(), server.tabComplete(alex, "scaleshard "));
    }

    @Test
    void shardMenuHoldsEachConfiguredShard() {
        server.dispatch(steve, "scaleshard");
        Inventory menu = steve.getOpenInventory().getTopInventory();
        assertEquals("\u00A70Scale 1.0.1", steve.getOpenInventory().getTitle());
        assertEquals(27, menu.getSize());
        // Shards fill the menu from slot 0 in config order, so with two shards slot 2 stays empty.
        assertEquals(Material.ECHO_SHARD, menu.getItem(0).getType());
        assertEquals("\u00A75Giant Shard", menu.getItem(0).getItemMeta().getDisplayName());
        assertEquals(Material.AMETHYST_SHARD, menu.getItem(1).getType());
        assertNull(menu.getItem(2));
        server.dispatch(alex, "scaleshard");
        assertSaid("Alex", "You don't have permission to use this command.");
        assertNull(alex.getOpenInventory());
        server.dispatch(console, "scaleshard");
        assertSaid("console", "This command can only be used by players.");
    }

    @Test
    void shardMenuLeavesOutAnUnknownMaterial(@TempDir File otherFolder) throws Exception {
        new File(otherFolder, "Scale").mkdirs();
        // The file exists before load, so the plug-in reads it instead of the bundled config; the
        // unknown material is skipped without a gap, and Tiny takes slot 0.
        Files.writeString(new File(otherFolder, "Scale/config.yml").toPath(), "crystals:\n  odd:\n    name: Odd\n    material: NOT_A_MATERIAL\n"
                + "  tiny:\n    name: Tiny\n    material: AMETHYST_SHARD\n");
        server = new Server(otherFolder);
        server.load();
        Player player = server.join("Steve", true, List.of());
        server.dispatch(player, "scaleshard");
        assertEquals("Tiny", player.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
        assertNull(player.getOpenInventory().getTopInventory().getItem(1));
    }

    @Test
    void clickingAShardInTheMenuGivesItAndCloses() {
        server.dispatch(steve, "scaleshard");
        // Raw slot 1 is the Tiny Shard; the click reports cancelled, the shard lands in Steve's
        // empty slot 0, and the view closes.
        assertTrue(server.click(steve, 1));
        assertEquals("\u00A7dTiny Shard", shardName(steve, 0));
        assertSaid("Steve", "You received a Tiny Shard");
        assertNull(steve.getOpenInventory());
    }

    @Test
    void clickingInTheOwnInventoryGivesNothing() {
        server.dispatch(steve, "scaleshard giant");
        server.dispatch(steve, "scaleshard");
        // Raw slot 27 lies just past the 27-slot menu, in Steve's own inventory; the click is
        // still cancelled but gives nothing, and with Giant already in slot 0, an empty slot 1
        // shows no second item arrived.
        assertTrue(server.click(steve, 27));
        assertNull(steve.getInventory().getItem(1));
        // Reaching this click shows the menu stayed open, since click throws without a view; slot
        // 5 is an empty menu slot.
        assertTrue(server.click(steve, 5));
        assertNull(steve.getInventory().getItem(1));
    }

    @Test
    void scaleshardGivesTheTypeLowercased() {
        // GIANT still gives the giant shard; an unknown type is echoed as typed and adds nothing.
        server.dispatch(steve, "scaleshard GIANT");
        assertEquals(Material.ECHO_SHARD, steve.getInventory().getItem(0).getType());
        assertEquals("\u00A75Giant Shard", shardName(steve, 0));
        server.dispatch(steve, "scaleshard huge");
        assertSaid("Steve", "Unknown shard type: huge");
        assertNull(steve.getInventory().getItem(1));
    }

    @Test
    void usingAShardScalesTheUserAndStartsItsCooldown() {
        server.dispatch(steve, "scaleshard giant");
        server.use(steve);
        assertEquals(1, server.getWorld().getSounds());
        server.tick(41);
        assertEquals(3.0, scaleOf(steve));
        // This only shows a cooldown was set: Player's cooldowns in the stubs never count down.
        assertTrue(steve.getCooldown(Material.ECHO_SHARD) > 0);
        server.tick(30);
        int particles = server.getWorld().getParticles();
        // Particles have been spawned by 71 ticks after the use, and five ticks later the count is
        // unchanged, so the effect has stopped by then.
        assertTrue(particles > 0);
        server.tick(5);
        assertEquals(particles, server.getWorld().getParticles());
    }

    @Test
    void giantAndTinyKeepSeparateCooldowns() {
        server.dispatch(steve, "scaleshard giant");
        server.dispatch(steve, "scaleshard tiny");
        server.use(steve);
        server.use(steve);
        assertEquals(1, server.getWorld().getSounds());
        steve.getInventory().setHeldItemSlot(1);
        server.use(steve);
        server.use(steve);
        // The second giant use made no sound, yet the tiny shard, an AMETHYST_SHARD, still does:
        // each material keeps its own cooldown.
        assertEquals(2, server.getWorld().getSounds());
        server.tick(41);
        // Both uses started in the same tick; the later tiny change wins, ending at 0.3.
        assertEquals(0.3, scaleOf(steve));
    }

    @Test
    void aShardNameWithOtherLoreDoesNothing() {
        ItemStack fake = new ItemStack(Material.ECHO_SHARD);
        ItemMeta meta = fake.getItemMeta();
        meta.setDisplayName("\u00A75Giant Shard");
        meta.setLore(List.of("fake"));
        fake.setItemMeta(meta);
        steve.getInventory().addItem(fake);
        // The display name matches a Giant Shard but the lore does not, so neither using nor
        // hitting with it acts as a shard.
        server.use(steve);
        assertFalse(server.hit(steve, alex));
        server.tick(41);
        assertEquals(0, server.getWorld().getSounds());
        assertEquals(1.0, scaleOf(steve));
        assertEquals(1.0, scaleOf(alex));
    }

    @Test
    void hittingWithAShardCancelsTheDamageAndScalesTheVictim() {
        assertFalse(server.hit(steve, alex));
        server.dispatch(steve, "scaleshard tiny");
        // With the Tiny Shard held, the hit is cancelled, the victim rather than the attacker
        // scales to 0.3, and the attacker's AMETHYST_SHARD cooldown is set.
        assertTrue(server.hit(steve, alex));
        server.tick(41);
        assertEquals(0.3, scaleOf(alex));
        assertEquals(1.0, scaleOf(steve));
        assertTrue(steve.getCooldown(Material.AMETHYST_SHARD) > 0);
    }
}
