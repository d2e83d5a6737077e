package me.welvivex.mineconomic.helper;

import java.util.UUID;

import me.welvivex.commons.Players;

import org.bukkit.entity.Player;

/**
 * Ids are lowercased names, so spellings of a name that differ only in case share one account.
 */
public class UserNameIdHelper implements UserIdHelper {
  @Override
  public String getId(Player player) {
    return player.getName().toLowerCase();
  }

  @Override
  public String getId(String name) {
    return name.toLowerCase();
  }

  /**
   * Null when the server has never seen a player of that UUID, as there is no name to form the id.
   */
  @Override
  public String getId(UUID uuid) {
    String name = Players.getNullable(uuid).getName();
    return name == null ? null : name.toLowerCase();
  }
}
