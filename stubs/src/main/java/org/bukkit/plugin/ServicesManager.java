// Stand-in for Bukkit's ServicesManager (stubs/, see README): a lookup answers with the provider of
// the highest priority.
package org.bukkit.plugin;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServicesManager {
    private record Registration(Class<?> service, Object provider, ServicePriority priority) {
    }

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    /**
     * The plugin argument is not kept here, while Bukkit records which plug-in registered the
     * provider.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        registrations.add(new Registration(service, provider, priority));
    }

    public <T> T load(Class<T> service) {
        return registrations.stream().filter(registration -> registration.service == service)
                .max(Comparator.comparing(Registration::priority))
                .map(registration -> service.cast(registration.provider)).orElse(null);
    }
}
