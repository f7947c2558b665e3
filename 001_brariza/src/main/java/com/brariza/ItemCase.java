package com.brariza;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemCase extends JavaPlugin implements Listener {

	private List<EntityItemCase> itemCases = new ArrayList<EntityItemCase>();

	private List<String> weapons = new ArrayList<String>();// Item name must
															// contain one of
															// these
	private List<String> specialItems = new ArrayList<String>();
	private List<String> mediumLevel = new ArrayList<String>();
	/**
	 * highLevel is never filled, so the high-level check in the constructor never matches
	 * anything.
	 */
	private List<String> highLevel = new ArrayList<String>();

	public static Material topDisplay;
	public static Material bottomDisplay;

	public static String breakItemCase;
	public static String createIC;
	public static String deleteIC;
	public static String tooManyArgs;
	public static String noICLooking;

	public static boolean useCustomNames;

	@Override
	public void onDisable() {// saves item cases on plugin disable
		saveItemCaseLocations();
		super.onDisable();
	}

	@Override
	public void onEnable() {// loading all classes and variables when plugin is
							// enabled
		super.onEnable();
		// Registering this class as an event class.
		this.getServer().getPluginManager().registerEvents(this, this);

		// Copy the default config values into the config
		this.getConfig().options().copyDefaults(true);
		// The config is saved here so the defaults are written to disk before
		// registerConfigVariables reads them.
		this.saveConfig();

		registerLists();
		registerConfigVariables();

		// loadItemCases needs the category lists and the display materials set first, because each
		// new case uses both. That is why it comes after registerLists and
		// registerConfigVariables.
		loadItemCases();

	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {// if its not a player return
			return false;
		}

		Player player = (Player) sender;

		if (label.equalsIgnoreCase("itemcase")) {// checking if the user used
													// the command

			// see if there args
			// yes -- check if correct
			// correct -- run command
			// no -- show help screen

			if (args.length < 1) {// see if the user put any arguments
				player.sendMessage("[-]--------[ItemCase]--------[-]");
				player.sendMessage(ChatColor.RED + "/itemcase" + ChatColor.AQUA + " - " + ChatColor.GOLD
						+ "Shows the help page.");
				player.sendMessage(ChatColor.RED + "/itemcase create" + ChatColor.AQUA + " - " + ChatColor.GOLD
						+ "Creates an itemcase of the item in you hand at the location your looking.");
				player.sendMessage(ChatColor.RED + "/itemcase delete" + ChatColor.AQUA + " - " + ChatColor.GOLD
						+ "Deletes the itemcase your looking at.");

				return true;
			} else if (args.length == 1) {// checking arguments for create and
											// delete
				if (args[0].equalsIgnoreCase("create") && player.hasPermission("itemcase.create")) {

					// A null set of transparent materials means only air is passed through. The
					// search reaches at most 5 blocks, and if nothing is hit the last air block is
					// used.
					Block b = player.getTargetBlock(null, 5);
					Location loc = b.getLocation();
					// Copying the player's facing onto the case location sets the yaw and pitch
					// that are saved. The stand is then spawned facing the same way as the player.
					loc.setDirection(player.getLocation().getDirection());
					createItemCase(loc, player.getInventory().getItemInMainHand());

					player.sendMessage(ChatColor.translateAlternateColorCodes('&', createIC));

					return true;
				} else if (args[0].equalsIgnoreCase("delete") && player.hasPermission("itemcase.delete")) {

					Block b = player.getTargetBlock(null, 5);
					Location loc = b.getLocation();

					for (EntityItemCase ic : itemCases) {// loops through all
															// item cases and see
															// if the block is
															// a part of them
						if (ic.isItemCaseBlock(loc.getBlock())) {

							// removeItemCase changes itemCases while this loop is running.
							// Returning right after it avoids a ConcurrentModificationException on
							// the next iteration.
							removeItemCase(ic);

							player.sendMessage(ChatColor.translateAlternateColorCodes('&', deleteIC));

							return true;
						}
					}

					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noICLooking));

					return false;
				} else {
					player.sendMessage("[-]-----");
					player.sendMessage(ChatColor.RED + "/itemcase" + ChatColor.AQUA + " - " + ChatColor.GOLD
							+ "Shows the help page.");
					player.sendMessage(ChatColor.RED + "/itemcase create" + ChatColor.AQUA + " - " + ChatColor.GOLD
							+ "Creates an itemcase of the item in you hand at the location your looking.");
					player.sendMessage(ChatColor.RED + "/itemcase delete" + ChatColor.AQUA + " - " + ChatColor.GOLD
							+ "Deletes the itemcase your looking at.");

					return false;
				}
			} else {// there were too many arguments

				player.sendMessage(ChatColor.translateAlternateColorCodes('&', tooManyArgs));

				return false;
			}

		}

		return super.onCommand(sender, command, label, args);
	}

	public void registerConfigVariables() {// registers the config variables
											// into strings/ materials/ etc.
		topDisplay = Material.valueOf(this.getConfig().getString("display-top"));
		bottomDisplay = Material.valueOf(this.getConfig().getString("display-bottom"));

		// Single quotes are stripped so that quoted YAML values do not show their quotes in chat.
		// '&' colour codes are translated later, when each message is sent.
		breakItemCase = this.getConfig().getString("messages.breakItemCase").replace("'", "");
		createIC = this.getConfig().getString("messages.createItemCase").replace("'", "");
		deleteIC = this.getConfig().getString("messages.deleteItemCase").replace("'", "");
		tooManyArgs = this.getConfig().getString("messages.tooManyArgsError").replace("'", "");
		noICLooking = this.getConfig().getString("messages.noItemCaseLooking").replace("'", "");
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {// breaking an itemcase
														// event

		for (EntityItemCase itemCase : itemCases) {
			if (itemCase.isItemCaseBlock(event.getBlock())) {// check if its an
																// itemcase
																// block

				event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', breakItemCase));
				// Cancelling stops the display blocks from being broken. The list entry and its
				// stand stay in place, so the case can still only be taken down with /itemcase
				// delete.
				event.setCancelled(true);
			}
		}
	}

	private void createItemCase(Location loc, ItemStack item) {
		itemCases.add(new EntityItemCase(loc, item));
	}

	private void saveItemCaseLocations() {// saves the locations of every item
											// case
		if (!this.getConfig().contains("itemcases")) {
			this.getConfig().createSection("itemcases");
		}

		this.getConfig().set("itemcases-num", itemCases.size());
		int i = 0;
		for (EntityItemCase itemCase : itemCases) {
			this.getConfig().set("itemcases." + i + ".loc", locationToString(itemCase.getLocation()));
			this.getConfig().set("itemcases." + i + ".item", itemCase.item);
			// Saving also takes every stand and display block out of the world. This is why it
			// runs from onDisable, and loadItemCases spawns them again on the next enable.
			itemCase.remove();
			i++;
		}
		this.saveConfig();
	}

	private void removeItemCase(EntityItemCase target) {// removes an itemcase
														// using a specified
														// itemcase object
		int i = 0;
		for (EntityItemCase itemCase : itemCases) {
			if (itemCase.getLocation().equals(target.getLocation())) {
				// The index i is taken from the position in the in-memory list. This works only
				// while that order matches the order last saved, since saveItemCaseLocations
				// numbers entries by list position.
				this.getConfig().set("itemcases." + i, null);
				itemCase.remove();
				break;
			}
			i++;
		}

		// remove uses equals, and EntityItemCase does not override it, so only the exact object is
		// removed. The loop above matches by location, so it may remove the world blocks of a
		// different case that has the same location.
		itemCases.remove(target);
		this.saveConfig();
	}

	private void loadItemCases() {// loads all itemcases, setting the display
									// items
		itemCases = new ArrayList<EntityItemCase>();
		// The count comes from "itemcases-num" and not from the section's keys. removeItemCase
		// nulls one index without lowering this count, so a deleted slot is still read here until
		// the next save rewrites the list.
		for (int i = 0; i < this.getConfig().getInt("itemcases-num"); i++) {
			// stringToLocation returns null for such a deleted slot and on any malformed entry,
			// which is skipped so the cases after it still load.
			Location location = stringToLocation(this.getConfig().getString("itemcases." + i + ".loc", ""));
			if (location != null) {
				createItemCase(location, this.getConfig().getItemStack("itemcases." + i + ".item"));
			}
		}
	}

	private Location stringToLocation(String locationString) {// turning a
																// string into a
																// location
		// A "-" right after another "-" is the sign of a negative number, and one with more than the
		// five number fields after it belongs to the world's name; neither is a separator.
		String[] split = locationString.split("(?<!-)-(?=(-?[\\d.]+(-|$)){1,5}$)");
		if (split.length < 4) {
			return null;
		}
		World world;
		double x;
		double y;
		double z;
		float yaw;
		float pitch;

		world = Bukkit.getServer().getWorld(split[0]);
		if (world == null) {
			return null;
		}

		try {
			x = Double.parseDouble(split[1]);
			y = Double.parseDouble(split[2]);
			z = Double.parseDouble(split[3]);
			yaw = Float.parseFloat(split[4]);
			pitch = Float.parseFloat(split[5]);
		} catch (NumberFormatException e) {
			return null;
		}

		return new Location(world, x, y, z, yaw, pitch);
	}

	private String locationToString(Location location) {// turning a location
														// into a string
		return location.getWorld().getName() + "-"
				+ String.valueOf((int) location.getX()) + "-" + String.valueOf((int) location.getY()) + "-"
				+ String.valueOf((int) location.getZ()) + "-" + location.getYaw() + "-" + location.getPitch();
	}

	public void registerLists() {// registers the lists of categories and items
									// within them
		// Item name must contain one of these
		// Non-Stackables in other words.
		weapons.add("SWORD");
		weapons.add("AXE");
		weapons.add("PICK");
		weapons.add("SPADE");
		weapons.add("HOE");
		weapons.add("FISHING");
		weapons.add("SHEAR");
		weapons.add("BOW");
		weapons.add("ARROW");

		specialItems.add("BANNER");
		specialItems.add("DRAGONHEAD");
		specialItems.add("LEASH");
		specialItems.add("SHIELD");
		specialItems.add("END_ROD");

		mediumLevel.add("RAIL");
		mediumLevel.add("TORCH");
		mediumLevel.add("HOPPER");
		mediumLevel.add("SAPLING");
		mediumLevel.add("RED_ROSE");
		mediumLevel.add("YELLOW_FLOWER");
		mediumLevel.add("MINECART");
		mediumLevel.add("THIN_GLASS");
		mediumLevel.add("STAINED_GLASS_PANE");
		mediumLevel.add("DEAD_BUSH");
		mediumLevel.add("LONG_GRASS");
		mediumLevel.add("DOUBLE_PLANT");
		mediumLevel.add("REDSTONE");
		mediumLevel.add("WATER_LILY");

		mediumLevel.add("ELYTRA");
		mediumLevel.add("BOAT");
		mediumLevel.add("BOOK");
		mediumLevel.add("NAME_TAG");
		mediumLevel.add("CARROT_STICK");
		mediumLevel.add("LEASH");
		mediumLevel.add("WEB");
		mediumLevel.add("BED");
		mediumLevel.add("ITEM_FRAME");
		mediumLevel.add("FLOWER_POT");
		mediumLevel.add("POTION");
		mediumLevel.add("MUSHROOM");
		mediumLevel.add("VINE");
		mediumLevel.add("IRON_FENCE");
		mediumLevel.add("LADDER");
		mediumLevel.add("ARMOR_STAND");

		mediumLevel.add("PAINTING");
		mediumLevel.add("CAKE");
		mediumLevel.add("FLINT");
		mediumLevel.add("WATCH");
		mediumLevel.add("COMPASS");
		mediumLevel.add("FERMENTED_SPIDER_EYE");
		mediumLevel.add("BLAZE_POWDER");
		mediumLevel.add("BLAZE_ROD");
		mediumLevel.add("MAGMA_CREAM");
		mediumLevel.add("BREWING_STAND_ITEM");
		mediumLevel.add("CAULDRON");
		mediumLevel.add("SPECKLED_MELON");
		mediumLevel.add("RABBIT");
		mediumLevel.add("DRAGONS_BREATH");
		mediumLevel.add("GLASS_BOTTLE");

		// Stackables.
		mediumLevel.add("COAL");
		mediumLevel.add("INGOT");
		mediumLevel.add("DIAMOND");
		mediumLevel.add("EMERALD");
		mediumLevel.add("STRING");
		mediumLevel.add("FEATHER");
		mediumLevel.add("POWDER");
		mediumLevel.add("STICK");
		mediumLevel.add("SEED");
		mediumLevel.add("EGG");
		mediumLevel.add("SUGAR");
		mediumLevel.add("CLAY");
		mediumLevel.add("BRICK");
		mediumLevel.add("WHEAT");
		mediumLevel.add("SULPHUR");
		mediumLevel.add("LEATHER");
		mediumLevel.add("DUST");
		mediumLevel.add("INK_SACK");
		mediumLevel.add("NUGGET");
		mediumLevel.add("STALK");
		mediumLevel.add("CHORUS_FRUIT_POPPED");
		mediumLevel.add("CRYSTAL");
		mediumLevel.add("SHARD");
		mediumLevel.add("QUARTZ");
		mediumLevel.add("STAR");
	}

	private class EntityItemCase {// generating the itemcase SHOULD only have
									// two blocks suspended in the air

		private Location loc;
		private Location baseLoc;
		private Location caseLoc;
		private Location orgLoc;
		private ItemStack item;
		private ArmorStand stand;

		private boolean solved = false;// item placement category found yet?
		private boolean specialItem = false;

		public EntityItemCase(Location location, ItemStack itemStack) {
			this.loc = location.clone();// where the item is
			this.orgLoc = location.clone();// where the targeted block is
			this.baseLoc = location.clone().add(0, 1, 0);// places the bottom
															// display block
															// above the block
			this.caseLoc = location.clone().add(0, 2, 0);// places the top
															// display block
															// above the base
			this.item = itemStack;// the item being displayed in the case

			// checking what category this item falls into then moving it higher
			// on the y axis
			// the 0.5 x/z offset centres the stand on the block
			// CHECKS IF ITEM IS EDIBLE
			if (item.getType().isEdible()) {// FOOD
				// This adds to loc in place: a block at (10, 64, 10) puts the stand at (10.5,
				// 64.3, 10.5).
				loc = loc.add(0.5, 0.3, 0.5);
				solved = true;
			}
			// CHECKS IF THE MATERIAL NAME IS IN THE HIGH LEVEL LIST
			if (!solved) {// HIGH LEVEL
				for (String levelName : highLevel) {
					if (item.getType().name().contains(levelName)) {
						loc.add(0.5, 0.7, 0.5);
						solved = true;
						break;
					}
				}
			}
			// CHECKS IF THE MATERIAL NAME IS IN THE MEDIUM LEVEL LIST
			if (!solved) {// MEDIUM LEVEL
				for (String levelName : mediumLevel) {
					if (item.getType().name().contains(levelName)) {
						loc.add(0.5, 0.3, 0.5);
						solved = true;
						break;
					}
				}
			}
			// CHECKS IF ITEM IS A WEAPON
			if (!solved) {// WEAPONS (NOT STACKABLE)
				for (String levelName : weapons) {
					if (item.getType().name().contains(levelName)) {
						loc.add(0.5, 0.3, 0.5);
						solved = true;
						break;
					}
				}
			}
			// CHECKS IF ITEM IS SPECIAL
			if (!solved) {// SPECIAL
				for (String levelName : specialItems) {
					if (item.getType().name().contains(levelName)) {
						// A special item sets no offset and leaves solved false. It therefore
						// falls through to the default 0.65 lift and is shown as a stone helmet.
						specialItem = true;
						break;
					}
				}
			}

			if (!solved) {// the item was not placed by any of the checks
							// above
				loc.add(0.5, 0.65, 0.5);
				solved = true;
			}

			// The stand is spawned at loc, which now carries the offset. orgLoc keeps the targeted
			// block's corner, and that is the location saved and compared.
			stand = loc.getWorld().spawn(loc, ArmorStand.class);
			stand.setGravity(false);
			stand.setInvulnerable(true);
			stand.setCollidable(false);
			stand.setBasePlate(false);
			stand.setVisible(false);
			// The helmet shows the very ItemStack that was passed in, which for a new case is the
			// stack in the player's main hand.
			stand.setHelmet(item);
			if(specialItem){
				stand.setHelmet(new ItemStack(Material.STONE));
			}
			// set the display blocks
			loc.getWorld().getBlockAt(baseLoc).setType(bottomDisplay);
			loc.getWorld().getBlockAt(caseLoc).setType(topDisplay);
		}

		public Location getLocation() {
			return orgLoc;
		}

		/**
		 * Only the two display blocks count as part of the case. The targeted block underneath
		 * does not.
		 */
		public boolean isItemCaseBlock(Block block) {// checking if the block is
														// part of the
														// itemcase(suspended
														// display blocks)
			if (block.equals(baseLoc.getBlock()) || block.equals(caseLoc.getBlock())) {
				return true;
			}

			return false;
		}

		public void remove() {// removing this entity itemcase from the world
			stand.remove();
			loc.getWorld().getBlockAt(baseLoc).setType(Material.AIR);
			loc.getWorld().getBlockAt(caseLoc).setType(Material.AIR);
		}
	}
}
