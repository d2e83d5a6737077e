/*
 * Keeps player balances in a SQLite file through a Hikari connection pool, one row per id in the
 * economy table, with an in-memory cache map inherited from PlayerBalanceCache in front of it. The
 * constructor opens the pool and creates the table before it builds the Mineconomy object that
 * getVaultEconomy returns, passing itself as that object's storage. Reads return the cached value
 * if there is one and otherwise query the database. Writes refresh the cache only for ids already
 * in it, and every write also goes to the database. cache(id) loads a balance into memory and
 * release(id) drops it. SQL errors in the account and balance methods are rethrown as
 * IllegalStateException.
 */
package me.welvivex.mineconomic.economy.sqlite;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.welvivex.mineconomic.EconomyStorage;
import me.welvivex.mineconomic.Mineconomy;
import me.welvivex.mineconomic.PlayerBalanceCache;
import me.welvivex.mineconomic.config.PluginConfig;

import org.bukkit.event.Listener;

public class SQLiteEconomyStorage extends PlayerBalanceCache implements EconomyStorage, Listener {

	/**
	 * The id is the primary key, so the REPLACE statement overwrites an existing row instead of
	 * adding a second one for the same id.
	 */
	private final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `economy` (`id` VARCHAR(50) PRIMARY KEY, `balance` DOUBLE);";
	private final static String EXISTS = "SELECT EXISTS(SELECT * from `economy` WHERE `id` = ?);";
	private final static String SELECT_BY_ID = "SELECT `balance` FROM `economy` WHERE `id` = ? LIMIT 1;";
	/**
	 * REPLACE covers both insert and update, so createAccount on an id that already exists resets
	 * its balance to 0.
	 */
	private final static String UPDATE_ID = "REPLACE INTO `economy` (`id`, `balance`) VALUES (?, ?);";

	private final HikariDataSource dataSource;
	private final Mineconomy economy;

	public SQLiteEconomyStorage(File file, PluginConfig config) {
		HikariConfig hikariConfig = new HikariConfig();
		hikariConfig.setJdbcUrl("jdbc:sqlite:" + file.getAbsolutePath());
		hikariConfig.addDataSourceProperty("cachePrepStmts", true);
		hikariConfig.addDataSourceProperty("prepStmtCacheSize", 250);
		hikariConfig.addDataSourceProperty("prepStmtCacheSqlLimit", 2048);
		this.dataSource = new HikariDataSource(hikariConfig);
		createTable();
		this.economy = new Mineconomy(config, this);
	}

	private void createTable() {
		try (Connection connection = this.dataSource.getConnection()) {
			connection.createStatement().execute(CREATE_TABLE);
		} catch (SQLException e) {
			// A failure here is only printed, so the constructor still finishes.
			e.printStackTrace();
		}
	}

	@Override
	public Mineconomy getVaultEconomy() {
		return economy;
	}

	@Override
	public boolean hasAccount(String id) {
		try (Connection connection = this.dataSource.getConnection()) {
			PreparedStatement statement = connection.prepareStatement(EXISTS);
			statement.setString(1, id);
			ResultSet resultSet = statement.executeQuery();
			// The EXISTS query returns a single 0 or 1, so any value above 0 means a row with this
			// id exists.
			if (resultSet.next()) 
				return resultSet.getInt(1) > 0;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		// Also reached when no row comes back.
		return false;
	}

	@Override
	public void createAccount(String id) {
		try (Connection connection = this.dataSource.getConnection()) {
			PreparedStatement statement = connection.prepareStatement(UPDATE_ID);
			statement.setString(1, id);
			statement.setDouble(2, 0d);
			statement.execute();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void balanceAdd(String id, double add) {
		// The current balance may come from the cache, for example a cached 10 plus an add of -3
		// stores 7.
		double balance = balanceGet(id) + add;
		balanceSet(id, balance);
	}

	@Override
	public void balanceSet(String id, double set) {
		// Only refresh the cached value for ids that are currently cached
		if (cache.containsKey(id))
			cache.put(id, set);
		// The database is written even when the id is not cached, so uncached ids still get the
		// new value.
		try (Connection connection = this.dataSource.getConnection()) {
			PreparedStatement statement = connection.prepareStatement(UPDATE_ID);
			statement.setString(1, id);
			statement.setDouble(2, set);
			statement.execute();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public double balanceGet(String id) {
		// Once an id is cached, reads never query the database, so changes made directly in the
		// database are not seen until release.
		if (cache.containsKey(id))
			return cache.get(id);
		// A missing row yields 0.
		double balance = 0d;
		try (Connection connection = this.dataSource.getConnection()) {
			PreparedStatement statement = connection.prepareStatement(SELECT_BY_ID);
			statement.setString(1, id);
			ResultSet resultSet = statement.executeQuery();
			if (resultSet.next())
				balance = resultSet.getDouble("balance");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return balance;
	}

	@Override
	public void cache(String id) {
		// Goes through balanceGet, so an id with no row is cached as 0.
		cache.put(id, balanceGet(id));
	}

	@Override
	public void release(String id) {
		if (cache.containsKey(id))
			cache.remove(id);
	}

	@Override
	public boolean close() {
		dataSource.close();
		// The result reports whether the pool ended up closed after close() returned.
		return dataSource.isClosed();
	}
}
