// Stand-in for the server API's YamlConfiguration: a file configuration in YAML, on snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                // An I/O or YAML error escapes from here, while Bukkit logs it and returns the
                // configuration anyway.
                config.load(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void load(Reader reader) throws IOException {
        Object data = new Yaml().load(reader);
        if (data == null) {
            map.clear();
        } else if (data instanceof Map) {
            map.clear();
            map.putAll((Map<String, Object>) normalize(data));
        } else {
            throw new IOException("Top level of the YAML is not a map");
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }
}
