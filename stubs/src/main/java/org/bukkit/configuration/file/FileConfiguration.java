// Stand-in for Bukkit's FileConfiguration: saves its values as YAML, with the comments set on paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

public class FileConfiguration extends ConfigurationSection {
    private final Map<String, List<String>> comments = new HashMap<>();

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public void setComments(String path, List<String> lines) {
        comments.put(path, lines);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(4096);
        StringBuilder text = new StringBuilder();
        write(text, new Yaml(options), map, "", "");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    @SuppressWarnings("unchecked")
    private void write(StringBuilder text, Yaml yaml, Map<String, Object> section, String prefix, String indent) {
        section.forEach((key, value) -> {
            // A null comment line is written as "# null"; Bukkit writes a blank line.
            comments.getOrDefault(prefix + key, List.of()).forEach(line -> text.append(indent).append("# ").append(line).append('\n'));
            if (value instanceof Map<?, ?> child && !child.isEmpty()) {
                text.append(indent).append(key).append(":\n");
                write(text, yaml, (Map<String, Object>) child, prefix + key + ".", indent + "  ");
                return;
            }
            for (String line : yaml.dump(Collections.singletonMap(key, value)).split("\n")) {
                text.append(indent).append(line).append('\n');
            }
        });
    }
}
