// Stand-in for Bukkit's PluginManager (stubs/, see README): loads a plug-in jar (or classes folder)
// from its plugin.yml, and calls @EventHandler methods, private ones too, in priority order.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(EventPriority priority, Method method, Listener listener) {
    }

    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Plugin> enabled = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Set<String> defaultPermissions = ConcurrentHashMap.newKeySet();

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    /** Loads and enables the plug-in in the jar or classes folder. */
    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Bukkit.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        description.getPermissions().forEach((permission, settings) -> {
            // Only a default of true counts here, while Bukkit also accepts false, op and not op.
            if (Boolean.TRUE.equals(settings.get("default")))
                defaultPermissions.add(permission);
        });
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()), loader);
        plugins.put(description.getName(), plugin);
        // Enabling happens inside loading here, while Bukkit leaves it to a separate enablePlugin
        // step.
        Bukkit.getServer().getConsoleSender().sendMessage("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        enabled.add(0, plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Disables the plug-ins in the reverse order of their start. */
    public void disablePlugins() {
        for (Plugin plugin : enabled) {
            Bukkit.getServer().getConsoleSender().sendMessage("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
        enabled.clear();
    }

    public Set<String> getDefaultPermissions() {
        return defaultPermissions;
    }

    /**
     * The plugin argument is ignored, so handlers are not tied to their plug-in as they are in
     * Bukkit.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                method.setAccessible(true);
                handlers.add(new Handler(handler.priority(), method, listener));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Bukkit logs a handler's exception and goes on with the other handlers, but here
                // it stops the event.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }
}
