// Stand-in for an economy plug-in behind Vault: balances kept in memory, none below zero.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * Covers only these calls, where Vault's Economy interface also declares others, such as
 * hasAccount, createPlayerAccount and the bank methods.
 */
public class MemoryEconomy implements Economy {
	private final Map<UUID, Double> balances = new HashMap<>();

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	@Override
	public String format(double amount) {
		return String.format(Locale.ROOT, "$%.2f", amount);
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		return getBalance(player) >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount < 0 || !has(player, amount))
			return new EconomyResponse(false);
		balances.put(player.getUniqueId(), getBalance(player) - amount);
		return new EconomyResponse(true);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0)
			return new EconomyResponse(false);
		balances.put(player.getUniqueId(), getBalance(player) + amount);
		return new EconomyResponse(true);
	}
}
