/*
 * Loads the ItemCase plug-in into a Server made on a fresh temporary folder and checks what its
 * commands build and remove, what it saves and how it treats block breaking. Each start() creates
 * the server, enables the plug-in from plugin.yml on the class path and puts a player at 0.5 64
 * 0.5. run() aims a player at a block centre and dispatches a command, assertCase() checks a stand
 * and the two blocks above its target, and config() reads the YAML the plug-in wrote. A stop()
 * disables the plug-in; the next start() gets a new empty world and rebuilds the cases from the
 * file.
 */
package com.brariza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The part as the server loads it: plugin.yml from the test's class path, commands through dispatchCommand.
public class ItemCaseTest {

	/**
	 * The dispatcher appends this whenever onCommand returns false.
	 */
	private static final String USAGE = "/itemcase [create|delete]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;
	private World world;
	private Player player;

	@Before
	public void start() throws Exception {
		// Every Server brings a new world; only the folder with config.yml survives a restart.
		this.server = new Server(this.folder.getRoot());
		this.server.loadPlugin(getClass().getClassLoader());
		this.world = this.server.getWorld("world");
		this.player = new Player(new Location(this.world, 0.5, 64, 0.5), true);
	}

	private void restart() throws Exception {
		// Disabling saves the cases and clears them from the old world; start() then reads them
		// back.
		this.server.stop();
		start();
	}

