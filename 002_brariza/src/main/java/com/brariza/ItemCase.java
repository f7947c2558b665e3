package com.brariza;

import java.util.ArrayList;
import java.util.Iterator;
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
import org.bukkit.util.EulerAngle;

public class ItemCase extends JavaPlugin implements Listener {

	private List<EntityItemCase> itemCases = new ArrayList<EntityItemCase>();
	private List<String> weapons = new ArrayList<String>();
	/**
	 * 	Items that are shown with a stone block as helmet.
	 */
	private List<String> specialItems = new ArrayList<String>();

	public static Material topDisplay;
	public static Material bottomDisplay;

	public static boolean useCustomNames;

	// Disable
	@Override
	public void onDisable() {
		this.saveItemCaseLocations();

		super.onDisable();
	}

	// Enable
	public void onEnable() {
		super.onEnable();

		this.getServer().getPluginManager().registerEvents(this, this);

		// Copies the bundled default values into the config, then writes them to disk so the
		// display keys exist.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();

		registerLists();
		this.registerConfigVariables();
		this.loadItemCases();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {

		// Non-players get false, which makes Bukkit show the command usage.
		if(!(sender instanceof Player)) { return false; }
		Player p = (Player) sender;

		if(commandLabel.equalsIgnoreCase("itemcase")) {

			if(args.length < 1) {
				// Help page
				p.sendMessage("[-]--------[ItemCase]--------[-]");
				p.sendMessage(ChatColor.RED + "/itemcase" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Shows the help page.");
				p.sendMessage(ChatColor.RED + "/itemcase create" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Creates an itemcase of the item in you hand at the location your looking.");
				p.sendMessage(ChatColor.RED + "/itemcase delete" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Deletes the itemcase your looking at.");

				return true;
			}else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("create")&& p.hasPermission("itemcase.create")) {
					// Looks at most 5 blocks ahead; with a null set only air is passed through.
					Block b = p.getTargetBlock(null, 5);
					Location loc = b.getLocation();
					loc.setDirection(p.getLocation().getDirection());

					createItemCase(loc, p.getInventory().getItemInMainHand());
					p.sendMessage(ChatColor.AQUA + "[-]" + ChatColor.GOLD + "You have created a Item Case where you were looking.");
					return true;
				}else if(args[0].equalsIgnoreCase("delete")&& p.hasPermission("itemcase.delete")) {
					// Delete
					Block b = p.getTargetBlock(null, 5);
					Location loc = b.getLocation();

					for(EntityItemCase itemCase : itemCases) {
						// Only the two display blocks count, so the player must look at the base
						// or top block, not the block the case was created on.
						if(itemCase.isItemCaseBlock(loc.getBlock())) {
							removeItemCase(itemCase);
							p.sendMessage(ChatColor.AQUA + "[-]" + ChatColor.GOLD + "You have removed the Item Case that was where you were looking.");
							return true;
						}
					}
					p.sendMessage(ChatColor.RED + "Error: There is no Item Case where you are looking.");
					return false;
				}else {
					// Help page
					p.sendMessage("[-]-----");
					p.sendMessage(ChatColor.RED + "/itemcase" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Shows the help page.");
					p.sendMessage(ChatColor.RED + "/itemcase create" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Creates an itemcase of the item in you hand at the location your looking.");
					p.sendMessage(ChatColor.RED + "/itemcase delete" + ChatColor.AQUA + " - "+ ChatColor.GOLD + "Deletes the itemcase your looking at.");
					return false;
				}
			}else {
				p.sendMessage(ChatColor.DARK_RED + "Error: Too many args.");
				return false;
			}

		}

		return super.onCommand(sender, cmd, commandLabel, args);
	}

	public void registerConfigVariables() {
		// Material.valueOf throws on an unknown or missing name, which aborts enabling before the
		// cases are loaded.
		topDisplay = Material.valueOf(this.getConfig().getString("display-top"));
		bottomDisplay = Material.valueOf(this.getConfig().getString("display-bottom"));
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		// Breaking either display block of any case is cancelled; the loop keeps going after a
		// match.
		for(EntityItemCase itemCase : itemCases) {
			if(itemCase.isItemCaseBlock(event.getBlock())) {
				event.setCancelled(true);
			}
		}
	}

	private void createItemCase(Location loc, ItemStack item) {
		itemCases.add(new EntityItemCase(loc, item));
	}

	private void saveItemCaseLocations() {
		if(!this.getConfig().contains("itemcases")) this.getConfig().createSection("itemcases");


		// The count lets loadItemCases read entries 0 to num-1 without walking the section.
		this.getConfig().set("itemcases-num", itemCases.size());

		int i = 0;
		for(EntityItemCase itemCase : itemCases) {
			this.getConfig().set("itemcases."+i+".loc", locationToString(itemCase.getLocation()));

			this.getConfig().set("itemcases."+i+".item", itemCase.item);

			// Saving also despawns each stand and clears its blocks; onDisable is the caller, and
			// loadItemCases rebuilds everything on the next enable.
			itemCase.remove();

			i++;
		}

		this.saveConfig();
	}

	/**
	 * 	Remove the itemCase from the world, the config and the list
	 * 	@param removed - The itemCase to remove
	 */
	private void removeItemCase(EntityItemCase removed) {
		int i = 0;
		for(EntityItemCase itemCase : itemCases) {
			// Cases are matched by their original location, and i is the list index that was used
			// as the config key when saving.
			if(itemCase.getLocation().equals(removed.getLocation())) {
				this.getConfig().set("itemcases."+i, null);
				itemCase.remove();
				break;
			}
			i++;
		}

		itemCases.remove(removed);
		this.saveConfig();
	}

	private void loadItemCases() {
		// The list is replaced, not cleared, so cases already in it keep their stands and blocks
		// in the world.
		itemCases = new ArrayList<EntityItemCase>();
		
		int num = this.getConfig().getInt("itemcases-num");
		
		for(int i = 0; i < num; i++) {
			
			
			// Each entry spawns a fresh armor stand and places the display blocks again. A slot nulled
			// by removeItemCase, or one that does not parse, gives no location and is skipped.
			Location loc = stringToLocation(this.getConfig().getString("itemcases."+i+".loc", ""));
			if(loc != null) createItemCase(loc, this.getConfig().getItemStack("itemcases."+i+".item"));
		}
	}

	private Location stringToLocation(String string) {
		// A "-" right after another "-" is the sign of a negative number, and one with more than the
		// five number fields after it belongs to the world's name; neither is a separator.
		String[] split = string.split("(?<!-)-(?=(-?[\\d.]+(-|$)){1,5}$)");
		World w;
		double x;
		double y;
		double z;
		float yaw;
		float pitch;

		if(split.length < 4) return null; // Not possible
		w = Bukkit.getServer().getWorld(split[0]);

		if(w == null) return null;
		try {
			x = Double.parseDouble(split[1]);
			y = Double.parseDouble(split[2]);
			z = Double.parseDouble(split[3]);
			yaw = Float.parseFloat(split[4]);
			pitch = Float.parseFloat(split[5]);
		} catch(NumberFormatException e) {
			return null;
		}

		return new Location(w, x, y, z, yaw, pitch);
	}

	private String locationToString(Location loc) {
		String w;
		String x;
		String y;
		String z;
		String yaw;
		String pitch;

		w = loc.getWorld().getName();
		// Coordinates are cast to int, which truncates toward zero, e.g. x=12.9 is stored as "12";
		// the yaw and pitch keep their decimals.
		x = String.valueOf((int) loc.getX());
		y = String.valueOf((int) loc.getY());
		z = String.valueOf((int) loc.getZ());
		yaw = String.valueOf(loc.getYaw());
		pitch = String.valueOf(loc.getPitch());

		// The stored form joins the fields with "-", e.g. "world-12-64-30-90.0-0.0" or
		// "world--12-64-30-90.0--5.0", and stringToLocation splits on each "-" that is no sign and
		// has no more than the five number fields after it.
		return w + "-" + x + "-" + y + "-" + z + "-" + yaw + "-" + pitch;
	}

	public void registerLists() {
		// The parts of the name that identify it
		// as a weapon
		weapons.add("SWORD");
		weapons.add("AXE");
		weapons.add("PICK");
		weapons.add("SPADE");
		weapons.add("HOE");
		weapons.add("FISHING");
		weapons.add("SHEAR");
		weapons.add("BOW");
		weapons.add("ARROW");

		// All the types of armor
		weapons.add("CHESTPLATE");
		weapons.add("LEGGINGS");
		weapons.add("BOOTS");
		weapons.add("HELMET");

		specialItems.add("BANNER");
		specialItems.add("DRAGONHEAD");
		specialItems.add("LEASH");
		// Names are matched with contains, so these entries apply to any material whose name
		// includes them.
		specialItems.add("SHIELD");
		specialItems.add("RAIL");
		specialItems.add("TORCH");
		specialItems.add("HOPPER");
		specialItems.add("HEAD");


	}

	private class EntityItemCase {

		private Location loc;
		private Location baseLoc;
		private Location caseLoc;
		private Location orgLoc;
		private ItemStack item;

		private ArmorStand stand;
		/**
		 * true if the item's name matches an entry of the weapons list (tools, weapons or armor)
		 */
		private boolean weapon = false;
		private boolean specialItem = false;

		public EntityItemCase(Location l, ItemStack item) {
			loc = l.clone();
			// orgLoc keeps the untouched target location; it is what gets saved and what
			// removeItemCase compares, while loc is shifted for the stand.
			orgLoc = l.clone();
			// The base display block sits one block above the targeted block and the top display
			// block two above, so the targeted block itself is not part of the case.
			baseLoc = l.clone().add(0, 1, 0);
			caseLoc = l.clone().add(0, 2, 0);
			
			this.item = item;

			for(String s : weapons) {
				if(this.item.getType().name().contains(s)) {
					// This is a weapon so add ajust
					// Its location.
					loc.add(.5, .3, .5);
					weapon = true;
					break;
				}
			}

			for(String s : specialItems) {
				if(this.item.getType().name().contains(s)) {
					specialItem = true;
					break;
				}
			}

			if(!weapon && !specialItem
					&& !this.item.getType().isBlock()) {
				// Plain item, adjust
				// its location.
				loc.add(.5, .3, .5);
			}

			if(this.item.getType().isBlock()) {
				// Block items are raised a further .65, for example a target at y=64 puts the
				// stand at y=64.65.
				this.loc.add(.5, .65, .5);
			}

			// Create the armor stand
			stand = loc.getWorld().spawn(loc, ArmorStand.class);
			// No gravity, invulnerable, no collision and invisible, so only the worn item shows
			// and the stand stays in place.
			stand.setGravity(false);
			stand.setInvulnerable(true);
			stand.setCollidable(false);
			stand.setBasePlate(false);
			stand.setVisible(false);

			// Order matters: the special-item check runs after this and replaces the helmet with
			// stone for items matching both lists.
			if(this.weapon || this.item.getType().isBlock()) {
				stand.setHelmet(this.item);
			}

			if(this.specialItem) {
				stand.setHelmet(new ItemStack(Material.STONE));
			}

			if(!this.weapon && !this.specialItem
					&& !this.item.getType().isBlock()) {
				stand.setHelmet(this.item);
				// Ajust the pose
				stand.setRightArmPose(new EulerAngle(Math.toRadians(180), 0, 0));
			}

			// Whatever blocks occupied these two positions are overwritten, and remove() later
			// sets them to air.
			loc.getWorld().getBlockAt(this.baseLoc).setType(bottomDisplay);
			loc.getWorld().getBlockAt(this.caseLoc).setType(topDisplay);
		}

		public Location getLocation() {
			return this.orgLoc;
		}

		/**
		 * Is the block part of the item case?
		 * @param block - the block to check
		 * @return - true if the block is part of the item case
		 */
		public boolean isItemCaseBlock(Block block) {
			if(block.equals(this.baseLoc.getBlock()) || block.equals(this.caseLoc.getBlock())) return true;
			else return false;
		}

		// Removes the armor stand and the display blocks
		public void remove() {
			this.stand.remove();
			loc.getWorld().getBlockAt(this.baseLoc).setType(Material.AIR);
			loc.getWorld().getBlockAt(this.caseLoc).setType(Material.AIR);
		}
	}
}
