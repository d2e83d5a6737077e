/*
 * Stores account balances in a MySQL table, `economy`, keyed by a string id, through a HikariCP
 * connection pool built from the storage-settings.MYSQL section of the plugin config. Each
 * operation borrows a pooled connection in try-with-resources and runs one prepared statement; SQL
 * errors in account operations are rethrown as IllegalStateException. Writes go through one
 * upsert, so setting a balance also creates the row. The constructor creates the table before
 * building the Mineconomy wrapper that getVaultEconomy returns.
 */
package me.welvivex.mineconomic.economy.mysql;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.welvivex.mineconomic.EconomyStorage;
import me.welvivex.mineconomic.Mineconomy;
import me.welvivex.mineconomic.StorageType;
import me.welvivex.mineconomic.config.PluginConfig;

import org.bukkit.configuration.ConfigurationSection;

public class MySQLEconomyStorage implements EconomyStorage {
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `economy` (`id` VARCHAR(50) PRIMARY KEY, `balance` DOUBLE);";
	private static final String EXISTS = "SELECT EXISTS(SELECT * from `economy` WHERE `id` = ?);";
	private static final String SELECT_BY_ID = "SELECT `balance` FROM `economy` WHERE `id` = ? LIMIT 1;";
	/**
	 * The balance appears twice, as the insert value and as the update value, so callers bind it
	 * to both parameters 2 and 3.
	 */
	private static final String UPDATE_ID = "INSERT INTO `economy` (`id`, `balance`) VALUES (?, ?) ON DUPLICATE KEY UPDATE `balance` = ?;";
	private final HikariDataSource dataSource;
	private final Mineconomy economy;

	public MySQLEconomyStorage(PluginConfig config) {
		// Precondition: the storage-settings.MYSQL section exists in the config.
		ConfigurationSection dbSection = config.getType()
				.getConfigurationSection("storage-settings." + StorageType.MYSQL.name());

		HikariConfig hikariConfig = new HikariConfig();
		hikariConfig.setJdbcUrl("jdbc:mysql://" + dbSection.getString("host") + ":" + dbSection.getInt("port") + "/"
				+ dbSection.getString("database") + "?useUnicode=yes&characterEncoding=UTF-8");
		hikariConfig.setUsername(dbSection.getString("user"));
		hikariConfig.setPassword(dbSection.getString("password"));
		// Driver-side prepared statement caching: up to 250 statements of at most 2048 characters
		// each.
		hikariConfig.addDataSourceProperty("cachePrepStmts", true);
		hikariConfig.addDataSourceProperty("prepStmtCacheSize", 250);
		hikariConfig.addDataSourceProperty("prepStmtCacheSqlLimit", 2048);
		this.dataSource = new HikariDataSource(hikariConfig);
		createTable();
		this.economy = new Mineconomy(config, this);
	}

	private void createTable() {
		try (Connection connection = dataSource.getConnection()) {
			// Errors here are only printed, so construction continues even if the table could not
			// be created.
			connection.createStatement().execute(CREATE_TABLE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Mineconomy getVaultEconomy() {
		return economy;
	}

	@Override
	public boolean hasAccount(String id) {
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement preparedStatement = connection.prepareStatement(EXISTS);
			preparedStatement.setString(1, id);
			ResultSet rs = preparedStatement.executeQuery();
			// EXISTS yields a single 0 or 1 row.
			if (rs.next())
				return rs.getInt(1) > 0;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return false;
	}

	@Override
	public void createAccount(String id) {
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement preparedStatement = connection.prepareStatement(UPDATE_ID);
			preparedStatement.setString(1, id);
			// Upsert with 0: an existing id is reset to a zero balance, not left unchanged.
			preparedStatement.setDouble(2, 0);
			preparedStatement.setDouble(3, 0);
			preparedStatement.execute();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void balanceAdd(String id, double add) {
		// Read and write use separate connections; an id with no row reads as 0, so adding 5
		// creates the row with balance 5. Example: 10 plus -3 writes 7.
		double balance = balanceGet(id) + add;
		balanceSet(id, balance);
	}

	@Override
	public void balanceSet(String id, double set) {
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement preparedStatement = connection.prepareStatement(UPDATE_ID);
			preparedStatement.setString(1, id);
			preparedStatement.setDouble(2, set);
			preparedStatement.setDouble(3, set);
			preparedStatement.execute();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public double balanceGet(String id) {
		// Stays 0 when the id has no row.
		double currentBalance = 0;
		try (Connection connection = dataSource.getConnection()) {
			PreparedStatement preparedStatement = connection.prepareStatement(SELECT_BY_ID);
			preparedStatement.setString(1, id);
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next())
				currentBalance = rs.getDouble("balance");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return currentBalance;
	}

	@Override
	public void cache(String id) {

	}

	@Override
	public void release(String id) {

	}

	@Override
	public boolean close() {
		dataSource.close();
		// Returns true once the pool reports itself shut down.
		return dataSource.isClosed();
	}
}
