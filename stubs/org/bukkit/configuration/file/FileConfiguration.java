// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        // A value that is not a boolean gives false here; Bukkit falls back to the default's
        // boolean.
        return Boolean.TRUE.equals(get(path));
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders must already exist here; Bukkit's save creates them first.
        Files.write(file.toPath(), Collections.singleton(new Yaml(dumper).dump(options.copyDefaults ? merge(values, defaults) : values).trim()));
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for(String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(defaults);
        values.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map ? merge((Map<String, Object>) value, (Map<String, Object>) merged.get(key)) : value));
        return merged;
    }
}
