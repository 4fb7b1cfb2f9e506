// Stand-in for Bukkit's old BlockListener, the base of a block listener.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
}
