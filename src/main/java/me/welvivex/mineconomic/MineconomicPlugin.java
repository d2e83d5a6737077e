/*
 * Starts the economy plug-in and wires its parts: on enable it writes and loads the config and
 * locale files, takes the storage the config provides, registers that storage's Vault Economy as a
 * server service, adds a PlaceholderAPI expansion when that plug-in is present, listens for
 * logins, quits and kicks, and registers the /economy, /balance and /pay commands. Logins cache a
 * player's id and open an account with the starting balance; quits and kicks release the id.
 * Command and event handlers read the config, locale, storage and economy fields when they run, so
 * they rely on onPluginEnable having set them first.
 */
package me.welvivex.mineconomic;

import java.util.Arrays;
import java.util.List;

import me.welvivex.commands.Command;
import me.welvivex.commands.CommandResult;
import me.welvivex.commands.Commands;
import me.welvivex.commons.Players;
import me.welvivex.commons.plugin.SpigotPlugin;
import me.welvivex.commons.util.NumberValidator;
import me.welvivex.mineconomic.config.LocaleConfig;
import me.welvivex.mineconomic.config.PluginConfig;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.ServicePriority;

public class MineconomicPlugin extends SpigotPlugin implements Listener {
    /**
     * Result codes shared by the commands; each command maps them to locale messages with
     * withMessage, except WRONG_USAGE, whose text the executors send themselves before returning
     * it.
     */
    public final static CommandResult WRONG_USAGE = new CommandResult("WRONG_USAGE");
    public final static CommandResult WRONG_NUMBER = new CommandResult("WRONG_NUMBER");

    public final static CommandResult NEGATIVE_NUMBER = new CommandResult("NEGATIVE_NUMBER");

    public final static CommandResult PAY_YOURSELF = new CommandResult("PAY_YOURSELF");

    /**
     * Both are loaded from the data folder in onPluginEnable and read by the command and event
     * handlers.
     */
    private PluginConfig config;
    private LocaleConfig locale;

    //Storage
    private EconomyStorage storage;

    //Economy
    private Economy economy;

    //Commands
    private Command economyCommand, balanceCommand, payCommand;


    /**
     * Order matters: the files are written before they are loaded, the storage comes from the
     * loaded config, and the economy comes from the storage, which the service registration,
     * placeholder and commands all use.
     */
    @Override
    protected void onPluginEnable() {
        saveDefaultConfig();
        // The false flag keeps an existing locale.yml instead of overwriting it with the bundled
        // copy.
        saveResource("locale.yml", false);
        config = new PluginConfig(getDataFolder());
        locale = new LocaleConfig(getDataFolder());


        storage = config.getStorage();

        economy = storage.getVaultEconomy();

        // Plug-ins that look up the Economy service through the server's ServicesManager receive
        // this economy.
        getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);

