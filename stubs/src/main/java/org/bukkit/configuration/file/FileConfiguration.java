/*
 * Paths are flat top-level keys: a dot nests nothing, and getKeys ignores deep. An ItemStack is
 * saved as a plain map, not in Bukkit's serialized form.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's FileConfiguration: top-level keys of a YAML file and their values. An
 * ItemStack is stored as its type and amount.
 */
public abstract class FileConfiguration {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    /**
     * Unlike Bukkit, setting null stores null instead of removing the key, so isSet stays true.
     */
    public void set(String path, Object value) {
        values.put(path, value instanceof ItemStack
                ? Map.of("type", ((ItemStack) value).getType().name(), "amount", ((ItemStack) value).getAmount())
                : value);
    }

    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List) {
            for (Object value : (List<?>) values.get(path)) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    public ItemStack getItemStack(String path) {
        if (!(values.get(path) instanceof Map)) {
            return null;
        }
        Map<?, ?> item = (Map<?, ?>) values.get(path);
        return new ItemStack(Material.valueOf((String) item.get("type")), (Integer) item.get("amount"));
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
    }
}
