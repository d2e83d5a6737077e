/*
 * Turns a player, a name or a UUID into the UUID string that serves as the account id, looking
 * names up through Players.getNullable.
 */
package me.welvivex.mineconomic.helper;

import java.util.UUID;

import me.welvivex.commons.Players;

import org.bukkit.entity.Player;

public class UUIDHelper implements UserIdHelper {
  @Override
  public String getId(Player player) {
    return player.getUniqueId().toString();
  }

  @Override
  public String getId(String name) {
    return Players.getNullable(name).getUniqueId().toString();
  }

  @Override
  public String getId(UUID uuid) {
    return uuid.toString();
  }
}