        // The expansion is only built and registered when PlaceholderAPI is loaded.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            BalancePlaceholder balancePlaceholder = new BalancePlaceholder(this, economy);
            // Registration is skipped when the expansion cannot register or is already registered.
            if (balancePlaceholder.canRegister() && !balancePlaceholder.isRegistered()) {
                balancePlaceholder.register();
            }
            getLogger().info(ChatColor.GREEN + "Placeholders registered successfully!");
        }

        // Registers the login, quit and kick handlers below; they use config and storage, which
        // are already set at this point.
        getServer().getPluginManager().registerEvents(this, this);

        registerCommands();


        getLogger().info(ChatColor.GREEN + "Plugin enabled successfully!");
    }

    @Override
    protected void onPluginDisable() {
        // Closes the storage obtained from the config on enable.
        storage.close();
    }

    /**
     * Runs on the asynchronous pre-login event at the lowest priority, so before handlers
     * registered at higher priorities.
     */
    @EventHandler
    (priority = EventPriority.LOWEST)
    private void on(AsyncPlayerPreLoginEvent event) {
        // The id comes from the name in the event, since no Player object exists yet at pre-login.
        String id = config.getIdHelper().getId(event.getName());
        // Every login caches the id, including logins that go on to create a new account.
        storage.cache(id);
        if (storage.hasAccount(id)) return;
        // The account is created and funded through storage directly, so depositPlayer's refusal
        // of amounts of zero or less does not apply to the starting balance.
        storage.createAccount(id);
        storage.balanceAdd(id, config.getStartingBalance());
    }

    @EventHandler
    private void on(PlayerQuitEvent event) {
        // Frees the id cached at login; here the id is derived from the Player object rather than
        // from a name.
        storage.release(config.getIdHelper().getId(event.getPlayer()));
    }

    @EventHandler
    private void on(PlayerKickEvent event) {
        // A kicked player's id is released the same way as one who quits.
        storage.release(config.getIdHelper().getId(event.getPlayer()));
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void registerCommands() {
        // Root /economy: the tab completer always offers the same four words, and running it with
        // no sub-argument sends the help lines.
        economyCommand = Commands.newCommandBuilder(this,"economy")
                .registerAliases("econ", "mcon", "mineconomy")
                .withPermission("mineconomicsystem.help")
                .withTabCompleter((sender, params) -> Arrays.asList("set", "add", "pay", "check"))
                .withExecutor((sender, params) -> {
                    final List<String> help = locale.getMessages("help");
                    // The help list is sent as one array, one chat line per entry.
                    sender.sendMessage(help.toArray(new String[help.size()]));

                    return CommandResult.SUCCESS;
                })
                .addArgument(Commands.newArgumentBuilder("set")
                        .withPermission("mineconomicsystem.set")
                        .withExecutor((sender, params) -> {
                            // params holds the words after set, as in the usage text, so /economy
                            // set 50 Steve gives params = [50, Steve].
                            if (params.length == 0) {
                                sender.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/economy set <amount> [player]"));
                                return WRONG_USAGE;
                            }

                            String amount = params[0];
                            // The target defaults to the sender's own name.
                            String player = sender.getName();

                            // A non-numeric amount returns WRONG_NUMBER, which withMessage turns
                            // into the wrong-number text.
                            if (!NumberValidator.isDouble(amount)) {
                                return WRONG_NUMBER;
                            }

                            double balance = Double.parseDouble(amount);

                            // Negatives are refused; zero passes, so set can empty an account.
                            if (balance < 0) {
                                return NEGATIVE_NUMBER;
                            }

                            // A missing name, or one equal to the sender's ignoring case, counts
                            // as the sender: sender Steve running /economy set 10 steve keeps
                            // player as Steve.
                            boolean isSelf = params.length < 2 || params[1].equalsIgnoreCase(sender.getName());

                            if (!isSelf) {
                                player = params[1];
                            }


                            // The account is looked up by name through the economy; the write
                            // below converts the same name to a storage id.
                            if (!economy.hasAccount(player)) {
                                sender.sendMessage(locale.getMessage("account-not-found").replace("%player%", player));
                                return new CommandResult("ACCOUNT_NOT_FOUND");
                            }

                            // Writes straight to storage instead of going through deposit or
                            // withdraw.
                            storage.balanceSet(config.getIdHelper().getId(player), balance);

                            // Only a different target gives the sender a confirmation; a player
                            // setting their own balance gets only the your-balance-set message
                            // below.
                            if (!isSelf) {
                                // The currency word is plural from 2 upwards, so 0 and 1.5 take
                                // the singular and 2 the plural; the amount is shown with the
                                // configured CurrencyFormat.
                                sender.sendMessage(locale.getMessage("balance-set")
                                            .replace("%player%", player)
                                            .replace("%balance%", config.getFormat().format(balance))
                                            .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                                    );
                            }



                            // The target is notified only when Players.get finds them; here
                            // %player% is the sender's name, not the target's.
                            Players.get(player).ifPresent(p -> p.sendMessage(
                                    locale.getMessage("your-balance-set")
                                            .replace("%player%", sender.getName())
                                            .replace("%balance%", config.getFormat().format(balance))
                                            .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                            ));

                            return CommandResult.SUCCESS;
                        })
                        .withMessage(NEGATIVE_NUMBER, sender -> locale.getMessage("negative-number"))
                        .withMessage(WRONG_NUMBER, sender -> locale.getMessage("wrong-number"))
                        .build()
                )
                .addArgument(Commands.newArgumentBuilder("add")
                        .withPermission("mineconomicsystem.add")
                        .withExecutor((sender, params) -> {
                            // Same parsing and checks as set, for /economy add <amount> [player].
                            if (params.length == 0) {
                                sender.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/economy add <amount> [player]"));
                                return WRONG_USAGE;
                            }

                            String amount = params[0];
                            String player = sender.getName();

                            if (!NumberValidator.isDouble(amount)) {
                                return WRONG_NUMBER;
                            }

                            double balance = Double.parseDouble(amount);

                            if (balance < 0) {
                                return NEGATIVE_NUMBER;
                            }

                            boolean isSelf = params.length < 2 || params[1].equalsIgnoreCase(sender.getName());

                            if (!isSelf) {
                                player = params[1];
                            }


                            if (!economy.hasAccount(player)) {
                                sender.sendMessage(locale.getMessage("account-not-found").replace("%player%", player));
                                return new CommandResult("ACCOUNT_NOT_FOUND");
                            }

                            // Unlike set, the amount goes through the Economy's deposit rather
                            // than straight to storage.
                            economy.depositPlayer(player, balance);

                            if (!isSelf) {
                                sender.sendMessage(locale.getMessage("balance-added")
                                        .replace("%player%", player)
                                        .replace("%balance%", config.getFormat().format(balance))
                                        .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                                );
                            }

                            // The target, if Players.get finds them, sees the amount added, not
                            // the resulting balance.
                            Players.get(player).ifPresent(p -> p.sendMessage(
                                    locale.getMessage("your-balance-added")
                                            .replace("%player%", sender.getName())
                                            .replace("%balance%", config.getFormat().format(balance))
                                            .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                            ));

                            return CommandResult.SUCCESS;
                        })
                        .withMessage(NEGATIVE_NUMBER, sender -> locale.getMessage("negative-number"))
                        .withMessage(WRONG_NUMBER, sender -> locale.getMessage("wrong-number"))
                        .build()
                )
                .addArgument(Commands.newArgumentBuilder("check")
                        .withPermission("mineconomicsystem.check")
                        .withExecutor((sender, params) -> {

                            // check takes only a player name, so /economy check Steve gives params
                            // = [Steve].
                            if (params.length == 0) {
                                sender.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/economy check <player>"));
                                return WRONG_USAGE;
                            }


                            String player = params[0];


                            if (!economy.hasAccount(player)) {
                                sender.sendMessage(locale.getMessage("account-not-found").replace("%player%", player));
                                return new CommandResult("ACCOUNT_NOT_FOUND");
                            }

                            // The balance is read from the Economy by the name as typed.
                            double balance = economy.getBalance(player);

                            sender.sendMessage(locale.getMessage("check-balance")
                                    .replace("%player%", player)
                                    .replace("%balance%", config.getFormat().format(balance))
                                    .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                            );
                            return CommandResult.SUCCESS;
                        })
                        .withMessage(PAY_YOURSELF, sender -> locale.getMessage("pay-yourself"))
                        .withMessage(CommandResult.PLAYER_ONLY, sender -> locale.getMessage("player-only"))
                        .withMessage(WRONG_NUMBER, sender -> locale.getMessage("negative-number"))
                        .withMessage(WRONG_NUMBER, sender -> locale.getMessage("wrong-number"))
                        .build())
                .build();

        // /balance, also /money and /coins, shows the sender's own balance and returns PLAYER_ONLY
        // for senders that are not players.
        balanceCommand = Commands.newCommandBuilder(this, "balance")
                .registerAliases("money", "coins")
                .withPermission("mineconomicsystem.balance")
                .withExecutor((sender, params) -> {
                    if (!(sender instanceof Player)) {
                        return CommandResult.PLAYER_ONLY;
                    }

                    Player player = (Player) sender;

                    // Here the Player object is passed instead of a name.
                    if (!economy.hasAccount(player)) {
                        sender.sendMessage(locale.getMessage("account-not-found").replace("%player%", player.getName()));
                        return new CommandResult("ACCOUNT_NOT_FOUND");
                    }

                    double balance = economy.getBalance(player);

                    sender.sendMessage(locale.getMessage("balance")
                            .replace("%player%", sender.getName())
                            .replace("%balance%", config.getFormat().format(balance))
                            .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                    );
                    return CommandResult.SUCCESS;
                })
                .withMessage(CommandResult.PLAYER_ONLY, sender -> locale.getMessage("player-only"))
                .build();

        // /pay moves an amount from the sender to another player: /pay <amount> <player>.
        payCommand = Commands.newCommandBuilder(this, "pay")
                .withPermission("mineconomicsystem.pay")
                .withExecutor((sender, params) -> {
                    if (!(sender instanceof Player)) {
                        return CommandResult.PLAYER_ONLY;
                    }

                    if (params.length == 0) {
                        sender.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/economy pay <amount> <player>"));
                        return WRONG_USAGE;
                    }

                    String amount = params[0];
                    String player = sender.getName();

                    if (!NumberValidator.isDouble(amount)) {
                        return WRONG_NUMBER;
                    }

                    double balance = Double.parseDouble(amount);

                    if (balance < 0) {
                        return NEGATIVE_NUMBER;
                    }

                    // player still holds the sender's name here, so a missing target or one equal
                    // to it ignoring case ends as PAY_YOURSELF: /pay 10 alone returns
                    // PAY_YOURSELF.
                    boolean isSelf = params.length < 2 || params[1].equalsIgnoreCase(player);

                    if (isSelf) {
                        return PAY_YOURSELF;
                    }

                    player = params[1];


                    // The target must hold an account before any money leaves the sender.
                    if (!economy.hasAccount(player)) {
                        sender.sendMessage(locale.getMessage("account-not-found").replace("%player%", player));
                        return new CommandResult("ACCOUNT_NOT_FOUND");
                    }


                    // Only credit the target if the sender could actually pay
                    if (!economy.withdrawPlayer(sender.getName(), balance).transactionSuccess()) {
                        // Any failed withdraw ends here before the target is credited; no
                        // withMessage entry below maps NOT_ENOUGH_MONEY.
                        return new CommandResult("NOT_ENOUGH_MONEY");
                    }
                    // The deposit only runs after a successful withdraw of the same amount from
                    // the sender.
                    economy.depositPlayer(player, balance);

                    // The target, if Players.get finds them, gets the same your-balance-added
                    // message as with /economy add.
                    Players.get(player).ifPresent(p -> p.sendMessage(
                            locale.getMessage("your-balance-added")
                                    .replace("%player%", sender.getName())
                                    .replace("%balance%", config.getFormat().format(balance))
                                    .replace("%currency%", balance >= 2 ? config.getCurrencyNamePlural() : config.getCurrencyNameSingular())
                    ));

                    // The sender's pay message fills in only %player%.
                    sender.sendMessage(locale.getMessage("pay")
                            .replace("%player%", player)
                    );

                    return CommandResult.SUCCESS;
                })
                .withMessage(PAY_YOURSELF, sender -> locale.getMessage("pay-yourself"))
                .withMessage(CommandResult.PLAYER_ONLY, sender -> locale.getMessage("player-only"))
                .withMessage(NEGATIVE_NUMBER, sender -> locale.getMessage("negative-number"))
                .withMessage(WRONG_NUMBER, sender -> locale.getMessage("wrong-number"))
                .build();


        // Commands are registered only after all three have been built.
        economyCommand.register();
        balanceCommand.register();

        payCommand.register();
    }
}
