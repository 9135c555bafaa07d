// Stand-in for the Bukkit API (see README.md): a YAML file's values by dotted path, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();
    String header;
    private boolean copyDefaults;

    /** The value at the path, else its default, else null. */
    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        String value = getString(path);
        return value == null ? def : value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Unlike Bukkit, which keeps only strings and primitive wrappers from the list, this stub
        // turns every item into text with String.valueOf, so nested lists and maps become strings
        // too.
        if (get(path) instanceof List<?> value) {
            value.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public void set(String path, Object value) {
        put(values, path, value);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public Options options() {
        return options;
    }

    /** Writes the header as # lines, then the values; with copyDefaults, the defaults of missing keys too. */
    public void save(File file) throws IOException {
        if (copyDefaults) {
            copyMissing(defaults, "");
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        for (String line : header == null ? new String[0] : header.split("\n")) {
            text.append("# ").append(line).append('\n');
        }
        text.append(values.isEmpty() ? "" : new Yaml(dumper).dump(values));
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private void copyMissing(Map<?, ?> from, String prefix) {
        from.forEach((key, value) -> {
            if (value instanceof Map<?, ?> section) {
                copyMissing(section, prefix + key + ".");
            } else if (find(values, prefix + key) == null) {
                set(prefix + key, value);
            }
        });
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return null;
            }
            node = section.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public class Options {
        public Options header(String text) {
            header = text;
            return this;
        }

        public String header() {
            return header;
        }

        public boolean copyHeader() {
            return true;
        }

        public Options copyDefaults(boolean copy) {
            copyDefaults = copy;
            return this;
        }
    }
}