	// The player holds the item, looks at the centre of block x y z and runs the command.
	private boolean run(Player player, Material item, int x, int y, int z, String command) {
		player.getInventory().setItemInMainHand(new ItemStack(item));
		player.lookAt(x + 0.5, y + 0.5, z + 0.5);
		// Cleared before dispatch so the assertions see only this command's replies.
		player.getMessages().clear();
		return this.server.dispatchCommand(player, command);
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(new File(this.folder.getRoot(), "plugins/ItemCase/config.yml").toPath()));
	}

	// A case on T below the stand: the stand at x y z wearing the helmet, B and C the display materials.
	private void assertCase(double x, double y, double z, Material helmet) {
		// floor, not a cast: z -1.5 gives block -2, where (int) gives -1.
		int blockX = (int) Math.floor(x);
		int blockZ = (int) Math.floor(z);
		ArmorStand found = null;
		for (ArmorStand stand : this.world.getEntities()) {
			// The world keeps one Block object per coordinate, so == finds the stand in column
			// blockX 63 blockZ; the last match wins, and with no match found stays null and the
			// test fails.
			if (stand.getLocation().getBlock() == this.world.getBlockAt(blockX, 63, blockZ)) {
				found = stand;
			}
		}
		assertEquals(x, found.getLocation().getX(), 1e-9);
		assertEquals(y, found.getLocation().getY(), 1e-9);
		assertEquals(z, found.getLocation().getZ(), 1e-9);
		assertEquals(helmet, found.getHelmet().getType());
		assertEquals(Material.STEP, this.world.getBlockAt(blockX, 64, blockZ).getType());
		assertEquals(Material.GLASS, this.world.getBlockAt(blockX, 65, blockZ).getType());
	}

	@Test
	public void enableWritesTheDefaultsAndReadsTheDisplayMaterials() throws Exception {
		assertTrue(config().contains("display-top: GLASS"));
		assertTrue(config().contains("display-bottom: STEP"));
		this.server.stop();
		// Only display-top is set; the enable must use it and restore display-bottom from the
		// defaults.
		Files.write(new File(this.folder.getRoot(), "plugins/ItemCase/config.yml").toPath(), "display-top: DIRT\n".getBytes());
		start();
		run(this.player, Material.DIRT, 2, 63, 0, "itemcase create");
		// The top display block now follows the config instead of GLASS.
		assertEquals(Material.DIRT, this.world.getBlockAt(2, 65, 0).getType());
		assertTrue(config().contains("display-bottom: STEP"));
	}

	@Test
	public void helpWithoutArgsAndShortHelpWithUsageForAnUnknownArg() {
		assertTrue(this.server.dispatchCommand(this.player, "itemcase"));
		assertEquals(4, this.player.getMessages().size());
		assertEquals("[-]--------[ItemCase]--------[-]", this.player.getMessages().get(0));
		// false from the plug-in: four short-help lines, then the usage from the dispatcher as the
		// fifth message.
		assertFalse(run(this.player, Material.DIRT, 2, 63, 0, "itemcase show"));
		assertEquals(5, this.player.getMessages().size());
		assertEquals("[-]-----", this.player.getMessages().get(0));
		assertEquals(USAGE, this.player.getMessages().get(4));
		assertTrue(this.world.getEntities().isEmpty());
	}

	@Test
	public void createShowsTheHeldItemInACaseAboveTheTarget() {
		// Aiming at 2 63 0 puts the stand at 2.5 63.3 0.5, the block centre lifted 0.3.
		assertTrue(run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create"));
		assertCase(2.5, 63.3, 0.5, Material.IRON_SWORD);
		ArmorStand stand = this.world.getEntities().get(0);
		// All five must hold: no gravity, invulnerable, not collidable, no base plate, invisible.
		assertFalse(stand.hasGravity() || !stand.isInvulnerable() || stand.isCollidable() || stand.hasBasePlate()
				|| stand.isVisible());
		assertEquals(Arrays.asList("\u00a7b[-]\u00a76You have created a Item Case where you were looking."),
				this.player.getMessages());
	}

	@Test
	public void eachCategoryHasItsPlaceHelmetAndPose() {
		Material[] items = { Material.IRON_SWORD, Material.IRON_CHESTPLATE, Material.SHIELD, Material.TORCH,
				Material.DIRT, Material.PAPER };
		// The shield sits at the block corner with no lift and wears STONE, as the torch does at
		// 0.65; for i = 2 the stand is at 22.0 63.0 0.0.
		double[] offsets = { 0.5, 0.5, 0, 0.5, 0.5, 0.5 };
		double[] lifts = { 0.3, 0.3, 0, 0.65, 0.65, 0.3 };
		Material[] helmets = { Material.IRON_SWORD, Material.IRON_CHESTPLATE, Material.STONE, Material.STONE,
				Material.DIRT, Material.PAPER };
		for (int i = 0; i < items.length; i++) {
			// One player and one column per try, ten blocks apart, so each column holds a single
			// stand.
			Player player = new Player(new Location(this.world, 10 * i + 0.5, 64, 0.5), true);
			run(player, items[i], 10 * i + 2, 63, 0, "itemcase create");
			assertCase(10 * i + 2 + offsets[i], 63 + lifts[i], offsets[i], helmets[i]);
			// Stands are listed in spawn order, so get(i) is the one just made; only PAPER raises
			// the right arm to pi.
			assertEquals(items[i] == Material.PAPER ? Math.PI : 0,
					this.world.getEntities().get(i).getRightArmPose().getX(), 1e-9);
		}
	}

	@Test
	public void deleteRemovesTheSavedCaseLookedAtAndRefusesElsewhere() throws Exception {
		run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create");
		restart();
		assertTrue(config().contains("loc:"));
		// An empty hand aimed at the top block finds the case that was rebuilt from the file.
		assertTrue(run(this.player, Material.AIR, 2, 65, 0, "itemcase delete"));
		assertTrue(this.world.getEntities().isEmpty());
		assertEquals(Material.AIR, this.world.getBlockAt(2, 64, 0).getType());
		assertEquals(Material.AIR, this.world.getBlockAt(2, 65, 0).getType());
		assertFalse(config().contains("loc:"));
		assertEquals(Arrays.asList("\u00a7b[-]\u00a76You have removed the Item Case that was where you were looking."),
				this.player.getMessages());

		// With the case gone, a second delete gives the red error, then the usage.
		assertFalse(run(this.player, Material.AIR, 2, 63, 0, "itemcase delete"));
		assertEquals(Arrays.asList("\u00a7cError: There is no Item Case where you are looking.", USAGE),
				this.player.getMessages());
	}

	@Test
	public void tooManyArgsChangesNothing() {
		// An extra word makes create fail before any stand or block appears.
		assertFalse(run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create now"));
		assertEquals(Arrays.asList("\u00a74Error: Too many args.", USAGE), this.player.getMessages());
		assertTrue(this.world.getEntities().isEmpty());
		assertEquals(Material.AIR, this.world.getBlockAt(2, 64, 0).getType());
	}

	@Test
	public void breakingACaseIsCancelledAndOtherBlocksBreak() {
		run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create");
		this.player.getMessages().clear();
		assertFalse(this.player.breakBlock(this.world.getBlockAt(2, 64, 0)));
		assertFalse(this.player.breakBlock(this.world.getBlockAt(2, 65, 0)));
		assertCase(2.5, 63.3, 0.5, Material.IRON_SWORD);
		// The cancelled breaks send no message here.
		assertTrue(this.player.getMessages().isEmpty());
		assertTrue(this.player.breakBlock(this.world.getBlockAt(2, 63, 0)));
		assertEquals(Material.AIR, this.world.getBlockAt(2, 63, 0).getType());
	}

	@Test
	public void disableSavesAndClearsTheCasesAndEnableRebuildsThem() throws Exception {
		run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create");
		// Target -2 63 -2 puts the DIRT stand at -1.5 63.65 -1.5.
		run(this.player, Material.DIRT, -2, 63, -2, "itemcase create");
		World before = this.world;
		this.server.stop();
		assertTrue(before.getEntities().isEmpty());
		assertEquals(Material.AIR, before.getBlockAt(-2, 64, -2).getType());
		assertTrue(config().contains("itemcases-num: 2"));
		start();
		assertEquals(2, this.world.getEntities().size());
		assertCase(2.5, 63.3, 0.5, Material.IRON_SWORD);
		assertCase(-1.5, 63.65, -1.5, Material.DIRT);
		// A server killed after a delete never saves: the deleted slot is skipped on the next enable.
		run(this.player, Material.AIR, 2, 65, 0, "itemcase delete");
		start();
		assertEquals(1, this.world.getEntities().size());
		assertCase(-1.5, 63.65, -1.5, Material.DIRT);
	}

	@Test
	public void aConsoleSenderGetsTheUsageOnly() {
		List<String> got = new ArrayList<String>();
		// got::add acts as a console sender and receives only the dispatcher's usage line.
		assertFalse(this.server.dispatchCommand(got::add, "itemcase create"));
		assertEquals(Arrays.asList(USAGE), got);
		assertTrue(this.world.getEntities().isEmpty());
	}

	@Test
	public void withoutPermissionAPlayerGetsTheShortHelp() {
		run(this.player, Material.IRON_SWORD, 2, 63, 0, "itemcase create");
		// Made with false where every other player gets true; its create and delete both fail with
		// the short help.
		Player guest = new Player(new Location(this.world, 0.5, 64, 0.5), false);
		assertFalse(run(guest, Material.DIRT, 0, 63, 2, "itemcase create"));
		assertFalse(run(guest, Material.DIRT, 2, 64, 0, "itemcase delete"));
		assertEquals("[-]-----", guest.getMessages().get(0));
		assertEquals(1, this.world.getEntities().size());
		assertEquals(Material.AIR, this.world.getBlockAt(0, 64, 2).getType());
		assertCase(2.5, 63.3, 0.5, Material.IRON_SWORD);
	}
}
