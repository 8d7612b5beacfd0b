/*
 * Handles three kinds of signs, told apart by their first line compared case-insensitively with
 * configured headers. Plot signs let a player claim a new region bounded by marker blocks,
 * invitation signs add the named player as a member of an existing region, and for-sale signs move
 * an existing region to a buyer. Placing a sign checks its syntax and permissions and fills in the
 * owner and type lines. Clicking does the claim, join or purchase through the config, WorldGuard
 * and economy helpers. Breaking is gated by permissions and refused in creative mode, and one
 * per-player timestamp map throttles clicks on all three kinds.
 */
package galnenix.smoothplot;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Listeners implements Listener {
	/**
	 * Player name mapped to the time in milliseconds of that player's last accepted click. The map
	 * is shared by all three sign kinds, so clicking a plot sign also delays a following click on
	 * a for-sale sign. Entries are only added or overwritten here.
	 */
	HashMap<String, Long> signCooldown = new HashMap<String, Long>();
	SmoothPlot smoothPlot = null;
	
	/**
	 * Registering in the constructor means creating the object is the whole setup. Helpers are
	 * fetched from the plugin on every event rather than cached, so handlers see whatever the
	 * plugin currently holds.
	 */
	public Listeners(SmoothPlot plugin) {
		smoothPlot = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Validates a freshly written sign whose first line matches one of the three headers; signs
	 * with other headers pass untouched. Every rejection cancels the change and breaks the block
	 * naturally, so the sign drops as an item instead of staying with bad text. Accepted
	 * invitation and for-sale signs get their third and fourth lines rewritten here, and those
	 * lines are what onSignClick later reads.
	 */
	@EventHandler
	public void onSignPlace(SignChangeEvent event) {
		String[] lines = event.getLines();
		ConfigHelper cfg = smoothPlot.getConfigHelper();
		Player player = event.getPlayer();

		// If a header key is missing, getString gives null and equalsIgnoreCase(null) is false, so
		// that sign kind is simply never recognised.
		if(lines[0].equalsIgnoreCase(cfg.getSettings().getString("header-plot"))) {
			// The second line is the plot type and the third the comma-separated marker materials
			// used when the sign is clicked.
			if(lines[1].isEmpty() || lines[2].isEmpty()) {
				event.setCancelled(true);
				event.getBlock().breakNaturally();
				player.sendMessage(cfg.getChatErrorPrefix() + "Invalid plot sign syntax!");
				player.sendMessage(ChatColor.RED + "Type " + ChatColor.LIGHT_PURPLE + "/smoothplot example plot" + ChatColor.RED + " for an example sign!");
				return;
			}

			if(smoothPlot.getConfigHelper().isPlotDeclarationOkay(lines[1])) {
				// The node is built per type, so a sign for type "small" needs
				// smoothplot.sign.plot.small.create.
				if(player.hasPermission("smoothplot.sign.plot." + lines[1] + ".create"))
					player.sendMessage(cfg.getChatSuccessPrefix() + "Plot sign created successfully!");
				else {
					player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
					event.setCancelled(true);
					event.getBlock().breakNaturally();
				}
			} else {
				player.sendMessage(cfg.getChatErrorPrefix() + "Specified plot type has invalid definition! Contact an administrator if you believe this is an error!");
				event.setCancelled(true);
				event.getBlock().breakNaturally();
				return;
			}
		
		} else if(lines[0].equalsIgnoreCase(cfg.getSettings().getString("header-invitation"))) {
			// The second line holds the invited player's name, which onSignClick later compares
			// with the clicker's name.
			if(lines[1].isEmpty()) {
				event.setCancelled(true);
				player.sendMessage(cfg.getChatErrorPrefix() + "Invalid invitation sign syntax!");
				player.sendMessage(ChatColor.RED + "Type " + ChatColor.LIGHT_PURPLE + "/smoothplot example invitation" + ChatColor.RED + " for an example sign!");
				event.getBlock().breakNaturally();
				return;
			}
			
			if(player.hasPermission("smoothplot.sign.invitation.create")) {
				// The creator's name on the third line later identifies the region owner whose
				// plot the invited player joins.
				event.setLine(2, player.getName());
				event.setLine(3, ""); // we can not bet the line was empty, so we will fill it with empty string
				player.sendMessage(cfg.getChatSuccessPrefix() + "Invitation sign created successfully!");
			} else {
				player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
				event.setCancelled(true);
				event.getBlock().breakNaturally();
			}
		
		} else if(lines[0].equalsIgnoreCase(cfg.getSettings().getString("header-for-sale"))) {
			// Every failure path here falls through to the break and cancel at the end of the
			// branch; only the return after a successful setup keeps the sign.
			if(player.hasPermission("smoothplot.sign.forsale.create")) {
				if(lines[1].isEmpty()) {
					player.sendMessage(cfg.getChatErrorPrefix() + "You have to specify plot price!");
					player.sendMessage(ChatColor.RED + "Type " + ChatColor.LIGHT_PURPLE + "/smoothplot example for-sale" + ChatColor.RED + " for an example sign!");
				} else {
					try {
						double price = Double.parseDouble(lines[1]);
						// Double.parseDouble accepts "NaN" and overflowing input such as "1e400",
						// which gives Infinity, so those are rejected here with the same message
						// as negatives. A price of 0 is accepted.
						if(price < 0 || Double.isNaN(price) || Double.isInfinite(price))
							player.sendMessage(cfg.getChatErrorPrefix() + "Plot price can not be negative!");
						else {
							WorldGuardHelper wgHelper = smoothPlot.getWorldGuardHelper();
							// Looks up the plot at the sign's own location that belongs to the
							// placer. An empty type string means no such plot was found or its
							// type is no longer valid.
							String type = wgHelper.getPlotType(wgHelper.getPlotAt(event.getBlock().getLocation(), player.getName()), false);
							if(!type.isEmpty()) {
								// The final layout is price on line two, seller on line three and
								// plot type on line four, which is what the purchase code in
								// onSignClick expects.
								event.setLine(2, player.getName());
								event.setLine(3, type);
								player.sendMessage(cfg.getChatSuccessPrefix() + "For-Sale sign created successfully!");
								return;
							}
							else
								player.sendMessage(cfg.getChatErrorPrefix() + "Plot not found or its type is no longer valid!");
						}
					} catch(NumberFormatException e) {
						player.sendMessage(cfg.getChatErrorPrefix() + "Plot price is not a number!");
						player.sendMessage(ChatColor.RED + "Type " + ChatColor.LIGHT_PURPLE + "/smoothplot example for-sale" + ChatColor.RED + " for an example sign!");
					}
				}
			} else
				player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
			
			// some error occurred so we can not create plot.
			// spawn broken sign on site and cancel the event.
			event.getBlock().breakNaturally();
			event.setCancelled(true);
		}
	}
	
	/**
	 * Acts on clicks on wall signs and sign posts, again dispatching on the header. Plot signs
	 * claim on right-click and show the price on left-click. Invitation signs act only on
	 * right-click. The for-sale branch does not check the action, so any click that reaches it
	 * starts a purchase.
	 */
	@EventHandler
	public void onSignClick(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		
		if(block != null && (block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST)) {
			Player player = event.getPlayer();
			
			// The material check above guarantees the block state is a Sign, so the cast holds.
			String[] lines = ((Sign)(block.getState())).getLines();

			// Cooldown check: with sign-click-cooldown set to 3, the window is 3000 ms. A click at
			// 10000 ms after an accepted one at 8000 ms is refused because 10000 < 11000. Only
			// accepted clicks overwrite the stamp, so refused clicks do not extend the wait. The
			// stamp is taken before the action is known, so a left-click price query also starts
			// the cooldown.
			if(lines[0].equalsIgnoreCase(smoothPlot.getConfigHelper().getSettings().getString("header-plot"))) {
				
				// sign spam protection
				if(signCooldown.containsKey(player.getName()) && System.currentTimeMillis() < signCooldown.get(player.getName()) + (1000 * smoothPlot.getConfigHelper().getSettings().getInt("sign-click-cooldown"))) {
					player.sendMessage(smoothPlot.getConfigHelper().getChatWarningPrefix() + "Cool down! Stop spamming this sign!");
					return;
				} else
					signCooldown.put(player.getName(), System.currentTimeMillis());

				if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
					// The per-type permission is checked before the type itself is validated.
					if(player.hasPermission("smoothplot.plot." + lines[1])) {
						ConfigHelper cfg = smoothPlot.getConfigHelper();
						if(!cfg.isPlotDeclarationOkay(lines[1])) {
							player.sendMessage(cfg.getChatErrorPrefix() + "Invalid plot type!");
							return;
						}
						// Affordability is only checked here. Money is actually taken after the
						// region has been created, so a failed creation costs nothing.
						double price = cfg.getPlots().getConfigurationSection(lines[1]).getDouble("price");
						
						if(smoothPlot.getEconomyHelper().hasMoney(player, price)) {
							List<Material> materials = new ArrayList<Material>();
							// Names are split on bare commas and upper-cased without trimming.
							// "FENCE, WOOL" gives "FENCE" and " WOOL", and the second fails
							// Material.valueOf and is skipped with a warning.
							String[] materialsList = lines[2].split(","); // 3rd line has material names listed
							
							
							for(String m : materialsList)
								try {
									materials.add(Material.valueOf(m.toUpperCase()));
								} catch(IllegalArgumentException e) {
									// material with this name obviously doesn't exist
									// we display warning, skip the material and move on like nothing happened (unimportant)
									player.sendMessage(smoothPlot.getConfigHelper().getChatWarningPrefix() + "Material \"" + m.toUpperCase() + "\" is unknown! Skipping...");
								}

							// The search for the plot's corners starts at the sign block, using
							// the marker materials and the type's include-border flag. It yields
							// two corners; a null corner comes back from createRegion as
							// NullLocation.
							Location[] locations = smoothPlot.getWorldGuardHelper().getPlotCorners(
								block.getLocation(), // the plot sign location is used as start position
								lines[1],
								materials,
								cfg.getPlots().getConfigurationSection(lines[1]).getBoolean("include-border")
							);

							// The fourth line is passed as the parent name; if the parent cannot
							// be set, creation still succeeds with SuccessButNoParent.
							WorldGuardHelper.ErrorCode ec = smoothPlot.getWorldGuardHelper().createRegion(
								locations[0], // the locations returned by getPlotCorners() function may be set to null.
								locations[1],
								player,
								lines[1],
								lines[3] // the 4th line may have parent region name defined
							);

							// check error codes
							if(ec == WorldGuardHelper.ErrorCode.Success || ec == WorldGuardHelper.ErrorCode.SuccessButNoParent) {
								// The plot has been successfully created. Take money and break the plot sign.
								if(ec == WorldGuardHelper.ErrorCode.SuccessButNoParent)
									player.sendMessage(cfg.getChatWarningPrefix() + "Plot created successfully, but parent region could not be set!");
								else
									player.sendMessage(cfg.getChatSuccessPrefix() + "Plot created successfully!");
								
								// A failed charge is only logged; the region already exists and is
								// kept.
								if(!smoothPlot.getEconomyHelper().takeMoney(player, price))
									smoothPlot.getLogger().severe("Player " + player.getName() + " have bought a plot, but failed to charge him $" + price + "!");

								// Breaking the sign after a successful claim stops the same sign
								// from being used to claim again.
								block.breakNaturally();
							} else {
								// An error has occurred. We can only inform player about it.
								if(ec == WorldGuardHelper.ErrorCode.MaxPlotsReached)
									player.sendMessage(cfg.getChatWarningPrefix() + "You have reached the per-player limit of this plot type!");
								else if(ec == WorldGuardHelper.ErrorCode.DisallowedWorld)
									player.sendMessage(cfg.getChatWarningPrefix() + "This plot cannot be owned in this world!");
								else if(ec == WorldGuardHelper.ErrorCode.NullLocation)
									player.sendMessage(cfg.getChatWarningPrefix() + "Plot border could not be found!");
								else if(ec == WorldGuardHelper.ErrorCode.UnknownPlotType)
									player.sendMessage(cfg.getChatErrorPrefix() + "Plot type does not exist or is invalid!");
								else if(ec == WorldGuardHelper.ErrorCode.WorldGuardNotInitialized)
									player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: WorldGuard is not initialized! Contact server administrator and ask him to fix it!");
								else if(ec == WorldGuardHelper.ErrorCode.FailedWithUnknownReason)
									player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: FailedWithUnknownReason!");
								else if(ec == WorldGuardHelper.ErrorCode.LocationsWorldMismatch)
									player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: LocationsWorldMismatch! It is plugin fail, I have no idea how it could happen!");
							}
						} else
							player.sendMessage(cfg.getChatErrorPrefix() + "You have not enough money!");
					} else
						player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "You are not allowed to get this plot.");

				} else if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
					// This only reports the price and changes nothing. A price of zero or below is
					// shown as free; otherwise it uses the economy's own formatting.
					ConfigHelper cfg = smoothPlot.getConfigHelper();
					if(cfg.isPlotDeclarationOkay(lines[1])) {
						double price = cfg.getPlots().getConfigurationSection(lines[1]).getDouble("price");
						player.sendMessage(cfg.getChatSuccessPrefix() + "This plot " + ((price > 0) ? ("costs " + smoothPlot.getEconomyHelper().getEconomy().format(price)) : "is totally free") + "!");
					}
					else
						player.sendMessage(cfg.getChatErrorPrefix() + "Invalid plot type!");
				}
				
			} else if(lines[0].equalsIgnoreCase(smoothPlot.getConfigHelper().getSettings().getString("header-invitation"))) {

				// sign spam protection
				if(signCooldown.containsKey(player.getName()) && System.currentTimeMillis() < signCooldown.get(player.getName()) + (1000 * smoothPlot.getConfigHelper().getSettings().getInt("sign-click-cooldown"))) {
					player.sendMessage(smoothPlot.getConfigHelper().getChatWarningPrefix() + "Cool down! Stop spamming this sign!");
					return;
				} else
					signCooldown.put(player.getName(), System.currentTimeMillis());
				 
				// Only right-clicks act here, but any click has already used up the cooldown.
				if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
					if(player.hasPermission("smoothplot.sign.invitation.use")) {
						// The comparison is exact and case-sensitive against the name written on
						// line two.
						if(player.getName().equals(lines[1])) {
							if(!lines[1].isEmpty()) {
								WorldGuardHelper wgHelper = smoothPlot.getWorldGuardHelper();
								// The region is looked up at the sign's location and must belong
								// to the inviter named on line three.
								ProtectedRegion region = wgHelper.getPlotAt(event.getClickedBlock().getLocation(), lines[2]);
								if(region != null) {
									// The member is added in memory first; the save below persists
									// it. The sign is broken only after a successful save, so a
									// failed save leaves the sign usable.
									wgHelper.addRegionMember(region, player.getName());
									try {
										wgHelper.getWorldGuardPlugin().getRegionManager(event.getClickedBlock().getWorld()).save();
										event.getClickedBlock().breakNaturally();
										player.sendMessage(smoothPlot.getConfigHelper().getChatSuccessPrefix() + "You've been successfully added to this plot!");
									} catch (ProtectionDatabaseException e) {
										player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "Fatal error - could not save WorldGuard database! For more details see server log.");
										e.printStackTrace(); // this is kind of fatal error, so I'd rather to print stacktrace.
									}
								} else
									player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "Plot not found! Verify if the sign is placed on a target plot.");
							} else
								player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "This sign is invalid! You can not use it.");
						} else
							player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "This invitation is not for you!");
					} else
						player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "You are not allowed to accept invitations.");
				}

			} else if(lines[0].equalsIgnoreCase(smoothPlot.getConfigHelper().getSettings().getString("header-for-sale"))) {
				// sign spam protection
				if(signCooldown.containsKey(player.getName()) && System.currentTimeMillis() < signCooldown.get(player.getName()) + (1000 * smoothPlot.getConfigHelper().getSettings().getInt("sign-click-cooldown"))) {
					player.sendMessage(smoothPlot.getConfigHelper().getChatWarningPrefix() + "Cool down! Stop spamming this sign!");
					return;
				} else
					signCooldown.put(player.getName(), System.currentTimeMillis());
				
				// Line four is the type recorded at placement. It must still be a valid
				// declaration, and the buyer's permission is checked against it, while the
				// region's current type from getPlotType is what the new region is created with.
				if(player.hasPermission("smoothplot.sign.forsale.use")) {
					if(!lines[1].isEmpty() && !lines[2].isEmpty() && !lines[3].isEmpty()) {
						if(smoothPlot.getConfigHelper().isPlotDeclarationOkay(lines[3])) {
							WorldGuardHelper wgHelper = smoothPlot.getWorldGuardHelper();
							// The region is taken from the sign's location and must belong to the
							// seller named on line three.
							ProtectedRegion region = wgHelper.getPlotAt(event.getClickedBlock().getLocation(), lines[2]);
							String type = wgHelper.getPlotType(region, false);
							if(!type.isEmpty()) {

								if(player.hasPermission("smoothplot.plot." + lines[3])) {
									ConfigHelper cfg = smoothPlot.getConfigHelper();
									// This value comes from line two, which onSignPlace had
									// already checked as a non-negative finite number.
									double price = Double.parseDouble(lines[1]);

									if(price < 0 || Double.isNaN(price) || Double.isInfinite(price))
										player.sendMessage(cfg.getChatErrorPrefix() + "This sign is invalid! You can not use it.");
									else if(smoothPlot.getEconomyHelper().hasMoney(player, price)) {
										
										// Example: old maximum Y 70 with expand-up 5 is passed as
										// 65, and old minimum Y 10 with expand-down 3 is passed as
										// 13; createRegion then widens them back to 70 and 10.
										// Both corners are built in the buyer's world, not read
										// from the region.
										BlockVector p1 = region.getMaximumPoint();
										BlockVector p2 = region.getMinimumPoint();
										
										// createRegion applies the expands again, so they are taken off the old corners first.
										WorldGuardHelper.ErrorCode ec = wgHelper.createRegion(
											new Location(player.getWorld(), p1.getBlockX(), p1.getBlockY() - cfg.getPlots().getConfigurationSection(type).getInt("expand-up"), p1.getBlockZ()),
											new Location(player.getWorld(), p2.getBlockX(), p2.getBlockY() + cfg.getPlots().getConfigurationSection(type).getInt("expand-down"), p2.getBlockZ()),
											player,
											type,
											(region.getParent() != null) ? region.getParent().getId() : ""
										);
										
										// check for errors
										if(ec != WorldGuardHelper.ErrorCode.Success && ec != WorldGuardHelper.ErrorCode.SuccessButNoParent) {
											// An error has occurred. We can only inform player about it.
											if(ec == WorldGuardHelper.ErrorCode.MaxPlotsReached)
												player.sendMessage(cfg.getChatWarningPrefix() + "You have reached the per-player limit of this plot type!");
											else if(ec == WorldGuardHelper.ErrorCode.NullLocation)
												player.sendMessage(cfg.getChatWarningPrefix() + "Plot location is invalid! Contact an admin, please.");
											else if(ec == WorldGuardHelper.ErrorCode.DisallowedWorld)
												player.sendMessage(cfg.getChatWarningPrefix() + "This plot cannot be owned in this world!");
											else if(ec == WorldGuardHelper.ErrorCode.UnknownPlotType)
												player.sendMessage(cfg.getChatErrorPrefix() + "Plot type does not exist or is invalid!");
											else if(ec == WorldGuardHelper.ErrorCode.WorldGuardNotInitialized)
												player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: WorldGuard is not initialized! Contact server administrator and ask him to fix it!");
											else if(ec == WorldGuardHelper.ErrorCode.FailedWithUnknownReason)
												player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: FailedWithUnknownReason!");
											else if(ec == WorldGuardHelper.ErrorCode.LocationsWorldMismatch)
												player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: LocationsWorldMismatch! It is plugin fail, I have no idea how it could happen!");
										} else {
											// The plot has been successfully created.
											// Now we must delete the old region.
											wgHelper.getWorldGuardPlugin().getRegionManager(player.getWorld()).removeRegion(region.getId());
											// The new region is created before the old one is
											// removed, so any creation error above leaves the
											// seller's plot untouched. This save persists both the
											// new region and the removal together.
											try {
												wgHelper.getWorldGuardPlugin().getRegionManager(player.getWorld()).save();
												
												if(ec == WorldGuardHelper.ErrorCode.SuccessButNoParent)
													player.sendMessage(cfg.getChatWarningPrefix() + "You've bought this plot, but parent region could not be set! If you cannot use your plot contact admin!");
												else
													player.sendMessage(cfg.getChatSuccessPrefix() + "You've bought this plot successfully!");
												
												// The buyer is charged only after the save succeeds.
												// Failures in charging or paying are logged and do
												// not undo the transfer.
												if(!smoothPlot.getEconomyHelper().takeMoney(player, price))
													smoothPlot.getLogger().severe("Player " + player.getName() + " have bought a plot, but failed to charge him $" + price + "!");
												
												// The seller is paid as an offline player looked up
												// by the name on line three.
												if(Bukkit.getOfflinePlayer(lines[2]) == null || !smoothPlot.getEconomyHelper().giveMoney(Bukkit.getOfflinePlayer(lines[2]), price))
													smoothPlot.getLogger().severe("Player " + lines[2] + " have sold a plot, but failed to pay him $" + price + "!");
												
												block.breakNaturally();
											} catch (ProtectionDatabaseException e) {
												// If saving fails, the region changes exist only in
												// memory, no money has moved, and the sign stays in
												// place.
												e.printStackTrace();
												player.sendMessage(cfg.getChatErrorPrefix() + "Fatal error: could not save changes in WorldGuard database! This is SERIOUS error, contact an administrator!");
											}
										}
										
									} else
										player.sendMessage(cfg.getChatErrorPrefix() + "You have not enough money!");
								} else
									player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "You are not allowed to get this plot!");

							} else
								player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "Plot not found or its type is no longer valid.");
						} else
							player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "This plot has invalid type! You can not buy it.");
					} else
						player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "This sign is invalid! You can not use it.");
				} else
					player.sendMessage(smoothPlot.getConfigHelper().getChatErrorPrefix() + "You are not allowed to buy plots from other players!");
				
			}
		}
	}
	
	/**
	 * Protects the three sign kinds from being broken. Each kind needs its own break permission,
	 * and a plot sign's node includes its type from line two. Even with permission, breaking is
	 * refused in creative mode. Cancelling the event leaves the sign standing with its text
	 * intact.
	 */
	@EventHandler
	public void onSignBreak(BlockBreakEvent event) {
		if(event.getBlock().getType() == Material.SIGN_POST || event.getBlock().getType() == Material.WALL_SIGN) {
			Sign sign = (Sign)event.getBlock().getState();
			Player player = event.getPlayer();
			String[] lines = sign.getLines();
			ConfigHelper cfg = smoothPlot.getConfigHelper();
			ConfigurationSection settings = cfg.getSettings();
			
			if(lines[0].equalsIgnoreCase(settings.getString("header-plot"))) {
				if(player.hasPermission("smoothplot.sign.plot." + lines[1] + ".break")) {
					if(player.getGameMode() != GameMode.CREATIVE)
						player.sendMessage(cfg.getChatWarningPrefix() + "You have just destroyed plot sign!");
					else {
						player.sendMessage(cfg.getChatWarningPrefix() + "You can not break this sign when in creative mode!");
						event.setCancelled(true);
					}
				} else {
					player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
					event.setCancelled(true);
				}
			} else if(lines[0].equalsIgnoreCase(settings.getString("header-invitation"))) {
				if(player.hasPermission("smoothplot.sign.invitation.break")) {
					if(player.getGameMode() != GameMode.CREATIVE)
						player.sendMessage(cfg.getChatWarningPrefix() + "You have just destroyed invitation sign!");
					else {
						player.sendMessage(cfg.getChatWarningPrefix() + "You can not break this sign when in creative mode!");
						event.setCancelled(true);
					}
				} else {
					player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
					event.setCancelled(true);
				}
			} else if(lines[0].equalsIgnoreCase(settings.getString("header-for-sale"))) {
				if(player.hasPermission("smoothplot.sign.forsale.break")) {
					if(player.getGameMode() != GameMode.CREATIVE)
						player.sendMessage(cfg.getChatWarningPrefix() + "You have just destroyed for-sale sign!");
					else {
						player.sendMessage(cfg.getChatWarningPrefix() + "You can not break this sign when in creative mode!");
						event.setCancelled(true);
					}
				} else {
					player.sendMessage(cfg.getChatErrorPrefix() + "You are not allowed to do this!");
					event.setCancelled(true);
				}
			}
		}
	}
	
}
