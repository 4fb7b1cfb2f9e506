// Stand-in for Bukkit's Player: its permissions, and the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Player {
	private final List<String> permissions;
	public final List<String> messages = new ArrayList<>();

	public Player(String... permissions) {
		this.permissions = Arrays.asList(permissions);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
