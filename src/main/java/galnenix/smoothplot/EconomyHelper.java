package galnenix.smoothplot;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Reaches the server's economy through Vault, as registered with the services manager.
 */
public class EconomyHelper {
	private Economy economy = null;
	
	public EconomyHelper(SmoothPlot plugin) {
		RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		if(rsp != null)
			economy = rsp.getProvider();
	}
	
	public boolean isEconomyPluginAvailable() {
		return economy != null;
	}
	
	public Economy getEconomy() {
		return economy;
	}
	
	public boolean hasMoney(Player player, double amount) {
		return economy.has(player, amount);
	}
	
	/**
	 * @return true if the transaction succeeded
	 */
	public boolean takeMoney(Player player, double amount) {
		return economy.withdrawPlayer(player, amount).transactionSuccess();
	}
	
	/**
	 * @return true if the transaction succeeded
	 */
	public boolean giveMoney(OfflinePlayer player, double amount) {
		return economy.depositPlayer(player, amount).transactionSuccess();
	}
}
