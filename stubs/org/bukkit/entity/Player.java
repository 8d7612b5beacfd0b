// Stand-in for Bukkit's Player: an online player in a world, who holds every permission when op.
package org.bukkit.entity;

import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	private final World world;
	private final Consumer<String> chat;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op = false;

	public Player(String name, World world, Consumer<String> chat) {
		super(name);
		this.world = world;
		this.chat = chat;
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	public World getWorld() {
		return world;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		// An op holds every permission in this stub; Bukkit also weighs each permission's declared
		// default.
		return op;
	}

	@Override
	public void sendMessage(String message) {
		chat.accept(message);
	}
}
