package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in of the server API: YAML values under dotted paths ("itemcases.0.loc"), with the defaults
// the plug-in ships. An ItemStack is kept as its material name and amount.
@SuppressWarnings("unchecked")
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<String, Object>();
		this.defaults = defaults == null ? new LinkedHashMap<String, Object>() : read(defaults);
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			Map<String, Object> map = new Yaml().load(stream);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		}
	}

	public FileConfiguration options() {
		return this;
	}

	// Copies each default that has no value yet into the values.
	public FileConfiguration copyDefaults(boolean copy) {
		if (copy) {
			merge(this.defaults, this.values);
		}
		return this;
	}

	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = into.get(entry.getKey());
			if (value == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}

	private Object get(String path) {
		Object node = this.values;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<String, Object>) node).get(key);
		}
		return node;
	}

	// A null value removes the path.
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = this.values;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else if (value instanceof ItemStack) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", ((ItemStack) value).getType().name());
			item.put("amount", ((ItemStack) value).getAmount());
			section.put(keys[keys.length - 1], item);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}

	// 0 when missing.
	public int getInt(String path) {
		// Only the values are searched: Bukkit's getInt(path) and getString(path) fall back to a
		// default registered for the path, while here a path found only in the defaults reads 0 or
		// null until copyDefaults(true) has copied it.
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	// def when missing.
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		Map<String, Object> item = (Map<String, Object>) value;
		return new ItemStack(Material.valueOf((String) item.get("type")), ((Number) item.get("amount")).intValue());
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(this.values, writer);
		}
	}
}
