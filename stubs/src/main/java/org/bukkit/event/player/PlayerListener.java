// Stand-in for Bukkit's old PlayerListener, the base of a player listener.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
}
