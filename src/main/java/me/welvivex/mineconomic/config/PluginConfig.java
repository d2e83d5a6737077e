/*
 * Reads config.yml from the given directory and turns its entries into ready objects: a storage
 * backend, a user id helper, a currency format, currency names and a starting balance. The
 * constructor keeps the directory for the SQLite file and calls load. Each load rereads the YAML
 * and rebuilds every derived field, including a new storage object.
 */
package me.welvivex.mineconomic.config;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;

import me.welvivex.mineconomic.CurrencyFormat;
import me.welvivex.mineconomic.EconomyStorage;
import me.welvivex.mineconomic.StorageType;
import me.welvivex.mineconomic.economy.mysql.MySQLEconomyStorage;
import me.welvivex.mineconomic.economy.sqlite.SQLiteEconomyStorage;
import me.welvivex.mineconomic.helper.UUIDHelper;
import me.welvivex.mineconomic.helper.UserIdHelper;
import me.welvivex.mineconomic.helper.UserIdType;
import me.welvivex.mineconomic.helper.UserNameIdHelper;

public class PluginConfig extends YamlConfig {
	private final File parent;
	private StorageType storageType;
	private UserIdHelper idHelper;
	private EconomyStorage storage;
	private CurrencyFormat format;
	private String nameSingular;
	private String namePlural;
	private double startingBalance;

	public PluginConfig(File file) {
		super(file, "config");
		// Assigned before load because the SQLite branch of createStorage builds its path from it.
		this.parent = file;
		load();

	}

	@Override
	public void load() {
		// The YAML must be read before the getters below. The order matters because createStorage
		// switches on storageType and hands this config to the storage.
		super.load();
		// valueOf needs the exact constant name; an unknown name throws IllegalArgumentException
		// and a missing key, read as null, throws NullPointerException.
		storageType = StorageType.valueOf(getString("storage-type"));
		idHelper = createIdHelper(UserIdType.valueOf(getString("id-type")));
		storage = createStorage();
		format = CurrencyFormat.valueOf(getString("currency-format"));
		nameSingular = getString("currency-name-singular");
		namePlural = getString("currency-name-plural");
		// Read straight from the YAML because the Config interface has no double getter.
		startingBalance = getType().getDouble("starting-balance");
	}

	public EconomyStorage getStorage() {
		return storage;
	}

	public UserIdHelper getIdHelper() {
		return idHelper;
	}

	public CurrencyFormat getFormat() {
		return format;
	}

	public String getCurrencyNameSingular() {
		return nameSingular;
	}

	public String getCurrencyNamePlural() {
		return namePlural;
	}

	public double getStartingBalance() {
		return startingBalance;
	}

	private EconomyStorage createStorage() {
		Preconditions.checkNotNull(storageType);
		switch (storageType) {
		case SQLITE:
			File file = new File(parent + File.separator + "economy.db");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					// A failed create is only printed; the storage is still built on that path.
					e1.printStackTrace();
				}
			}
			return new SQLiteEconomyStorage(file, this);
		case MYSQL:
			return new MySQLEconomyStorage(this);
		}
		return null;
	}

	private UserIdHelper createIdHelper(UserIdType idType) {
		Preconditions.checkNotNull(idType);
		switch (idType) {
		case USERNAME:
			return new UserNameIdHelper();
		case UUID:
			return new UUIDHelper();
		}
		return null;
	}

}
