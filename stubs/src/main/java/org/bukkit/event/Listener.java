package org.bukkit.event;

// Stand-in of the server API: a class whose @EventHandler methods take events.
public interface Listener {
}
