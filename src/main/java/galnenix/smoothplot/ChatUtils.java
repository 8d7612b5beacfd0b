/*
 * Builds the plugin's chat output: colour-coded help, admin help and version screens, plus a
 * four-row preview of each sign type for Commands to send. Each method writes straight to the
 * given sender, one sendMessage per line, and keeps no state of its own. Only the version screen
 * and the sign previews read from the running plugin.
 */
package galnenix.smoothplot;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ChatUtils {

	/**
	 * Lists the player-facing sub-commands; Commands sends it for a bare /smoothplot as well as
	 * for help and ?.
	 */
	static void printHelp(CommandSender target){
		target.sendMessage(ChatColor.DARK_AQUA + "===============< " + ChatColor.BLUE + "SmoothPlot" + ChatColor.DARK_AQUA + ") >================");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot [help/?]" + ChatColor.WHITE + " - " + ChatColor.BLUE + "prints this help");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot example <plot/invitation/for-sale>" + ChatColor.WHITE + " - " + ChatColor.BLUE + "shows specified sign example");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot admin" + ChatColor.WHITE + " - " + ChatColor.BLUE + "prints admin help");
	}
	
	/**
	 * The version line comes from the plugin's description, so it follows whatever version the
	 * plugin was built with.
	 */
	static void printVersion(CommandSender target, SmoothPlot plugin){
		target.sendMessage(ChatColor.DARK_AQUA + "===============< " + ChatColor.BLUE + "SmoothPlot" + ChatColor.DARK_AQUA + ") >================");
		target.sendMessage(ChatColor.WHITE + ":||: " + ChatColor.BLUE + "Version: " + ChatColor.WHITE + plugin.getDescription().getVersion());
		target.sendMessage(ChatColor.WHITE + ":||: " + ChatColor.BLUE + "Author: " + ChatColor.WHITE + "ExampleAuthor");
		target.sendMessage(ChatColor.WHITE + ":||: " + ChatColor.BLUE + "Designed for: " + ChatColor.WHITE + "Bukkit API 1.7.9-R0.2");
		target.sendMessage(ChatColor.BLUE + "Thanks for using this plugin!");
	}
	
	/**
	 * Commands sends this only to senders holding smoothplot.command.admin; the sub-commands
	 * listed here are checked against their own permission nodes.
	 */
	static void printAdminHelp(CommandSender target){
		target.sendMessage(ChatColor.DARK_AQUA + "===============< " + ChatColor.BLUE + "SmoothPlot" + ChatColor.DARK_AQUA + ") >================");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot admin" + ChatColor.WHITE + " - " + ChatColor.BLUE + "prints this admin help");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot admin plot-types" + ChatColor.WHITE + " - " + ChatColor.BLUE + "prints available plot types and their details");
		target.sendMessage(ChatColor.WHITE + "# " + ChatColor.BLUE + "/smoothplot admin reload" + ChatColor.WHITE + " - " + ChatColor.BLUE + "reloads config");
	}
	
	/**
	 * Selects which sign layout printSignExample shows; Commands maps the for-sale, forsale and
	 * sale arguments all to ForSale.
	 */
	enum SignExample{
		Plot, Invitation, ForSale
	}
	
	/**
	 * Prints the rows of one sign between two rulers, header first. A null signExample matches no
	 * branch and prints nothing.
	 */
	static void printSignExample(CommandSender target, SignExample signExample, SmoothPlot plugin){
		if(signExample==SignExample.Plot){
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
			// The header text is read from the cached settings section on every call, so after an
			// admin reload the preview shows the reloaded header.
			target.sendMessage(ChatColor.WHITE + plugin.getConfigHelper().getSettings().getString("header-plot"));
			target.sendMessage(ChatColor.WHITE + "examplePlot (plot type)");
			target.sendMessage(ChatColor.WHITE + "stone,dirt (border materials)");
			target.sendMessage(ChatColor.WHITE + "parent region (leave empty if not needed)");
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
		}else if(signExample==SignExample.Invitation){
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
			target.sendMessage(ChatColor.WHITE + plugin.getConfigHelper().getSettings().getString("header-invitation"));
			target.sendMessage(ChatColor.WHITE + "YourFriendNickname");
			// These blank rows stand for sign lines that an invitation sign leaves empty, keeping
			// the preview at four rows like the plot layout.
			target.sendMessage(ChatColor.WHITE + "");
			target.sendMessage(ChatColor.WHITE + "");
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
		}else if(signExample==SignExample.ForSale){
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
			target.sendMessage(ChatColor.WHITE + plugin.getConfigHelper().getSettings().getString("header-for-sale"));
			target.sendMessage(ChatColor.WHITE + "10000 (price)");
			target.sendMessage(ChatColor.WHITE + "");
			target.sendMessage(ChatColor.WHITE + "");
			target.sendMessage(ChatColor.WHITE + "-----------------------------------------");
		}
	}
}
