/*
 * Turns a player, a name or a UUID into the string used as an account id.
 */
package me.welvivex.mineconomic.helper;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface UserIdHelper {
  public String getId(Player player);
  public String getId(String name);
  public String getId(UUID uuid);
}
