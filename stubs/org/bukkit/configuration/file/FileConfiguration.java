// Stand-in for the Bukkit/Spigot server API: no registry serves it; only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values == null ? new LinkedHashMap<>() : values;
        this.defaults = defaults == null ? new LinkedHashMap<>() : defaults;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(dumper).dump(options.copyDefaults ? merge(values, defaults) : values, out);
        }
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for(String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(defaults);
        for(Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            Object def = merged.get(entry.getKey());
            merged.put(entry.getKey(), value instanceof Map && def instanceof Map ? merge((Map<String, Object>) value, (Map<String, Object>) def) : value);
        }
        return merged;
    }
}
