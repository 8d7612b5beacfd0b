/*
 * Handles the /smoothplot command. It branches first on the number of arguments, then on their
 * text, and routes to the ChatUtils screens, the plot-type listing or the config reload. Each
 * handled branch checks its own permission node and reports a denial with the configured error
 * prefix. The plugin instance must be set through setPluginInstance before Bukkit delivers a
 * command, since every branch reaches the config through it.
 */
package galnenix.smoothplot;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	private SmoothPlot smoothPlot = null;
	
	/**
	 * Returns this so the call can be chained onto the executor's construction when it is
	 * registered.
	 */
	public Commands setPluginInstance(SmoothPlot plugin){
		smoothPlot = plugin;
		return this;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
		String cmd = command.getName();
		if( cmd.equalsIgnoreCase("smoothplot")){
			// Fetched once per call. A reload in the same call refreshes this same helper, so the
			// success message already uses the reloaded prefix.
			final ConfigHelper cfg = smoothPlot.getConfigHelper();
			if(args.length==0){ //just smoothplot
				ChatUtils.printHelp(sender);
				return true;
			}else if(args.length==1){
				if( args[0].equalsIgnoreCase("help") || args[0].equals("?") ){
					// Show help
					ChatUtils.printHelp(sender);
					return true;
				}else if( args[0].equalsIgnoreCase("ver") || args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("info") ){
					// Show version info
					ChatUtils.printVersion(sender, smoothPlot);
					return true;
				}else if( args[0].equalsIgnoreCase("example") ){
					sender.sendMessage(cfg.getChatWarningPrefix()+"Available options are: plot, invitation, for-sale / forsale / sale");
					return true;
				}else if( args[0].equalsIgnoreCase("admin") ){
					if(sender.hasPermission("smoothplot.command.admin")){
						ChatUtils.printAdminHelp(sender);
					}else{
						sender.sendMessage(cfg.getChatErrorPrefix()+"You are not allowed to use this command!");
					}
					return true;
				}
			}else if(args.length==2){
				if( args[0].equalsIgnoreCase("admin") ){
					if(args[1].equalsIgnoreCase("plot-types")){
						if(sender.hasPermission("smoothplot.command.admin.plottypes")){
							ConfigurationSection plots = smoothPlot.getConfigHelper().getPlots();
							// With no plots section the set is empty, so the header reads (0) and
							// the loop never touches the null plots.
							Set<String> list = (plots != null) ? plots.getKeys(false) : new HashSet<String>();
							sender.sendMessage(ChatColor.DARK_AQUA + "===========< " + ChatColor.BLUE + "SmoothPlot Plot Types List" + ChatColor.DARK_AQUA + " (" + ChatColor.WHITE + list.size() + ChatColor.DARK_AQUA + ") >===========");
							for(String plotName : list){
								ConfigurationSection plotSection  = plots.getConfigurationSection(plotName);
								// Every declared type is listed. The VALID tag means all seven
								// required keys exist, and a missing key prints the getter's
								// default, such as 0 or false.
								sender.sendMessage(ChatColor.AQUA + "# " 
										+ ChatColor.WHITE + plotName 
										+ ChatColor.AQUA + (smoothPlot.getConfigHelper().isPlotDeclarationOkay(plotName) ? " (VALID)" : " (INVALID)" )
										+ " | Details:");
								sender.sendMessage(ChatColor.AQUA + "limit: " + ChatColor.WHITE + plotSection.getInt("max-per-player"));
								// The price goes through the economy's own formatter, so 10000
								// appears in that economy's currency format rather than as a raw
								// double.
								sender.sendMessage(ChatColor.AQUA + "price: " + ChatColor.WHITE + smoothPlot.getEconomyHelper().getEconomy().format(plotSection.getDouble("price")));
								sender.sendMessage(ChatColor.AQUA + "expand up: " + ChatColor.WHITE + plotSection.getInt("expand-up"));
								sender.sendMessage(ChatColor.AQUA + "expand down: " + ChatColor.WHITE + plotSection.getInt("expand-down"));
								sender.sendMessage(ChatColor.AQUA + "include border: " + ChatColor.WHITE + plotSection.getBoolean("include-border"));
								sender.sendMessage(ChatColor.AQUA + "max width: " + ChatColor.WHITE + plotSection.getInt("max-width"));
								sender.sendMessage(ChatColor.AQUA + "allowed worlds: " + ChatColor.WHITE + plotSection.getStringList("allowed-worlds"));
							}
						}else{
							sender.sendMessage(cfg.getChatErrorPrefix()+"You are not allowed to use this command!");
						}
					}else if(args[1].equalsIgnoreCase("reload")){
						if(sender.hasPermission("smoothplot.command.admin.reload")){
							smoothPlot.getConfigHelper().reloadCustomConfig();
							sender.sendMessage(cfg.getChatSuccessPrefix()+"Configuration file reloaded successfully!");
						}else{
							sender.sendMessage(cfg.getChatErrorPrefix()+"You are not allowed to use this command!");
						}
					}
					// Any second word after admin, known or not, counts as handled; an unknown one
					// sends nothing.
					return true;
				}else if( args[0].equalsIgnoreCase("example") ){
					// Sign examples are for in-game players only. Console senders get the error
					// below, and the method then falls through to false.
					if(sender instanceof Player){
						if(sender.hasPermission("smoothplot.command.example")){
							if(args[1].equalsIgnoreCase("plot")){
								ChatUtils.printSignExample(sender, ChatUtils.SignExample.Plot, smoothPlot);
							}else if(args[1].equalsIgnoreCase("invitation")){
								ChatUtils.printSignExample(sender, ChatUtils.SignExample.Invitation, smoothPlot);
							}else if(args[1].equalsIgnoreCase("for-sale") || args[1].equalsIgnoreCase("forsale") || args[1].equalsIgnoreCase("sale")){
								ChatUtils.printSignExample(sender, ChatUtils.SignExample.ForSale, smoothPlot);
							}else{
								sender.sendMessage(cfg.getChatWarningPrefix()+"No known example for given sign type. Available options are: plot, invitation, for-sale / forsale / sale");
							}
						}else{
							sender.sendMessage(cfg.getChatErrorPrefix()+"You are not allowed to use this command!");
						}
						return true;
					}else{
						sender.sendMessage(cfg.getChatErrorPrefix()+"This command might be executed by in-game players only!");
					}
				}
			}
		}
		//default behaviour
		return false;
	}
}
