// Stand-in for Bukkit's YamlConfigurationOptions: defaults are always copied and headers are not written.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    public YamlConfigurationOptions header(String header) {
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copy) {
        return this;
    }
}
